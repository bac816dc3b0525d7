/*
 * Sets up caches, IM settings, maps, analytics and sharing, crash reporting, screen adaptation,
 * networking, routing and push as the app process starts, and supplies framework settings through
 * onConfig. onCreate runs this setup in a fixed sequence after the superclass. The
 * install-reporting SDK is initialized only in the main process, which is detected by matching the
 * process name against the package name. Routing debug mode is switched on by a flag set in the
 * constructor, and the router is torn down in onTerminate.
 */
package com.fendelia.rv;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.base.utils.Config;
import com.base.utils.eventbusmodel.EventMimcRouse;
import com.base.utils.eventbusmodel.EventNoActivity;
import com.base.utils.eventbusmodel.EventRestartApp;
import com.bumptech.glide.request.target.ViewTarget;
import com.frame.base.FrameApp;
import com.frame.base.bean.BeanHeartbeat;
import com.frame.base.manager.MyFrameManager;
import com.fenvolia.wrapper.util.LogUtils;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.LogUtil;
import com.rv.component.utils.RvCache;
import com.rv.im.ImSetting;
import com.sh.sdk.shareinstall.ShareInstall;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.fendelia.rv.other.CustomActivityManager;
import com.fendelia.rv.other.RvActivityLifecycleCallbacks;
import com.selvonix.okgo.OkGoUtil;

import java.util.Locale;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;

public class RvClientApplication extends FrameApp {
    /**
     * Set to true in the constructor and not changed anywhere in this class, so routing log and
     * debug mode are always on here.
     */
    private boolean isDedugARouter;

    public RvClientApplication() {
        isDedugARouter = true;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // The three storage helpers are initialized first, ahead of the SDKs and listeners set up
        // below.
        RvCache.init(this);
        Cookie.init(this);
        AppCookie.init(this);
        ViewTarget.setTagId(R.id.glideIndexTag);
        Log.e("RvClientApplication","RvClientApplication_onCreate");
        ImSetting.init(this);
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();

        // Each process of a multi-process app creates its own Application; this guard keeps
        // install registration out of the non-main processes.
        if (isMainProcess()) {
            ShareInstall.getInstance().init(this);
            ShareInstall.getInstance().reportRegister();
        }

        LogUtil.setLogEnable(true, getApplicationContext());

        SDKInitializer.initialize(this);
        // Map coordinates use BD09LL, the map SDK's latitude/longitude system.
        SDKInitializer.setCoordType(CoordType.BD09LL);

        initUM();

        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initAuto();

        OkGoUtil.initOkGo(this, true);
        MyFrameManager.getInstance().setKeepWake(false);

        // All four framework callbacks are empty, so clear, heartbeat, rouse and restart events
        // are received without any action.
        setOnFrameAppListener(new OnFrameAppListener() {
            @Override
            public void onClear(EventNoActivity eventNoActivity) {

            }

            @Override
            public void onHeartbeat(BeanHeartbeat beanHeartbeat) {

            }

            @Override
            public void onMimcRouse(EventMimcRouse eventMimcRouse) {

            }

            @Override
            public void onRestart(EventRestartApp eventRestartApp) {

            }
        });
        // ARouter expects its log and debug switches before init, so this block must stay ahead of
        // ARouter.init.
        if (isDedugARouter) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);

        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        // Registered last, after every SDK above has been set up.
        registerActivityLifecycleCallbacks(new RvActivityLifecycleCallbacks());

    }

    /**
     * Finds this process by pid among the running app processes and compares its name with the
     * package name; the main process carries the bare package name. Returns false when the pid is
     * not listed.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        return false;
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases the router. Android does not call onTerminate on real devices, so this does not
        // run there.
        ARouter.getInstance().destroy();
    }

    @Override
    public void onConfig() {

        SweetAlertDialog.isLargeConfirmButton = false;

        Config.appPrimary = "medical_client";
        Config.isScreenFull = false;
        Config.isBackToHome = false;
        Config.isPrint = true;
        Config.isShowError = true;

        Config.isAutoSetTopBarColor = true;
        Config.topBarColor = R.color.colorPrimary;

        Config.isOpenHeartbeat = true;
        Config.isOpenTryCatchException = false;
        Config.heartbeatInterval = 1000;
        Config.init();
    }


    /**
     * Turns on analytics logging and registers the social sharing platforms with their app ids.
     */
    private void initUM() {
        UMConfigure.setLogEnabled(true);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, null);

        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

    }

    /**
     * Enables AutoSize across processes, adapts custom fragments as well as activities, logs each
     * adaptation, and ignores the system font scale when sizing.
     */
    private void initAuto(){
        AutoSize.initCompatMultiProcess(this);
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
                .setOnAdaptListener(new onAdaptListener() {
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
                    }
                }).setExcludeFontScale(true);
    }


    /**
     * Keeps CustomActivityManager's top activity in step with the foreground: it is set when an
     * activity resumes and cleared when one stops. Registration goes through appInstance from the
     * base class.
     */
    private void registerLifecycle() {
        appInstance.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                CustomActivityManager.setTopActivity(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                CustomActivityManager.clearTopActivity();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
