/*
 * Reports whether packages are installed by asking the PackageManager for their package info. The
 * two named checks wrap isInstalled with the constants above, and the second one succeeds when any
 * one of three packages is present.
 */
package com.rv.component.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the share / login target apps are installed.
 */
public class IsAppInstall {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_LITE_PACKAGE = "com.tencent.qqlite";
    public static final String TIM_PACKAGE = "com.tencent.tim";

    public static boolean isWeixinAvilible(Context context) {
        return isInstalled(context, WECHAT_PACKAGE);
    }

    public static boolean isQQClientAvailable(Context context) {
        // The checks run left to right and stop at the first package found, so this makes at most
        // three lookups.
        return isInstalled(context, QQ_PACKAGE) || isInstalled(context, QQ_LITE_PACKAGE)
                || isInstalled(context, TIM_PACKAGE);
    }

    public static boolean isInstalled(Context context, String packageName) {
        // A null argument gives false instead of an exception from the PackageManager.
        if (context == null || packageName == null) {
            return false;
        }
        try {
            // The flags argument 0 asks for no extra details, because only whether the lookup
            // throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
