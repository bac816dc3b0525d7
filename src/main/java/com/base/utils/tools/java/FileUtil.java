package com.base.utils.tools.java;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.base.utils.Config;
import com.base.utils.base.BaseApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.ByteBuffer;

/**
 * Files of the app: the app directory (Config.appDir under the app's external files dir, or under
 * its internal files dir when no external storage is mounted), exception reports, bitmaps saved
 * there, and turning a content Uri into a file path.
 */
public class FileUtil {

    private static final String TAG = "FileUtil";
    private static String appFileDir;

    /**
     * Creates the app directory (FrameApp calls this in onCreate, after Config.init has fixed
     * Config.appDir) and remembers its path.
     */
    public static synchronized void setAppFileDir() {
        Context context = BaseApp.getAppContext();
        File base = null;
        if (context != null) {
            base = context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
        }
        if (base == null) {
            base = new File(System.getProperty("java.io.tmpdir"));
        }
        File dir = new File(base, Config.appDir);
        if (!dir.exists() && !dir.mkdirs()) {
            Log.w(TAG, "cannot create " + dir);
        }
        appFileDir = dir.getAbsolutePath();
    }

    /**
     * The app directory's path, without a trailing separator. Created on first use if
     * setAppFileDir has not run.
     */
    public static synchronized String getAppFileDir() {
        if (appFileDir == null) {
            setAppFileDir();
        }
        File dir = new File(appFileDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return appFileDir;
    }

    /**
     * Writes a report of throwable (time, device, stack trace) to
     * &lt;app dir&gt;/exception/exception_yyyyMMddHHmmss.txt and returns that file.
     */
    public static File saveExceptionToSDCard(Context context, Throwable throwable) throws IOException {
        File dir = new File(getAppFileDir() + Config.appExceptionDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, "exception_" + DateUtil.getTodayYYYYMMDDHHMMSS() + ".txt");
        StringWriter text = new StringWriter();
        PrintWriter writer = new PrintWriter(text);
        writer.println("time: " + DateUtil.getTodayDateTime());
        if (context != null) {
            writer.println("package: " + context.getPackageName());
        }
        writer.println("device: " + Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
                + " (SDK " + Build.VERSION.SDK_INT + ")");
        writer.println();
        if (throwable != null) {
            throwable.printStackTrace(writer);
        }
        writer.flush();
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(text.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return file;
    }

    /**
     * Saves bitmap as &lt;app dir&gt;/name.png (or .jpg / .webp after the format) and returns the
     * file, or null when the bitmap is null or cannot be written.
     */
    public static File saveBitmapToAppDir(Bitmap.CompressFormat format, Bitmap bitmap, String name) {
        return saveBitmap(getAppFileDir(), format, bitmap, name);
    }

    private static File saveBitmap(String dir, Bitmap.CompressFormat format, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, name + extension(format));
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 100, out);
            out.flush();
            return file;
        } catch (IOException e) {
            Log.e(TAG, "saveBitmap " + file, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static String extension(Bitmap.CompressFormat format) {
        if (format == Bitmap.CompressFormat.JPEG) {
            return ".jpg";
        }
        if (format == Bitmap.CompressFormat.PNG) {
            return ".png";
        }
        return ".webp";
    }

    /**
     * Copies an RGBA_8888 screen frame into a bitmap of the frame's size (dropping the row
     * padding), saves it as &lt;app dir&gt;/image/name.png, closes the image and returns the bitmap.
     */
    @SuppressLint("NewApi")
    public static Bitmap imageTransformBitmap(Image image, String name) {
        if (image == null) {
            return null;
        }
        try {
            int width = image.getWidth();
            int height = image.getHeight();
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            int pixelStride = plane.getPixelStride();
            int rowStride = plane.getRowStride();
            int rowPadding = rowStride - pixelStride * width;
            Bitmap padded = Bitmap.createBitmap(width + rowPadding / pixelStride, height, Bitmap.Config.ARGB_8888);
            padded.copyPixelsFromBuffer(buffer);
            Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
            if (bitmap != padded) {
                padded.recycle();
            }
            saveBitmap(getAppFileDir() + Config.appImageDir, Bitmap.CompressFormat.PNG, bitmap, name);
            return bitmap;
        } finally {
            image.close();
        }
    }

    /**
     * The file path behind uri: file Uris directly; MediaStore and document Uris (KitKat's
     * picker: external storage, downloads and media documents) through their _data column.
     * Returns null when no path can be found.
     */
    @SuppressLint("NewApi")
    public static String getPathByUri4kitkat(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if (context == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            String[] split = docId.split(":");
            if ("com.android.externalstorage.documents".equals(authority)) {
                if (split.length > 1 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri = null;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                if (contentUri != null) {
                    return getDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = getDataColumn(context, uri, null, null);
            if (path == null) {
                path = copyToCache(context, uri);
            }
            return path;
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] args) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getDataColumn " + uri + ": " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * For content Uris without a _data column (newer providers): copies the stream into the
     * cache dir and returns that copy's path, or null.
     */
    private static String copyToCache(Context context, Uri uri) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            File file = new File(context.getCacheDir(), "uri_" + Math.abs(uri.toString().hashCode()));
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Log.w(TAG, "copyToCache " + uri + ": " + e);
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }
}
