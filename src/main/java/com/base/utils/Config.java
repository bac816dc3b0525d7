/*
 * Holds app-wide settings as mutable static fields: switches for logging and error display,
 * heartbeat timing, top-bar look, and directory and shared-preference names built from appPrimary.
 */
package com.base.utils;

import java.io.File;

public class Config {

    /*
     * 是否开启心跳检测
     */
    public static boolean isOpenHeartbeat = false;
    /*
     * 心跳间隔
     */
    public static long heartbeatInterval = 30000L; // 每30秒检查一次
    /*
     * 是否主动捕获异常
     */
    public static boolean isOpenTryCatchException = false;
    /*
     * 日志单次输出的最大长度
     */
    public static final int LOG_MAX_LENGTH = 3000;
    /**
     * Prefix for the directory and preference names below. The static initializers read it once,
     * so after changing it, call init to rebuild the names that depend on it.
     */
    public static String appPrimary = "guard";
    /*
     * app所有使用的文件目录
     */
    public static String appDir = File.separator + appPrimary;
    /*
     * app异常文件位置
     */
    public static final String appExceptionDir = File.separator + "exception";
    public static final String appImageDir = File.separator + "image";
    public static final String clientApkDir = File.separator + "download";
    /*
     * 是否打印日志，默认true
     */
    public static boolean isPrint = true;
    /*
     * 是否显示错误日志，默认true
     */
    public static boolean isShowError = true;
    /*
     * 是否全屏
     */
    public static boolean isScreenFull = false;
    /*
     * 回退到主页
     */
    public static boolean isBackToHome = false;
    /**
     * 顶部背景色
     */
    public static int topBarColor = 0;
    /**
     * 自动设置顶部泛色背景色
     */
    public static boolean isAutoSetTopBarColor = true;
    /*
     * sp name
     */
    public static String spName = "app" + appPrimary;
    /*
     * sp language
     */
    public static String spLanguage = appPrimary + "language";
    public static String spActivityUtilIsBackground = appPrimary + "_activity_util_is_background";
    public static String spGlobalWake = appPrimary + "_global_wake";

    public static final String animRefreshUpText="掘金";
    public static final String animRefreshDownText="时彩掘金";

    /**
     * Recomputes the names derived from appPrimary. For example, appPrimary "shop" gives appDir
     * "/shop" where the separator is "/", and spName "appshop". spActivityUtilIsBackground is not
     * rebuilt here and keeps the value built at class load.
     */
    public static void init() {
        appDir = File.separator + appPrimary;
        spName = "app" + appPrimary;
        spLanguage = appPrimary + "language";
        spGlobalWake = appPrimary + "_global_wake";
    }

}
