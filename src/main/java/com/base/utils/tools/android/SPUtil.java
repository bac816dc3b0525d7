/*
 * Static helpers that read and write typed values in one private SharedPreferences file named by
 * Config.spName, opening it from the given Context on every call. The language helpers store a
 * language code string under the Config.spLanguage key through setString and read it back through
 * getString. Each getter returns a fixed default when the key is absent, so callers cannot tell a
 * missing key from a stored value equal to that default.
 */
package com.base.utils.tools.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.utils.Config;

/**
 * @描述 SP文件类
 */
public class SPUtil {
    /**
     * Every helper shares this one file name, so keys from different callers must not collide.
     */
    private static final String APP_NAME = Config.spName;// SharedPreferences文件名字
    public static final String APP_LANGUAGE = Config.spLanguage;
    /**
     * Codes written by setAppLanguageChinese and setAppLanguageEnglish; getAppLanguageString
     * returns null until some language setter has run.
     */
    public static final String APP_LANGUAGE_ZH = "zh";//中文
    public static final String APP_LANGUAGE_EN = "en";//英文

    public static void setAppLanguageChinese(Context context) {
        SPUtil.setString(context, APP_LANGUAGE, SPUtil.APP_LANGUAGE_ZH);
    }

    public static void setAppLanguageEnglish(Context context) {
        SPUtil.setString(context, APP_LANGUAGE, SPUtil.APP_LANGUAGE_EN);
    }

    public static String getAppLanguageString(Context context) {
        return getString(context, APP_LANGUAGE);
    }

    /**
     * Stores the code exactly as given, so values other than zh and en can be saved.
     */
    public static void setAppLanguageString(Context context,String appLanguage) {
        SPUtil.setString(context, APP_LANGUAGE, appLanguage);
    }

    public static void setInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        // apply() updates the in-memory map and queues the disk write; commit() on the same editor
        // then writes synchronously on the calling thread, and its boolean result is ignored.
        // Every setter follows this same sequence.
        editor.apply();
        editor.commit();
    }

    public static int getInt(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME,
                Context.MODE_PRIVATE);
        // An absent key yields -1, so a stored -1 reads the same as no value.
        return preferences.getInt(key, -1);
    }

    public static void setFloat(Context context, String key, float value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);
        editor.apply();
        editor.commit();
    }

    public static float getFloat(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME,
                Context.MODE_PRIVATE);
        // An absent key yields -1.0f.
        return preferences.getFloat(key, (float) -1);
    }

    public static void setLong(Context context, String key, long value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);
        editor.apply();
        editor.commit();
    }

    public static long getLong(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME,
                Context.MODE_PRIVATE);
        // An absent key yields -1L.
        return preferences.getLong(key, (long) -1);
    }

    public static void setString(Context context, String key, String value) {
        SharedPreferences.Editor loacalEditor = context.getSharedPreferences(APP_NAME,
                Context.MODE_PRIVATE).edit();
        loacalEditor.putString(key, value);
        loacalEditor.apply();
        loacalEditor.commit();
    }

    public static String getString(Context context, String key) {
        SharedPreferences loacalSharedPreferences = context
                .getSharedPreferences(APP_NAME, Context.MODE_PRIVATE);
        // An absent key yields null, which callers must handle.
        return loacalSharedPreferences.getString(key, null);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_NAME,
                Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();
    }

    public static boolean getBoolean(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences(APP_NAME,
                Context.MODE_PRIVATE);
        // An absent key yields false, which cannot be told apart from a stored false.
        return preferences.getBoolean(key, false);
    }
}
