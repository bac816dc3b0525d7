package com.fenvolia.wrapper.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenvolia.wrapper.MessageEventLogout;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.RvCache;
import com.selvonix.okgo.OkGoUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * App-wide actions on the user's session and the launcher icon.
 */
public final class AppUtils {

    private AppUtils() {
    }

    /**
     * Logs the user out on this device: forgets the token, the stored user ("user_json"), the
     * session cookies and the cached profile, clears the unread badge and posts
     * {@link MessageEventLogout} so the IM session ends too. The screens update themselves (the
     * Mine tab resets its views, Settings closes).
     */
    public static void logout(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        OkGoUtil.clearToken();
        UtilsManager.getInstance(app).clearShareData(UtilsManager.USER_SP);
        Cookie.clear(app);
        RvCache.getInstance().remove(CacheEnum.USER);
        setBadger(app, 0);
        // The main screen owns the IM connection: on this event it logs out of IM and unbinds.
        EventBus.getDefault().post(new MessageEventLogout());
    }

    /**
     * Shows the number of unread messages on the launcher icon (0 removes the badge), through the
     * badge broadcast that launchers supporting badges listen to.
     */
    public static void setBadger(Context context, int count) {
        if (context == null) {
            return;
        }
        String launcherClass = getLauncherClassName(context);
        if (launcherClass == null) {
            return;
        }
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", Math.max(0, count));
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", launcherClass);
        context.sendBroadcast(intent);
    }

    private static String getLauncherClassName(Context context) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            return null;
        }
        Intent launch = pm.getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            return null;
        }
        ComponentName component = launch.getComponent();
        return component == null ? null : component.getClassName();
    }
}
