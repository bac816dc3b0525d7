/*
 * Wraps one private SharedPreferences file, opened by init, behind static helpers. sp() fails with
 * IllegalStateException if init has not run. save picks the typed put method from the value's
 * runtime class. The getters read the raw stored object and convert it, so numbers move between
 * int, long and float, and numeric or boolean text is parsed. A missing or unparsable value gives
 * the default.
 */
package com.rv.component.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide settings that outlive a login (first_open, key_agree_privacy, key_prerent_days, the
 * invite code, offer end times...), in the "rv_app_cookie" preferences. Values keep their type
 * (boolean, int, long, float, String); the getters convert between numbers and from numeric text,
 * so a value stored as int can be read as long. init(app) must run first.
 */
public class AppCookie {

    public static final String FILE_NAME = "rv_app_cookie";

    /**
     * Set once by init; sp() refuses to run while it is null.
     */
    private static SharedPreferences preferences;

    public static void init(Application application) {
        preferences = application.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Fails loudly instead of returning null, so a missing init shows up at the first read or
     * write.
     */
    private static SharedPreferences sp() {
        if (preferences == null) {
            throw new IllegalStateException("AppCookie.init(Application) has not been called");
        }
        return preferences;
    }

    /**
     * Stores value with its own type; other objects are stored as their text, null removes the key.
     */
    public static void save(String key, Object value) {
        SharedPreferences.Editor editor = sp().edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            editor.putInt(key, ((Number) value).intValue());
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float || value instanceof Double) {
            // A Double is stored with float precision, so 0.1 comes back as the nearest float, not
            // the exact double.
            editor.putFloat(key, ((Number) value).floatValue());
        } else {
            // Any other object is stored through String.valueOf, so it reads back only as text.
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk asynchronously, but reads in the same process see the new value at
        // once.
        editor.apply();
    }

    private static Object raw(String key) {
        // Uses getAll, so the stored object can be inspected whatever its type instead of risking
        // a ClassCastException from a typed getter.
        return sp().getAll().get(key);
    }

    public static boolean getBooleanValue(String key, boolean defValue) {
        Object v = raw(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof String) {
            // Text is parsed case-insensitively, and any text other than "true" gives false, not
            // defValue.
            return Boolean.parseBoolean((String) v);
        }
        return defValue;
    }

    public static String getStringValue(String key) {
        return getStringValue(key, null);
    }

    public static String getStringValue(String key, String defValue) {
        Object v = raw(key);
        // Any stored type comes back as text: an int 5 gives "5" and a boolean gives "true".
        return v == null ? defValue : String.valueOf(v);
    }

    public static int getIntValue(String key, int defValue) {
        Object v = raw(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof String) {
            try {
                // Text is parsed as a double and truncated, so "12.7" gives 12, while "abc" gives
                // defValue.
                return (int) Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException ignored) {
                return defValue;
            }
        }
        return defValue;
    }

    public static long getLongValue(String key) {
        return getLongValue(key, 0L);
    }

    public static long getLongValue(String key, long defValue) {
        Object v = raw(key);
        if (v instanceof Number) {
            // A stored int is widened, so a value saved as int can still be read here.
            return ((Number) v).longValue();
        }
        if (v instanceof String) {
            try {
                return (long) Double.parseDouble(((String) v).trim());
            } catch (NumberFormatException ignored) {
                return defValue;
            }
        }
        return defValue;
    }

    public static float getFloatValue(String key, float defValue) {
        Object v = raw(key);
        if (v instanceof Number) {
            return ((Number) v).floatValue();
        }
        if (v instanceof String) {
            try {
                return Float.parseFloat(((String) v).trim());
            } catch (NumberFormatException ignored) {
                return defValue;
            }
        }
        return defValue;
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static void clear() {
        sp().edit().clear().apply();
    }
}
