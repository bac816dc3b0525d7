package com.fenvolia.wrapper.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Small storage helpers: named SharedPreferences files (the logged-in user lives in
 * {@link #USER_SP}, "user_json") and text files shipped in the app's assets (city.json).
 */
public class UtilsManager {

    /** Preferences file holding the logged-in user: token, userid, username, userinfo (JSON)... */
    public static final String USER_SP = "user_json";

    private static final String TAG = "UtilsManager";
    private static UtilsManager instance;

    private Context context;

    private UtilsManager() {
    }

    /** The shared instance; reading assets needs no context here, preferences do. */
    public static synchronized UtilsManager getInstance() {
        if (instance == null) {
            instance = new UtilsManager();
        }
        return instance;
    }

    /** The shared instance, remembering the (latest) application context for the preferences. */
    public static synchronized UtilsManager getInstance(Context context) {
        UtilsManager manager = getInstance();
        if (context != null) {
            manager.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return manager;
    }

    /** The whole text of an asset file (e.g. "city.json"), or "" when it cannot be read. */
    public String getJson(Context context, String fileName) {
        StringBuilder builder = new StringBuilder();
        if (context == null || fileName == null) {
            return "";
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            Log.w(TAG, "getJson " + fileName + ": " + e.getMessage());
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing left to do
                }
            }
        }
        return builder.toString();
    }

    /** An editor on the named preferences file; the caller puts values and commits. */
    public SharedPreferences.Editor setSharePreferencesSave(String name) {
        return preferences(name).edit();
    }

    /** A string from the named preferences file, "" when absent. */
    public String getSPStringCode(String name, String key) {
        if (context == null) {
            return "";
        }
        return preferences(name).getString(key, "");
    }

    /** Removes every value of the named preferences file. */
    public void clearShareData(String name) {
        if (context == null) {
            return;
        }
        preferences(name).edit().clear().commit();
    }

    /** Forgets the stored user ({@link #USER_SP}), e.g. when the account was logged in elsewhere. */
    public void setShNull() {
        clearShareData(USER_SP);
    }

    private SharedPreferences preferences(String name) {
        if (context == null) {
            throw new IllegalStateException("UtilsManager.getInstance(Context) has not been called");
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
