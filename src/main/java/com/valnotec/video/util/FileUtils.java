/*
 * Writes a bitmap to disk as a JPEG at quality 90, creating the target folder first and turning
 * missing input or an IO error into false.
 */
package com.valnotec.video.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileUtils {

    /** Saves bitmap as a JPEG at path, creating dir first; false when there is nothing to save. */
    public static boolean saveFileByBitmap(Bitmap bitmap, String dir, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        if (dir != null) {
            // The mkdirs result is ignored; if the folder cannot be made, opening the stream
            // throws and the method returns false.
            new File(dir).mkdirs();
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.d("FileUtils", "save failed: " + path + " " + e.getMessage());
            return false;
        }
    }
}
