/*
 * Static logging front end: each level method writes to Android's Log when LOG_ENABLE is set and,
 * when LOG2FILE_ENABLE is also set, hands the same level, tag and message to Log2File. The
 * one-argument forms use this class's name as the tag. setLogEnable also stores a Context that
 * getContext returns.
 */
package com.rv.im.log;

import android.content.Context;
import android.util.Log;

@SuppressWarnings("unused")
public class LogUtil {
    public static final String TAG = LogUtil.class.getName();

    public static Boolean LOG_ENABLE = true;
    public static boolean LOG2FILE_ENABLE = false;
    private static Context mContext;

    /**
     * Stores the context together with the switch; getContext returns null until this has been
     * called.
     */
    public static void setLogEnable(boolean LOG_ENABLE, Context context) {
        LogUtil.LOG_ENABLE = LOG_ENABLE;
        LogUtil.mContext = context;
    }


    public static Context getContext() {
        return mContext;
    }


    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // File logging sits inside the LOG_ENABLE check, so switching LOG_ENABLE off silences the
        // file output as well.
        if (LOG_ENABLE) {
            Log.i(tag, msg);
            if (LOG2FILE_ENABLE) Log2File.log2file(LogLevel.I, tag, msg);
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.v(tag, msg);
            if (LOG2FILE_ENABLE) Log2File.log2file(LogLevel.V, tag, msg);
        }
    }


    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.d(tag, msg);
            if (LOG2FILE_ENABLE) Log2File.log2file(LogLevel.D, tag, msg);
        }
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.w(tag, msg);
            if (LOG2FILE_ENABLE) Log2File.log2file(LogLevel.W, tag, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (LOG_ENABLE) {
            Log.e(tag, msg);
            if (LOG2FILE_ENABLE) Log2File.log2file(LogLevel.E, tag, msg);
        }
    }
}
