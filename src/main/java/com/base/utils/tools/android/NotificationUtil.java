/*
 * Posts system notifications whose tap and swipe-away each send a broadcast to
 * NotificationBroadcastReceiver, carrying the notification id under TYPE. A process-wide singleton
 * keeps the first Context passed in and a static NotificationManager. setNotify chooses between a
 * notification kept under the caller's id and one given a time-derived id that a background thread
 * cancels two seconds later. Both display paths share mLongLastTime, so sound and vibration are
 * throttled across them. onDestroy cancels everything and drops the singleton and manager, so the
 * next getInstance builds fresh ones.
 */
package com.base.utils.tools.android;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.base.utils.receive.NotificationBroadcastReceiver;

/**
 * @描述 通知工具
 */
public class NotificationUtil {

    /**
     * The receiver tells click from dismissal by these action strings, and TYPE is the extra key
     * that holds the notification id.
     */
    public static final String NOTIFICATION_ACTION_CLICK = "notification_clicked";
    public static final String NOTIFICATION_ACTION_DELETE = "notification_cancelled";
    public static final String TYPE = "type";
    private static NotificationUtil instance;
    /**
     * Only the Context from the first getInstance call is kept; later calls ignore their argument
     * until onDestroy resets the instance.
     */
    private Context mContext;
    private static NotificationManager mNotificationManager;
    /**
     * Sound and vibration are added only when more than this many milliseconds have passed since
     * the last ringing notification; because the field is static, setIntervalRingTime changes it
     * for every caller.
     */
    private static long mIntervalRingTime = 3000;//两次响铃提醒的最小间隔时间
    private static final long mDelayClearTime = 2000;//延迟清除时间
    /**
     * Time in ms of the last notification that rang; starting at 0, the first notification rings
     * under the default interval.
     */
    private static long mLongLastTime = 0;
    /**
     * When false, setNotify ignores whether the app is in the foreground and goes straight to
     * showNormalNotify.
     */
    private static boolean mAppIsDistinguishForeGround = true;//是否区分前台与后台显示通知

    /**
     * Lazily creates the singleton; synchronized so that two threads cannot each construct one.
     */
    public static synchronized NotificationUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationUtil(context);
        }
        return instance;
    }

    private NotificationUtil(Context context) {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void onDestroy() {
        // Cancels before nulling the manager, since clearAllNotify needs it; a delayed-clear
        // thread still sleeping will then find a null manager and skip its own cancel.
        clearAllNotify();
        instance = null;
        mNotificationManager = null;
    }

    /**
     * 设置两次响铃提醒的最小间隔时间
     */
    public void setIntervalRingTime(long lngTime) {
        mIntervalRingTime = lngTime;
    }

    public void setDistinguishForeGround(boolean boolVal) {
        mAppIsDistinguishForeGround = boolVal;
    }

    /**
     * 统一设置通知
     *
     * @param imgResId
     * @param tickerText
     * @param contentTitle
     * @param contentText
     * @param notificationId
     */
    public void setNotify(int imgResId, String tickerText, String contentTitle, String contentText, int notificationId) {
        // In the background the notification is kept under the caller's id; in the foreground
        // notificationId is ignored, a time-derived id is used instead, and the notification
        // disappears after mDelayClearTime.
        if (mAppIsDistinguishForeGround) {
            /**
             * 区分前台后台,在前台时显示的通知会延迟清除
             */
            if (ActivityUtil.appIsBackground(mContext)) {
                showNormalNotify(imgResId, tickerText, contentTitle, contentText, notificationId);
            }else{
                showDelayClearNotify(imgResId, tickerText, contentTitle, contentText);
            }
        } else {
            showNormalNotify(imgResId, tickerText, contentTitle, contentText, notificationId);
        }
    }

    /**
     * 正常通知
     *
     * @param imgResId
     * @param tickerText
     * @param contentTitle
     * @param contentText
     * @param notificationId
     */
    public void showNormalNotify(int imgResId, String tickerText, String contentTitle, String contentText, int notificationId) {
        //点击
        Intent intentClick = new Intent(mContext, NotificationBroadcastReceiver.class);
        intentClick.setAction(NOTIFICATION_ACTION_CLICK);
        intentClick.putExtra(TYPE, notificationId);
        // notificationId is the request code for both PendingIntents; they stay distinct because
        // their actions differ, and FLAG_ONE_SHOT lets each fire once.
        PendingIntent pendingIntentClick = PendingIntent.getBroadcast(mContext, notificationId, intentClick, PendingIntent.FLAG_ONE_SHOT);

        //删除
        Intent intentDelete = new Intent(mContext, NotificationBroadcastReceiver.class);
        intentDelete.setAction(NOTIFICATION_ACTION_DELETE);
        intentDelete.putExtra(TYPE, notificationId);
        PendingIntent pendingIntentDelete = PendingIntent.getBroadcast(mContext, notificationId, intentDelete, PendingIntent.FLAG_ONE_SHOT);

        // The pattern in ms alternates wait and vibrate: start at once, vibrate 100, pause 200,
        // vibrate 300.
        long[] vibrate = new long[]{0, 100, 200, 300};
        Notification.Builder builder = new Notification.Builder(mContext)
                .setSmallIcon(imgResId)
                .setTicker(tickerText)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntentClick)
                .setDeleteIntent(pendingIntentDelete);

        //检测上次时间
        if (System.currentTimeMillis() - mLongLastTime > mIntervalRingTime) {
            builder.setVibrate(vibrate);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            mLongLastTime = System.currentTimeMillis();
        }
        Notification notification = null;
        int version = Build.VERSION.SDK_INT;
        // Builder.build() exists from API 16; older releases use getNotification().
        if (version >= 16) {
            notification = builder.build();
        } else if (version < 16) {
            notification = builder.getNotification();
        }

        if (notification != null) {
            // Auto-cancel removes the notification from the shade when it is tapped.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posting under an id that is already shown replaces that notification.
            mNotificationManager.notify(notificationId, notification);
        }
    }

    //在前台时，延迟清除通知方法
    public void showDelayClearNotify(int imgResId, String tickerText, String contentTitle, String contentText){
        //点击
        String millis = String.valueOf(System.currentTimeMillis());
        // The id is the last six digits of the current millisecond time, so it falls in 0..999999;
        // a time ending in 890123 gives 890123.
        final int notificationId = Integer.parseInt(millis.substring(millis.length() - 6, millis.length()));
        Intent intentClick = new Intent(mContext, NotificationBroadcastReceiver.class);
        intentClick.setAction(NOTIFICATION_ACTION_CLICK);
        intentClick.putExtra(TYPE, notificationId);
        PendingIntent pendingIntentClick = PendingIntent.getBroadcast(mContext, notificationId, intentClick, PendingIntent.FLAG_ONE_SHOT);

        //删除
        Intent intentDelete = new Intent(mContext, NotificationBroadcastReceiver.class);
        intentDelete.setAction(NOTIFICATION_ACTION_DELETE);
        intentDelete.putExtra(TYPE, notificationId);
        PendingIntent pendingIntentDelete = PendingIntent.getBroadcast(mContext, notificationId, intentDelete, PendingIntent.FLAG_ONE_SHOT);

        long[] vibrate = new long[]{0, 100, 200, 300};
        Notification.Builder builder = new Notification.Builder(mContext)
                .setSmallIcon(imgResId)
                .setTicker(tickerText)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(pendingIntentClick)
                .setDeleteIntent(pendingIntentDelete);

        //检测上次时间
        if (System.currentTimeMillis() - mLongLastTime > mIntervalRingTime) {
            builder.setVibrate(vibrate);
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            mLongLastTime = System.currentTimeMillis();
        }
        Notification notification = null;
        int version = Build.VERSION.SDK_INT;
        if (version >= 16) {
            notification = builder.build();
        } else if (version < 16) {
            notification = builder.getNotification();
        }

        if (notification != null) {
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(notificationId, notification);
            // Cancels after mDelayClearTime on a separate thread so that the caller is not
            // blocked; notificationId is final so that the runnable can capture it.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(mDelayClearTime);
                        // Reads the static field at wake-up, so if onDestroy ran during the sleep,
                        // the cancel is skipped.
                        NotificationManager manager = mNotificationManager;
                        if (manager != null) {
                            manager.cancel(notificationId);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    public void clearAllNotify(){
        // Guarded because onDestroy sets the manager to null.
        if (mNotificationManager != null) {
            mNotificationManager.cancelAll();
        }
    }

}
