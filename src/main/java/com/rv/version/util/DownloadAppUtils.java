/*
 * Downloads the update APK with OkHttp into the app's external download folder, or into an
 * internal files subfolder when external storage is unavailable. A static flag allows only one
 * download at a time. The response is streamed to the file on OkHttp's thread, with percentages
 * posted to the main thread. finish then posts either an error or the stored path followed by
 * completed.
 */
package com.rv.version.util;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.rv.version.DownListenerManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new APK into the app's external files (Download/), reporting through
 * {@link DownListenerManager} on the main thread. {@link #downloadUpdateApkFilePath} is the
 * finished file, set just before "completed".
 */
public class DownloadAppUtils {

    /**
     * Null until the first successful download. It is written on the main thread right before
     * notifyCompleted.
     */
    public static String downloadUpdateApkFilePath;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the class lock: download is synchronized, and finish clears the flag inside a
     * synchronized block.
     */
    private static boolean downloading;

    public static synchronized void download(Context context, String url, String versionName) {
        // A call made while a download runs is ignored without notifying anyone.
        if (downloading) {
            return;
        }
        // getExternalFilesDir returns null when external storage is unavailable, so the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        // Reports an error and returns before the flag is set when the folder cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            MAIN.post(() -> DownListenerManager.getInstance().notifyError());
            return;
        }
        // Strips everything except letters, digits, dot, underscore and hyphen, so the name holds
        // no path separators. For example, "2.1.0 beta" gives "update_2.1.0beta.apk", and null
        // gives "update_.apk".
        String name = versionName == null ? "" : versionName.replaceAll("[^0-9A-Za-z._-]", "");
        final File file = new File(dir, "update_" + name + ".apk");
        // Set before the request is built. Every later exit goes through finish, which clears the
        // flag.
        downloading = true;
        Request request;
        try {
            // OkHttp throws IllegalArgumentException for a malformed URL. That case is reported as
            // an error and clears the flag.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            finish(null);
            return;
        }
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including failures.
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        finish(null);
                        return;
                    }
                    save(body, file);
                    finish(file);
                } catch (IOException e) {
                    // The partly written file is deleted, so no broken APK is left behind.
                    file.delete();
                    finish(null);
                }
            }
        });
    }

    private static void save(ResponseBody body, File file) throws IOException {
        // contentLength is -1 when the size is unknown, and no progress is posted then.
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        byte[] buffer = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                done += n;
                if (total > 0) {
                    // Example: total 2000 bytes and 1000 done give 50. The product is computed in
                    // long before dividing.
                    final int percent = (int) (done * 100 / total);
                    // Posts only when the percent changes, so at most about a hundred progress
                    // posts are made.
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        MAIN.post(() -> DownListenerManager.getInstance().notifyProgressChange(percent));
                    }
                }
            }
        }
    }

    private static void finish(File file) {
        // Posting to the main handler keeps this result behind any progress posts already queued,
        // so completed or error always arrives last.
        MAIN.post(() -> {
            synchronized (DownloadAppUtils.class) {
                downloading = false;
            }
            if (file == null) {
                DownListenerManager.getInstance().notifyError();
            } else {
                downloadUpdateApkFilePath = file.getAbsolutePath();
                DownListenerManager.getInstance().notifyCompleted();
            }
        });
    }
}
