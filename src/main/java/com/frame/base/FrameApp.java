/*
 * Serves as the abstract Application base that runs app-wide setup in onCreate. It records itself
 * as the static instance, registers on the default EventBus, lets the subclass configure through
 * onConfig, applies the language, creates the external storage folders, optionally installs a
 * crash handler, and starts MyFrameService. Restart, clear-activities and MIMC wake-up events from
 * the bus are passed on the main thread to one settable OnFrameAppListener, and they are dropped
 * when no listener is set. onTerminate removes the bus registration and stops the service.
 */
package com.frame.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;

import com.base.utils.Config;
import com.base.utils.base.BaseApp;
import com.base.utils.eventbusmodel.EventMimcRouse;
import com.base.utils.eventbusmodel.EventNoActivity;
import com.base.utils.eventbusmodel.EventRestartApp;
import com.base.utils.tools.android.ActivityUtil;
import com.base.utils.tools.android.LanguageUtil;
import com.base.utils.tools.android.LogUtil;
import com.base.utils.tools.android.SPUtil;
import com.base.utils.tools.exception.ExceptionCatchActivity;
import com.base.utils.tools.exception.ExceptionCatchUtil;
import com.base.utils.tools.java.FileUtil;
import com.frame.base.bean.BeanHeartbeat;
import com.frame.base.server.MyFrameService;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe: Application基类 统一管理初始化配置 统一管理一部使用的事件 Return监听 以及异常捕捉
 * {@link OnFrameAppListener} 自定义事件 Return监听器
 */

public abstract class FrameApp extends BaseApp {
    /**
     * APP目录
     */
    public String mAppDir;
    /**
     * 图片目录
     */
    public String mPicturesDir;
    /**
     * 音频目录
     */
    public String mVoicesDir;
    /**
     * 视频目录
     */
    public String mVideosDir;
    /**
     * 文档目录
     */
    public String mFilesDir;
    /**
     * APP实例对象
     */
    protected static FrameApp appInstance;
    /**
     * kotlin 实例对象
     */
    public static FrameApp getInstance() {
        // Returns null until onCreate has assigned appInstance.
        return appInstance;
    }
    /**
     * 初始化配置，在 onCreate 中调用
     */
    public abstract void onConfig();
    /**
     * OnFrameAppListener {@link OnFrameAppListener}
     */
    public OnFrameAppListener onFrameAppListener;
    /**
     * 抓取异常
     */
    private void openTryException() {
        // Replaces the default uncaught-exception handler for all threads with one built by
        // ExceptionCatchUtil. It reads appInstance, so it has to run after onCreate sets that
        // field, which the call order in onCreate ensures.
        Thread.setDefaultUncaughtExceptionHandler(ExceptionCatchUtil.getInstance(appInstance, new ExceptionCatchUtil.OnExceptionHandleListener() {
            @Override
            public void onExceptionHandle(Throwable throwable) {
                // Saving the crash to storage is wrapped, so a failure while writing is only
                // logged and the recovery steps below still run.
                try {
                    FileUtil.saveExceptionToSDCard(appInstance, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.err(FrameApp.class, "onExceptionHandle:" + e.getLocalizedMessage());
                }
                // Recovery runs on a new thread: it stops MyFrameService, finishes every tracked
                // activity, opens ExceptionCatchActivity with the throwable under the "Exception"
                // extra, then calls ActivityUtil.exit.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Looper.prepare gives this new thread its own message queue, and
                        // Looper.loop at the end keeps the thread running on that queue.
                        Looper.prepare();
                        appInstance.stopService(new Intent(appInstance, MyFrameService.class));
                        ActivityUtil.finishAllActivity();
                        Intent intent = new Intent(appInstance, ExceptionCatchActivity.class);
                        // NEW_TASK is required because the activity is started from the
                        // Application context rather than from an activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // The throwable can be stored as an extra because Throwable is
                        // Serializable.
                        intent.putExtra("Exception", throwable);
                        appInstance.startActivity(intent);
                        ActivityUtil.exit();
                        Looper.loop();
                    }
                }).start();
            }
        }));
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that onConfig, the crash handler and the service intents below can all
        // use appInstance.
        appInstance = this;
        // EventBus throws if an object registers twice, so the check lets this step be repeated
        // without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runs before the rest of the setup, so any configuration it sets is already in place when
        // later steps read it, for example Config.isOpenTryCatchException.
        onConfig();
        LanguageUtil.setAppLanguage(appInstance);
        ActivityUtil.registerActivityListener(appInstance);
        FileUtil.setAppFileDir();// 创建app应用目录
        initAppDir();// 初始化app目录
        if (Config.isOpenTryCatchException) {
            openTryException();//启动抓取异常
        }
        // From API 26 on, a service started from the background must use startForegroundService,
        // and that service then has to call startForeground within a short time limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(new Intent(appInstance, MyFrameService.class));//api 8.0 以上
        } else {
            startService(new Intent(appInstance, MyFrameService.class));
        }

    }
    /**
     * 初始化APP文件目录
     */
    private void initAppDir() {
        // getExternalFilesDir returns null when shared storage is unavailable. In that case the
        // matching field is left unchanged, which means null on first use. Each block below
        // follows the same check, create, then store pattern.
        File appdir = this.getExternalFilesDir(null);
        if (appdir != null) {
            if (!appdir.exists()) appdir.mkdirs();
        }
        if (appdir != null) {
            mAppDir = appdir.getAbsolutePath();
        }

        File pictures = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures != null) {
            if (!pictures.exists()) pictures.mkdirs();
        }
        if (pictures != null) {
            mPicturesDir = pictures.getAbsolutePath();
        }

        File voices = this.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (voices != null) {
            if (!voices.exists()) voices.mkdirs();
        }
        if (voices != null) {
            mVoicesDir = voices.getAbsolutePath();
        }
        File videos = this.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (videos != null) {
            if (!videos.exists()) videos.mkdirs();
        }
        if (videos != null) {
            mVideosDir = videos.getAbsolutePath();
        }
        // The Downloads type directory is the one that backs mFilesDir.
        File files = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (files != null) {
            if (!files.exists()) files.mkdirs();
        }
        if (files != null) {
            mFilesDir = files.getAbsolutePath();
        }
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        LogUtil.w(FrameApp.class, "onTerminate() level:" + level);
        // Only TRIM_MEMORY_UI_HIDDEN has an effect: it marks the app as in the background through
        // ActivityUtil. The moderate branch is empty, and every other level is only logged.
        if (level == TRIM_MEMORY_RUNNING_MODERATE) {
            //程序仍在运行，内存开始偏低
        } else if (level == TRIM_MEMORY_UI_HIDDEN) {
            //手机锁屏后程序进入后台
            ActivityUtil.setAppIsBackground(appInstance, true);
        }
    }
    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so this cleanup does
        // not run on real devices.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        stopService(new Intent(appInstance, MyFrameService.class));
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A saved language is reapplied after each configuration change, so a system locale change
        // does not replace it. A null value means nothing was saved, and the system setting stays.
        String appLanguage = SPUtil.getAppLanguageString(this);
        if (null != appLanguage) {
            //如果有保存语言就转到保存的语言
            LanguageUtil.switchAppLanguage(this, appLanguage);
        }
    }
    /**
     * 是否重新启动app 杀掉已经打开的所有 activity 并且停止 前台service
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRestartApp(EventRestartApp event) {
        // Delivered on the main thread. With no listener set, the event is ignored, and the same
        // holds for the two handlers below.
        if (onFrameAppListener != null) {
            onFrameAppListener.onRestart(event);
        }
    }
    /**
     * 杀掉已经打开的所有 activity 并且停止 前台service
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventClearAllActivity(EventNoActivity event) {
        if (onFrameAppListener != null) {
            onFrameAppListener.onClear(event);
        }
    }
    /**
     * MIMC 唤醒事件回调
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMimcRouse(EventMimcRouse event) {
        if (onFrameAppListener != null) {
            onFrameAppListener.onMimcRouse(event);
        }
    }
    /**
     * Implemented by the app to receive the bus events forwarded by FrameApp. Nothing in this
     * class calls onHeartbeat.
     */
    public interface OnFrameAppListener {
        /**
         * 是否重新启动app 杀掉已经打开的所有 activity 并且停止 前台service
         *
         * @param event 事件
         */
        void onRestart(EventRestartApp event);
        /**
         * 杀掉已经打开的所有 activity 并且停止 前台service
         *
         * @param event 事件
         */
        void onClear(EventNoActivity event);
        /**
         * MIMC 唤醒事件回调
         *
         * @param event 事件
         */
        void onMimcRouse(EventMimcRouse event);

        /**
         * 服务器心跳信号
         *
         * @param heartbeat 心跳
         */

        void onHeartbeat(BeanHeartbeat heartbeat);
    }
    public OnFrameAppListener getOnFrameAppListener() {
        return onFrameAppListener;
    }
    /**
     * Only one listener is held. Setting another one replaces it, and setting null stops all
     * forwarding.
     */
    public void setOnFrameAppListener(OnFrameAppListener onFrameAppListener) {
        this.onFrameAppListener = onFrameAppListener;
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Log.e(FrameApp.class.getSimpleName(), "onLowMemory()");
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e(FrameApp.class.getSimpleName(), "finalize()");

    }
}
