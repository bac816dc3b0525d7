/*
 * Static helpers for getting one photo. choose shows a two-item dialog: the camera opens after the
 * CAMERA permission is granted, and the album opens directly. result turns the matching activity
 * result into a File, and part wraps that file for a multipart upload. Camera results are read
 * from the path the presenter stored, so result needs the same presenter that opened the camera.
 * Album results are copied into the app cache because the result is a content Uri, not a file
 * path.
 */
package com.rv.rvmine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.util.permission.RxPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.functions.Consumer;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Photo picking for the profile and ID screens: camera or album, then the picked file as the
 * multipart "file" part of the upload request.
 */
public final class PhotoPicker {

    /**
     * The private constructor leaves only the static helpers.
     */
    private PhotoPicker() {
    }

    public static void choose(final Activity activity, final PickerPresenter presenter) {
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @SuppressLint("CheckResult")
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the first item, the camera, and any other index opens the
                        // album.
                        if (which == 0) {
                            // The camera needs the runtime permission first, and a denial shows a
                            // toast and opens nothing. The album branch asks for no permission.
                            new RxPermission(activity).request(Manifest.permission.CAMERA)
                                    .subscribe(new Consumer<Boolean>() {
                                        @Override
                                        public void accept(Boolean granted) {
                                            if (granted) {
                                                presenter.openCamera(false);
                                            } else {
                                                Toast.makeText(activity, "请允许使用相机", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                        } else {
                            presenter.openAlbum(false);
                        }
                    }
                }).show();
    }

    /**
     * The picked photo of an activity result (null when none): the camera's file, or the album
     * picture copied into the cache.
     */
    public static File result(Context context, PickerPresenter presenter, int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result returns null before the request code is even checked.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        if (requestCode == PickerPresenter.REQUEST_CAMERA) {
            // The camera result is read from the path the presenter holds, not from the intent,
            // and an empty path gives null.
            String path = presenter.gerCameraStoreUrl();
            return TextUtils.isEmpty(path) ? null : new File(path);
        }
        // Album results need the content Uri from the intent; missing data or an unknown request
        // code gives null.
        if (requestCode == PickerPresenter.REQUEST_ALBUM && data != null && data.getData() != null) {
            return copy(context, data.getData());
        }
        return null;
    }

    public static MultipartBody.Part part(File file) {
        // The form field is named "file" with a wildcard image type, and the upload takes the
        // local file's name as its filename.
        return MultipartBody.Part.createFormData("file", file.getName(),
                RequestBody.create(MediaType.parse("image/*"), file));
    }

    private static File copy(Context context, Uri uri) {
        // The timestamp gives each copy its own file in the cache, and the name always ends in
        // ".jpg" whatever the source format.
        File out = new File(context.getCacheDir(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // openInputStream can return null, and in that case this method returns null.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
            return out;
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
