/*
 * Posts a single "new message" notification on the "im_message" channel that opens the app's
 * launch activity when tapped. A null context or notification service posts nothing.
 */
package com.rv.im.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The "new message" notification; tapping it opens the app. The sender argument is not shown (the
 * caller passes the client tag, not a name).
 */
public class NotificationMananger {

    private static final String CHANNEL_ID = "im_message";
    /**
     * One fixed id, so each new message replaces the previous notification instead of adding
     * another.
     */
    private static final int NOTIFY_ID = 1001;

    public static void showNewsNotification(Context context, String from) {
        if (context == null) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels are required from Android 8.0; creating an existing channel again does not
            // make a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle("新消息")
                .setContentText("您收到一条新消息")
                .setAutoCancel(true);
        // Without a launch intent the notification is still posted, but tapping it only dismisses
        // it because of auto-cancel.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // FLAG_IMMUTABLE only exists from API 23, so older versions pass no flags.
            int flags = Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0;
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, flags));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }
}
