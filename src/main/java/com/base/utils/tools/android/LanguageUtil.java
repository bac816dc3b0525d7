/*
 * Applies the app language to the context's resources, choosing between English and simplified
 * Chinese, and stores the choice through SPUtil.
 */
package com.base.utils.tools.android;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtil {

    public static void setAppLanguage(Context context){
        // With nothing stored, the device default decides: "en" selects English, and every other
        // language, including "zh", selects simplified Chinese.
        if (SPUtil.getAppLanguageString(context) == null || TextUtils.isEmpty(SPUtil.getAppLanguageString(context))){
            String curLanguage = Locale.getDefault().getLanguage();
            if (curLanguage.equals("zh")){
                switchAppLanguage(context, "zh");
            }else if (curLanguage.equals("en")){
                switchAppLanguage(context, "en");
            }else {
                switchAppLanguage(context, "zh");
            }
        }else {
            // A stored value is applied again on every call, even when it has not changed.
            switchAppLanguage(context, SPUtil.getAppLanguageString(context));
        }
    }

    //切换app当前的语言
    public static void switchAppLanguage(Context context, String language) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // A null language changes nothing and stores nothing; any value other than "en", for
        // example "fr", falls back to simplified Chinese and is stored as Chinese.
        if (language != null) {
            if (language.equals("en")) {
                configuration.locale = Locale.ENGLISH; // 英文
                SPUtil.setAppLanguageEnglish(context);
            } else if (language.equals("zh")) {
                configuration.locale = Locale.SIMPLIFIED_CHINESE; // 中文（简体）
                SPUtil.setAppLanguageChinese(context);
            } else {
                configuration.locale = Locale.SIMPLIFIED_CHINESE; // 中文（简体）
                SPUtil.setAppLanguageChinese(context);
            }
            // The new locale takes effect only once it is passed to updateConfiguration.
            resources.updateConfiguration(configuration, dm);
        }
    }

}
