/*
 * Wraps android.util.Log behind a global switch. Every public method turns its message into a
 * String and passes it to print. print drops everything while the switch is off, and otherwise
 * writes the text under one tag and priority in pieces of at most MAX_LENGTH characters. The
 * switch and the stored context are static and shared by all callers.
 */
package com.rv.component.utils;

import android.content.Context;
import android.util.Log;

/**
 * App log. Off until setLogEnable(true, ...) (RvClientApplication turns it on). Long messages are
 * split into pieces, since logcat cuts a line at about 4000 characters.
 */
public class LogUtil {

    public static final String DEFAULT_TAG = "RvLog";
    /**
     * The piece size used by print: a 7000-character message becomes three lines of 3000, 3000 and
     * 1000 characters.
     */
    private static final int MAX_LENGTH = 3000;

    private static boolean logEnable = false;
    private static Context context;

    public static void setLogEnable(boolean enable, Context context) {
        logEnable = enable;
        // Stores the application context rather than the given one, so this static field does not
        // keep a passed activity alive.
        LogUtil.context = context == null ? null : context.getApplicationContext();
    }

    public static boolean isLogEnable() {
        return logEnable;
    }

    public static void d(String msg) {
        print(Log.DEBUG, DEFAULT_TAG, msg);
    }

    public static void d(String tag, Object msg) {
        // String.valueOf lets any object be logged, and a null one prints as "null".
        print(Log.DEBUG, tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        print(Log.INFO, tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        print(Log.WARN, tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        print(Log.ERROR, tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        // The stack trace goes after a newline, and a long trace is split like any other long
        // message.
        print(Log.ERROR, tag, msg + '\n' + Log.getStackTraceString(tr));
    }

    private static void print(int priority, String tag, String msg) {
        if (!logEnable) {
            return;
        }
        // A null tag falls back to DEFAULT_TAG, and a null message is written as the text "null".
        String t = tag == null ? DEFAULT_TAG : tag;
        String m = msg == null ? "null" : msg;
        if (m.length() <= MAX_LENGTH) {
            Log.println(priority, t, m);
            return;
        }
        // start takes the values 0, 3000, 6000 and so on; Math.min trims the last piece to the end
        // of the message.
        for (int start = 0; start < m.length(); start += MAX_LENGTH) {
            Log.println(priority, t, m.substring(start, Math.min(m.length(), start + MAX_LENGTH)));
        }
    }
}
