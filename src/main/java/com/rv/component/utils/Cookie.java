package com.rv.component.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's session values (token, tokentime, userCode, username, nickname,
 * headerurl, imUserId, imToken, ...), kept as strings in the "rv_cookie" preferences. init(app)
 * must run first (RvClientApplication.onCreate); after that any context, or null, may be passed.
 * clear() is the logout.
 */
public class Cookie {

    public static final String FILE_NAME = "rv_cookie";

    private static Context appContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    private static SharedPreferences preferences(Context context) {
        Context c = appContext != null ? appContext : (context == null ? null : context.getApplicationContext());
        if (c == null) {
            throw new IllegalStateException("Cookie.init(Application) has not been called");
        }
        return c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores value under key; a null value removes the key.
     */
    public static void save(Context context, String key, String value) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    /**
     * The value under key, or null.
     */
    public static String getStringValue(Context context, String key) {
        return getStringValue(context, key, null);
    }

    /**
     * The value under key, or defValue when absent. A non-string value is returned as text.
     */
    public static String getStringValue(Context context, String key, String defValue) {
        Object value = preferences(context).getAll().get(key);
        return value == null ? defValue : String.valueOf(value);
    }

    public static boolean contains(Context context, String key) {
        return preferences(context).contains(key);
    }

    public static void remove(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /**
     * Removes every session value (logout).
     */
    public static void clear(Context context) {
        preferences(context).edit().clear().apply();
    }
}
