package com.rv.component.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

/**
 * Where the app saves pictures and videos it makes (posters, QR cards, downloads).
 */
public class StorageUtils {

    public static final String PHOTO_DIR_NAME = "rv";

    /**
     * Absolute path of the app's picture folder: &lt;external files&gt;/Pictures/rv (internal files
     * dir when no external storage is mounted). The folder is created.
     */
    public static String getPhotoSavePath(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (base == null) {
            base = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File dir = new File(base, PHOTO_DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Tells the media scanner about a new or changed file so galleries show it.
     */
    public static void notifyImageChange(Context context, String path) {
        if (context == null || path == null) {
            return;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
    }
}
