/*
 * Copies a picture from a URL into the device's public gallery without blocking the main thread.
 * downImageToGallery fetches the file through a Glide download-only request on a worker thread and
 * names it by timestamp, with an extension guessed from the URL. saveToGallery then writes it
 * through MediaStore on Android 10 and later, or as a file in the public Pictures directory
 * followed by a media scan on older versions. The outcome is reported by a toast posted back to
 * the main looper.
 */
package com.fenvolia.wrapper.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.fenvolia.wrapper.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Saves pictures shown in the app to the phone's gallery.
 */
public final class ImageFileUtil {

    private static final String TAG = "ImageFileUtil";
    private static final String ALBUM = "RV";

    private ImageFileUtil() {
    }

    /**
     * Downloads the picture at url (through Glide's cache, so a picture on screen is not fetched
     * again) and adds it to the gallery under Pictures/RV. Runs in the background and ends with a
     * toast saying whether the picture was saved.
     */
    public static void downImageToGallery(final Context context, final String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        final Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = false;
                try {
                    // submit().get() blocks until the download ends, which is why this runs on its
                    // own thread; any failure lands in the catch below and leaves saved false.
                    File source = Glide.with(app).downloadOnly().load(url).submit().get();
                    saved = source != null && saveToGallery(app, source, fileName(url));
                } catch (Exception e) {
                    Log.w(TAG, "downImageToGallery " + url + ": " + e.getMessage());
                }
                // A final copy is needed so the main-thread runnable can capture the result.
                final boolean ok = saved;
                // The toast is posted to the main looper because this worker thread has no looper
                // of its own.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(app, ok ? R.string.wrapper_widget_image_saved : R.string.wrapper_widget_image_save_failed,
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }, "save-image").start();
    }

    private static String fileName(String url) {
        String lower = url.toLowerCase(Locale.ROOT);
        // The extension is found by substring anywhere in the lowercased URL, checked in the order
        // gif, png, webp; for example "a/b.PNG?v=1" gives ".png", and a URL matching none of them
        // gets ".jpg".
        String ext = lower.contains(".gif") ? ".gif" : lower.contains(".png") ? ".png"
                : lower.contains(".webp") ? ".webp" : ".jpg";
        return "IMG_" + System.currentTimeMillis() + ext;
    }

    /**
     * Keyed on the same extensions fileName produces, so the two methods must change together.
     */
    private static String mimeType(String name) {
        if (name.endsWith(".gif")) {
            return "image/gif";
        } else if (name.endsWith(".png")) {
            return "image/png";
        } else if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "image/jpeg";
    }

    private static boolean saveToGallery(Context context, File source, String name) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, mimeType(name));
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + ALBUM);
            // insert returns null when no entry can be created, and the method then reports
            // failure instead of throwing.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            OutputStream out = resolver.openOutputStream(uri);
            if (out == null) {
                return false;
            }
            copy(source, out);
            return true;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File target = new File(dir, name);
        copy(source, new FileOutputStream(target));
        // The scan makes the gallery list the new file; it runs asynchronously with no callback,
        // so true is returned before it finishes.
        MediaScannerConnection.scanFile(context, new String[]{target.getAbsolutePath()},
                new String[]{mimeType(name)}, null);
        return true;
    }

    /**
     * Closes both streams, including the caller's out, even when reading or writing throws.
     */
    private static void copy(File source, OutputStream out) throws IOException {
        InputStream in = new FileInputStream(source);
        try {
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            in.close();
            out.close();
        }
    }
}
