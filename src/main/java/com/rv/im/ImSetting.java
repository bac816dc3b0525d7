/*
 * Keeps the IM login details (user id, name, password, token) in one private SharedPreferences
 * file and reads them back for the service. init must be called with the Application first: until
 * then setImConfig throws and every getter returns null. After init, a key that was never saved
 * reads as an empty string. logout releases the two database services, clears every stored value
 * and closes the database.
 */
package com.rv.im;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.rv.im.db.SQLiteHelper;
import com.rv.im.db.service.ChatMessageServiceImp;
import com.rv.im.db.service.CustomerServiceImp;

public class ImSetting {

    private static final String IM_COOKIE = "im_cookie";

    /**
     * Cached on first use with whichever context is passed in, then reused for every later call.
     */
    private static SharedPreferences sharedPreferences;
    private static Context mContext;
    public static Context getContext() {
        return mContext;
    }

    public static void init(Application application) {
        mContext = application;
    }

    public static void setImConfig(String userId, String userName, String password, String token) {
        if (getContext() == null) {
            throw new NullPointerException("mContext is null");
        }
        // Each save commits on its own, so this makes four separate synchronous writes; a failure
        // partway leaves the earlier ones stored.
        saveUserId(getContext(), userId);
        saveUserName(getContext(), userName);
        saveUserPassword(getContext(), password);
        saveImToken(getContext(), token);
    }

    public static void logout() {
        CustomerServiceImp.getInstance(getContext()).release();
        ChatMessageServiceImp.getInstance(getContext()).release();
        // commit writes synchronously, so the cleared values are on disk before the database is
        // closed.
        getSharePreference(getContext()).edit().clear().commit();
        SQLiteHelper.closeDb();
    }

    private static SharedPreferences getSharePreference(Context mContext) {
        if (sharedPreferences == null) {
            sharedPreferences = mContext.getSharedPreferences(IM_COOKIE, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    private static void saveUserId(Context mContext , String userId) {
        getSharePreference(mContext).edit().putString("im_user_id", userId).commit();
    }

    private static void saveUserName(Context mContext , String userName) {
        getSharePreference(mContext).edit().putString("user_name", userName).commit();
    }

    private static void saveUserPassword(Context mContext , String userPassword) {
        getSharePreference(mContext).edit().putString("user_password", userPassword).commit();
    }

    private static void saveImToken(Context mContext , String imToken) {
        getSharePreference(mContext).edit().putString("user_im_token", imToken).commit();
    }

    /**
     * A null result means init was never called, while an empty string means init ran but no id
     * was saved.
     */
    public static String getUserId() {
        if (getContext() == null) {
            return null;
        }
        return getSharePreference(getContext()).getString("im_user_id", "");
    }

    public static String getUserName() {
        if (getContext() == null) {
            return null;
        }
        return getSharePreference(getContext()).getString("user_name", "");
    }

    public static String getUserPassword() {
        if (getContext() == null) {
            return null;
        }
        return getSharePreference(getContext()).getString("user_password", "");
    }

    public static String getImToken() {
        if (getContext() == null) {
            return null;
        }
        return getSharePreference(getContext()).getString("user_im_token", "");
    }
}
