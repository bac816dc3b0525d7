/*
 * A shared instance maps each URL to a file in a music subfolder, named by the URL's MD5 plus its
 * short extension. addDownload either reports an existing file at once or fetches it on a new
 * thread. Callbacks are posted to the main-thread handler in order, so onStarted comes before
 * onComplete or onFailed. The static fetch and md5 are also used by the video cache; fetch writes
 * a .part file and renames it only after the whole body is read.
 */
package com.valnotec.video.util.downloader;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.frame.base.FrameApp;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.UnknownHostException;
import java.security.MessageDigest;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files (music previews) into the folder given to {@link #init(String)}, one file per
 * URL named after it, so {@link #getFile(String)} tells where a URL's file is (or will be).
 */
public class Downloader {

    private static final String TAG = "Downloader";
    private static Downloader instance;
    /**
     * A plain client, made once and reused whenever OkGo gives none.
     */
    private static OkHttpClient fallback;

    private final Handler main = new Handler(Looper.getMainLooper());
    private File dir;

    public static synchronized Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    /** The app's OkHttp client (as set up in OkGo), or a plain one. */
    public static synchronized OkHttpClient client() {
        // A runtime error from OkGo is logged and falls through to the fallback client.
        try {
            OkHttpClient client = OkGo.getInstance().getOkHttpClient();
            if (client != null) {
                return client;
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "OkGo not ready: " + e.getMessage());
        }
        if (fallback == null) {
            fallback = new OkHttpClient();
        }
        return fallback;
    }

    /** Files go to dirPath/music (the app's download folder, or the temp folder, when null). */
    public void init(String dirPath) {
        if (TextUtils.isEmpty(dirPath)) {
            FrameApp app = FrameApp.getInstance();
            // Uses the app's files folder, or the JVM temp folder when the app instance or its
            // folder is missing.
            dirPath = app != null && app.mFilesDir != null ? app.mFilesDir : System.getProperty("java.io.tmpdir");
        }
        dir = new File(dirPath, "music");
    }

    /** The local file of url (it exists once downloaded). */
    public File getFile(String url) {
        if (dir == null) {
            // Lazy init lets getFile work even when init was not called first.
            init(null);
        }
        String name = url == null ? "" : url;
        String ext = "";
        int dot = name.lastIndexOf('.');
        // Keeps an extension only when the last dot follows the last slash and the suffix, dot
        // included, is at most 5 characters. For example, .../song.mp3 keeps .mp3, while
        // .../a.b/track and .../file.webm2x keep none.
        if (dot > name.lastIndexOf('/') && name.length() - dot <= 5) {
            ext = name.substring(dot);
        }
        return new File(dir, md5(name) + ext);
    }

    /** Downloads url in the background unless its file is already there. */
    public void addDownload(final String url, final DownloadListener listener) {
        final File file = getFile(url);
        // Posted before any completion, so onStarted comes first on the main queue even when the
        // file already exists.
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStarted(url, null);
            }
        });
        // An existing file is reported as done without being checked again; an interrupted fetch
        // leaves its data only under the .part name.
        if (file.exists()) {
            complete(url, file, listener);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    fetch(url, file);
                    complete(url, file, listener);
                } catch (final IOException | RuntimeException e) {
                    Log.d(TAG, "download failed: " + url + " " + e);
                    // An unknown host is reported as NETWORK_DENIED, and any other IO or runtime
                    // failure as IO_ERROR.
                    final FailReason reason = new FailReason(e instanceof UnknownHostException
                            ? FailReason.FailType.NETWORK_DENIED : FailReason.FailType.IO_ERROR, e);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailed(url, reason, null);
                        }
                    });
                }
            }
        }, TAG).start();
    }

    private void complete(final String url, final File file, final DownloadListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(url, file.getAbsolutePath(), null);
            }
        });
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }

    /** Downloads url into file (through a ".part" file); throws when it fails. */
    public static void fetch(String url, File file) throws IOException {
        File parent = file.getParentFile();
        // Creates missing parent folders, failing only when the folder is absent and cannot be
        // made.
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File part = new File(file.getPath() + ".part");
        Response response = client().newCall(new Request.Builder().url(url).build()).execute();
        try {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body aborts before the .part file is opened.
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[32 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            // Closing the response frees the connection whether the copy succeeded or threw.
            response.close();
        }
        // Renaming only after a full copy means the target name appears only for complete
        // downloads; a failed rename deletes the partial file.
        if (!part.renameTo(file)) {
            part.delete();
            throw new IOException("cannot move " + part);
        }
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Falls back to the hex of String.hashCode, so the same URL still maps to a stable
            // name.
            return Integer.toHexString(text.hashCode());
        }
    }
}
