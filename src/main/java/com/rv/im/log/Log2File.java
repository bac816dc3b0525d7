package com.rv.im.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Appends log records to logs/im-<day>.log in the app's files dir, on one background thread.
 */
public class Log2File {

    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();
    private static final LogFormatter FORMATTER = new LogFormatter();

    public static void log2file(LogLevel level, String tag, String msg) {
        final Context context = LogUtil.getContext();
        if (context == null) {
            return;
        }
        final String line = FORMATTER.format(level, tag, msg);
        WRITER.execute(() -> {
            File dir = new File(context.getFilesDir(), "logs");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            try (FileWriter writer = new FileWriter(new File(dir, "im-" + FORMATTER.formatDate() + ".log"), true)) {
                writer.write(line);
            } catch (IOException ignored) {
            }
        });
    }
}
