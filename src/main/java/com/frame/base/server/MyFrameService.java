/*
 * Foreground service holding a static full wake lock and a thread that reports periodic
 * heartbeats. onCreate builds the lock, acquires it if the stored keep-wake setting is on, starts
 * HeartThread and enters the foreground. onDestroy releases the lock when that setting is on and
 * stops the thread. Each beat builds a fresh BeanHeartbeat, keeps it for getBeanHeartbeat and
 * passes it to the app listener when one is set.
 */
package com.frame.base.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;

import com.base.utils.Config;
import com.base.utils.base.BaseApp;
import com.base.utils.tools.android.ActivityUtil;
import com.frame.base.FrameApp;
import com.frame.base.bean.BeanHeartbeat;
import com.frame.base.manager.MyFrameManager;

public class MyFrameService extends Service {

    /**
     * Static so keepWake and wakeRelease can reach it without an instance; it stays null until
     * onCreate runs, and until then both calls do nothing.
     */
    private static PowerManager.WakeLock wakeLock;
    private static PowerManager powerManager;
    private HeartThread heartThread;
    private BeanHeartbeat beanHeartbeat;
    /**
     * 心跳计数
     */
    private long heartCount = 0;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        //唤醒,防止服务进入休眠中断。
        wakeLock = powerManager.newWakeLock(
                PowerManager.FULL_WAKE_LOCK, "AppServiceLock");
        // With reference counting off, one release undoes any number of acquire calls, so repeated
        // keepWake calls never outlast a single wakeRelease.
        wakeLock.setReferenceCounted(false);
        // A setKeepWake call made before the service existed only saved the flag, since the lock
        // was null then, so the stored setting is applied here.
        if (MyFrameManager.getInstance().isKeepWake()) {
            keepWake();
        }
        init();
        //保持前台服务存活，提高存活率。
        Notification notification = new Notification();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            nm.createNotificationChannel(new NotificationChannel("frame_service", "Frame service",
                    NotificationManager.IMPORTANCE_LOW));
            notification = new Notification.Builder(this, "frame_service")
                    .setSmallIcon(android.R.drawable.sym_def_app_icon).build();
        }
        // Below Android O an empty Notification is used; from O on, a low-importance channel is
        // created first because the builder there needs a channel id.
        startForeground(1, notification);
    }

    private void init() {
        heartThread = new HeartThread();
        heartThread.start();
    }

    public static void keepWake() {
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    public static void wakeRelease() {
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (MyFrameManager.getInstance().isKeepWake()) {
            wakeRelease();
        }

        stopHeartThread();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    private void stopHeartThread() {
        if (heartThread != null) {
            // The flag must be cleared before interrupting: the interrupt only breaks the current
            // sleep, the exception is caught, and the loop exits only because the flag then reads
            // false.
            Config.isOpenHeartbeat = false;
            heartThread.interrupt();
            heartThread = null;
        }
    }

    public BeanHeartbeat getBeanHeartbeat() {
        return beanHeartbeat;
    }

    /**
     * 上报心跳数据
     */
    class HeartThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Sleeps before each beat, so the first report comes one interval after start; if the
            // flag is already false the thread ends at once.
            while (Config.isOpenHeartbeat) {
                try {
                    Thread.sleep(Config.heartbeatInterval);
                    // Incremented before the bean is built, so the first bean carries count 1 and
                    // the next 2; getBeanHeartbeat returns null until that first beat.
                    heartCount++;
                    beanHeartbeat = new BeanHeartbeat();
                    beanHeartbeat.setAccount(BaseApp.getDeviceInfo().getAndroidId());
                    beanHeartbeat.setBackground(ActivityUtil.appIsBackground(mContext));
                    beanHeartbeat.setCount(heartCount);
                    beanHeartbeat.setTime(System.currentTimeMillis());
                    if (FrameApp.getInstance().getOnFrameAppListener() != null) {
                        FrameApp.getInstance().getOnFrameAppListener().onHeartbeat(beanHeartbeat);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
