package com.rv.im.downloader;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads a url into the folder given to init(), once; callbacks run on the main thread.
 */
public class Downloader {

    private static final Downloader INSTANCE = new Downloader();
    private final ExecutorService pool = Executors.newFixedThreadPool(2);
    private final Handler main = new Handler(Looper.getMainLooper());
    private String dir;

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void init(String dir) {
        this.dir = dir;
    }

    public void download(final String url, final View view, final DownloadListener listener) {
        final File target = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        if (target.exists() && target.length() > 0) {
            listener.onComplete(url, target.getAbsolutePath(), view);
            return;
        }
        listener.onStarted(url, view);
        pool.execute(() -> {
            File part = new File(target.getPath() + "." + Thread.currentThread().getId() + ".part");
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(30 * 1000);
                conn.setReadTimeout(30 * 1000);
                int code = conn.getResponseCode();
                if (code != 200) {
                    conn.disconnect();
                    throw new IOException("HTTP " + code);
                }
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!part.renameTo(target)) {
                    throw new IOException("rename failed");
                }
                main.post(() -> listener.onComplete(url, target.getAbsolutePath(), view));
            } catch (Exception e) {
                part.delete();
                final FailReason reason = new FailReason(e instanceof UnknownHostException
                        ? FailReason.FailType.NETWORK_DENIED : e instanceof IOException
                        ? FailReason.FailType.IO_ERROR : FailReason.FailType.UNKNOWN, e);
                main.post(() -> listener.onFailed(url, reason, view));
            }
        });
    }
}
