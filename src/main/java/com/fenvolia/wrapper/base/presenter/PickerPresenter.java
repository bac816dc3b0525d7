package com.fenvolia.wrapper.base.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;

/**
 * CommonPresenter plus picking a photo: camera (request 1001), album (1002) and crop (1005).
 * The camera and the crop write to the file whose path {@link #gerCameraStoreUrl()} returns; the
 * screen reads it in onActivityResult.
 */
public class PickerPresenter extends CommonPresenter {

    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_ALBUM = 1002;
    public static final int REQUEST_CROP = 1005;

    private static final String TAG = "PickerPresenter";

    /**
     * Path of the last photo the camera or the crop was told to write.
     */
    private String cameraStoreUrl;

    /**
     * Opens the camera, the photo going to a new file under the app's picture folder.
     *
     * @param fromFragment start it from the attached fragment (so that the fragment's
     *                     onActivityResult gets the answer) instead of from its activity
     */
    public void openCamera(boolean fromFragment) {
        Context context = getPresenterContext();
        if (context == null) {
            return;
        }
        File file = newImageFile(context, "IMG_");
        cameraStoreUrl = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri(context, file, intent));
        start(intent, REQUEST_CAMERA, fromFragment);
    }

    /**
     * Opens the system picker for one image.
     */
    public void openAlbum(boolean fromFragment) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_ALBUM, fromFragment);
    }

    /**
     * Opens the system crop screen on {@code uri}; the cropped picture goes to a new file, which
     * becomes {@link #gerCameraStoreUrl()}.
     */
    public void cropPhoto2(Uri uri) {
        Context context = getPresenterContext();
        if (context == null || uri == null) {
            return;
        }
        File out = newImageFile(context, "CROP_");
        cameraStoreUrl = out.getAbsolutePath();
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        Uri output = fileUri(context, out, intent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, output));
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        start(intent, REQUEST_CROP, false);
    }

    /**
     * Path of the photo the camera or the crop last wrote (null before either was opened).
     */
    public String gerCameraStoreUrl() {
        return cameraStoreUrl;
    }

    /**
     * File path behind a file:// or content:// uri (null when it cannot be found).
     */
    public String getRealFilePath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        Context context = getPresenterContext();
        if (context == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1) {
                    return cursor.getString(index);
                }
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "getRealFilePath: " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * A string an image loader can open for {@code uri}: "file://" plus its path when the file is
     * known, the uri itself otherwise.
     */
    public String getUriUrl(Uri uri) {
        if (uri == null) {
            return null;
        }
        String path = getRealFilePath(uri);
        if (!TextUtils.isEmpty(path)) {
            return "file://" + path;
        }
        return uri.toString();
    }

    private void start(Intent intent, int requestCode, boolean fromFragment) {
        Object view = getView();
        try {
            if (fromFragment && view instanceof android.support.v4.app.Fragment) {
                ((android.support.v4.app.Fragment) view).startActivityForResult(intent, requestCode);
                return;
            }
            Activity activity = getPresenterActivity();
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "no app for " + intent.getAction() + ": " + e.getMessage());
        }
    }

    private static File newImageFile(Context context, String prefix) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "pictures");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }

    /**
     * A uri the camera app may write to: the app's FileProvider from Android 7 on (authority
     * "&lt;package&gt;.fileprovider", as the chat screen uses), a file uri before.
     */
    private static Uri fileUri(Context context, File file, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                return uri;
            } catch (RuntimeException e) {
                Log.d(TAG, "no FileProvider: " + e.getMessage());
            }
        }
        return Uri.fromFile(file);
    }
}
