package com.rv.component.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;

/**
 * Checks, when the main screen opens, the device-level permission the app's messages depend on:
 * notifications. If the user has turned them off, a dialog offers the app's notification
 * settings. It asks once; the answer is remembered in AppCookie under KEY_ASKED.
 */
public class MachineAuthorityHelper {

    public static final String KEY_ASKED = "key_machine_authority_asked";

    /**
     * Returns true when notifications are on; false when they are off (the dialog is then shown,
     * unless it was shown before or the activity is finishing).
     */
    public static boolean checkMachineAuthority(final Activity activity) {
        if (activity == null) {
            return false;
        }
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return true;
        }
        boolean asked;
        try {
            asked = AppCookie.getBooleanValue(KEY_ASKED, false);
        } catch (IllegalStateException notInitialised) {
            asked = false;
        }
        if (asked || activity.isFinishing()) {
            return false;
        }
        try {
            AppCookie.save(KEY_ASKED, true);
        } catch (IllegalStateException ignored) {
            // AppCookie not initialised: the dialog may show again next time
        }
        new AlertDialog.Builder(activity)
                .setTitle("通知权限")
                .setMessage("通知已关闭，将无法及时收到消息提醒。是否前往设置开启？")
                .setNegativeButton("取消", null)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openNotificationSettings(activity);
                    }
                })
                .show();
        return false;
    }

    public static void openNotificationSettings(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                    .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    .setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.e("MachineAuthorityHelper", "no settings screen: " + e);
        }
    }
}
