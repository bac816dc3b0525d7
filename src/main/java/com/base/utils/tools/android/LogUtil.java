/*
 * Wraps android.util.Log and Toast behind the Config.isPrint switch and tags entries with the
 * caller class's simple name. The error methods split long messages into chunks of
 * Config.LOG_MAX_LENGTH characters.
 */
package com.base.utils.tools.android;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.base.utils.Config;

/*
 * Log 日志调用
 */
public class LogUtil {

    /**
     * Send an error log message.
     * 
     * @param s Class<?>
     * @param msg The message you would like logged.
     */
    public static void err(Class<?> s, String msg) {
        if (Config.isPrint) {
            int maxLogSize = Config.LOG_MAX_LENGTH;
            // Messages over the limit are split, and each chunk is tagged with its start offset:
            // with a limit of 1000, a 2500-character message logs under "Name===:0",
            // "Name===:1000" and "Name===:2000", and the last chunk holds 500 characters.
            if (msg.length() > maxLogSize) {
                for (int i = 0; i < msg.length(); i += maxLogSize) {
                    int end = i + maxLogSize;
                    if (end < msg.length()) {
                        Log.e(s.getSimpleName() + "===:" + i, msg.substring(i, end));
                    } else {
                        Log.e(s.getSimpleName() + "===:" + i, msg.substring(i, msg.length()));
                    }
                }
            } else {
                Log.e(s.getSimpleName(), msg);
            }
        }
    }

    /**
     * Uses the same chunking and error level as err.
     */
    public static void e(Class<?> s, String msg) {
        if (Config.isPrint) {
            int maxLogSize = Config.LOG_MAX_LENGTH;
            if (msg.length() > maxLogSize) {
                for (int i = 0; i < msg.length(); i += maxLogSize) {
                    int end = i + maxLogSize;
                    if (end < msg.length()) {
                        Log.e(s.getSimpleName() + "===:" + i, msg.substring(i, end));
                    } else {
                        Log.e(s.getSimpleName() + "===:" + i, msg.substring(i, msg.length()));
                    }
                }
            } else {
                Log.e(s.getSimpleName(), msg);
            }
        }
    }

    public static void i(Class<?> s, String msg) {
        if (Config.isPrint) {
            // Appending an empty string turns a null message into "null" instead of failing.
            Log.i(s.getSimpleName(), msg + "");
        }
    }

    /**
     * Writes at info level through Log.i, not at debug level.
     */
    public static void d(Class<?> s, String msg) {
        if (Config.isPrint) {
            Log.i(s.getSimpleName(), msg + "");
        }
    }

    public static void w(Class<?> s, String msg) {
        if (Config.isPrint) {
            Log.w(s.getSimpleName(), msg + "");
        }
    }

    public static void t(Context context, String msg) {
        if (Config.isPrint) {
            // Shows a short toast, so it must be called on a thread with a Looper, such as the
            // main thread.
            Toast.makeText(context, msg + "", Toast.LENGTH_SHORT).show();
        }
    }

}
