package com.fenvolia.wrapper.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Log output that the application configures once through {@link Builder}: an on/off switch, a
 * global tag, a minimum level, an optional frame around each message and an optional copy of
 * every line in a daily file under the app's cache ("log/yyyy-MM-dd.txt").
 */
public final class LogUtils {

    private static final String BORDER = "════════════════════════════════════════════";

    private static boolean logSwitch = true;
    private static String globalTag = null;
    private static boolean log2FileSwitch = false;
    private static boolean borderSwitch = false;
    private static int logFilter = Log.VERBOSE;
    private static File logDir;
    private static ExecutorService fileExecutor;

    private LogUtils() {
    }

    /** Settings of the log output; each setter applies at once. */
    public static class Builder {

        public Builder(Context context) {
            if (context != null) {
                File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
                logDir = new File(base, "log");
            }
        }

        /** false silences every log call. */
        public Builder setLogSwitch(boolean on) {
            logSwitch = on;
            return this;
        }

        /** Tag of every line; when empty the caller's class name is used. */
        public Builder setGlobalTag(String tag) {
            globalTag = tag;
            return this;
        }

        /** true also appends every line to the day's log file. */
        public Builder setLog2FileSwitch(boolean on) {
            log2FileSwitch = on;
            return this;
        }

        /** true frames each message with lines above and below. */
        public Builder setBorderSwitch(boolean on) {
            borderSwitch = on;
            return this;
        }

        /** Lowest level written, as android.util.Log's levels (2 verbose ... 6 error). */
        public Builder setLogFilter(int level) {
            logFilter = level;
            return this;
        }
    }

    public static void d(String msg) {
        log(Log.DEBUG, null, msg);
    }

    private static void log(int level, String tag, String msg) {
        if (!logSwitch || level < logFilter) {
            return;
        }
        String realTag = !TextUtils.isEmpty(globalTag) ? globalTag : !TextUtils.isEmpty(tag) ? tag : callerClassName();
        String text = msg == null ? "null" : msg;
        if (borderSwitch) {
            text = BORDER + "\n" + text + "\n" + BORDER;
        }
        Log.println(level, realTag, text);
        if (log2FileSwitch) {
            writeToFile(level, realTag, text);
        }
    }

    private static String callerClassName() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement element : stack) {
            if (!element.getClassName().equals(LogUtils.class.getName())) {
                String name = element.getClassName();
                int dot = name.lastIndexOf('.');
                return dot >= 0 ? name.substring(dot + 1) : name;
            }
        }
        return "LogUtils";
    }

    private static synchronized void writeToFile(final int level, final String tag, final String text) {
        if (logDir == null) {
            return;
        }
        if (fileExecutor == null) {
            fileExecutor = Executors.newSingleThreadExecutor();
        }
        final Date now = new Date();
        fileExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (!logDir.exists() && !logDir.mkdirs()) {
                    return;
                }
                File file = new File(logDir, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(now) + ".txt");
                String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.CHINA).format(now);
                String letter = "VVDIWEA".substring(Math.max(0, Math.min(level, 7) - 1), Math.max(1, Math.min(level, 7)));
                FileWriter writer = null;
                try {
                    writer = new FileWriter(file, true);
                    writer.write(time + " " + letter + "/" + tag + ": " + text + "\n");
                } catch (IOException e) {
                    Log.w("LogUtils", "log file: " + e.getMessage());
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignored) {
                            // nothing left to do
                        }
                    }
                }
            }
        });
    }
}
