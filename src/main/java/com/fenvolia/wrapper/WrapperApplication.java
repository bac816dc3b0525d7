/*
 * Application subclass that records itself in a static instance when it is created. It then
 * configures LogUtils through its builder and starts AutoSize screen adaptation. Its listener logs
 * the class name of each target before and after adaptation.
 */
package com.fenvolia.wrapper;

import android.app.Activity;
import android.app.Application;

import com.fenvolia.wrapper.util.LogUtils;

import java.util.Locale;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;

/**
 * Application
 */
public class WrapperApplication extends Application {
    /**
     * Assigned only in onCreate, so getInstance returns null until the framework has created the
     * application.
     */
    private static WrapperApplication instance;
    public static String TYPE_USER_TOKEN;


    /*单实例*/
    public synchronized static WrapperApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before intiPlugIn runs, so getInstance already returns this application while
        // logging and screen adaptation are configured.
        instance = this;
        intiPlugIn();
    }


    /*初始化需要插入的插件*/
    private void intiPlugIn() {
        // Each setter returns the builder, so the settings chain on one object. The master log
        // switch is passed false while file logging and borders are passed true.
        new LogUtils.Builder(this)
                .setLogSwitch(false)// 设置log总开关
                .setGlobalTag("CMJ")// 设置log全局标签
                // 当全局标签不为空时，我们输出的log全部为该tag，
                // 为空时，如果传入的tag为空那就显示类名，否则显示tag
                .setLog2FileSwitch(true)// 打印log时是否存到文件的开关
                .setBorderSwitch(true)// 输出日志是否带边框开关
                .setLogFilter(1);
        //屏幕适配
        initAuto();
    }


    /*初始化 屏幕适配插件*/
    private void initAuto() {
        // init AutoSize
        AutoSize.initCompatMultiProcess(this);
        // customize initialization parameters
        AutoSizeConfig.getInstance()
                .setCustomFragment(true)
                .setOnAdaptListener(new onAdaptListener() {
                    // The target may be an activity or, because setCustomFragment(true) is set, a
                    // fragment. The listener logs its class name, so each adapted screen appears
                    // by class in the log.
                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {
                        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptBefore!", target.getClass().getName()));
                    }

                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {
                        LogUtils.d(String.format(Locale.ENGLISH, "%s onAdaptAfter!", target.getClass().getName()));
                    }
                });

    }


}
