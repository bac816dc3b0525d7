/*
 * Works in three steps. onCreate picks a file under the app's pictures directory and starts the
 * camera intent with an output URI for it. onSaveInstanceState keeps that path across recreation.
 * onActivityResult posts the path only when the camera left a non-empty file, and deletes the file
 * in any other case. After a result for its request code, or a failed launch, the activity
 * finishes.
 */
package com.fendelia.imcamera.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.fendelia.imcamera.event.MessageEventGpu;
import com.frame.base.bus.RxBus;

import java.io.File;

/**
 * Takes one photo with the device's camera app and posts its path on RxBus as a
 * {@link MessageEventGpu}, then closes. A screen without its own UI. From Android 7 on the camera
 * writes through the app's FileProvider ("&lt;package&gt;.fileprovider").
 */
public class EasyCameraActivity extends Activity {

    /**
     * Lets onActivityResult ignore results that belong to other requests.
     */
    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_PATH = "photo_path";

    private String photoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation only the path is restored and no second capture is started; the pending
        // result still arrives in onActivityResult.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString(STATE_PATH);
            return;
        }
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // getExternalFilesDir returns null when shared storage is unavailable; the fallback is a
        // folder under internal storage.
        if (dir == null) {
            dir = new File(getFilesDir(), "pictures");
        }
        // mkdirs returns false if the folder already exists, so its result is not checked.
        dir.mkdirs();
        // The current millisecond in the name gives each capture its own file.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        photoPath = file.getAbsolutePath();
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                // The authority has to match a FileProvider declared for the app. getUriForFile
                // throws when none matches or the path is outside its roots, and the catch then
                // falls back to a file URI.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            } catch (RuntimeException e) {
                Log.d("EasyCamera", "no FileProvider: " + e.getMessage());
                uri = Uri.fromFile(file);
            }
            // These grants let the camera app write to, and read, the content URI.
            capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        capture.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (RuntimeException e) {
            Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(STATE_PATH, photoPath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAPTURE) {
            File file = photoPath == null ? null : new File(photoPath);
            // File.length() is 0 for a missing file, so this also rejects an OK result where the
            // camera never wrote the file.
            if (resultCode == RESULT_OK && file != null && file.length() > 0) {
                RxBus.post(new MessageEventGpu(photoPath));
            } else if (file != null) {
                // Covers a cancel or empty output; delete simply returns false if no file was ever
                // created.
                file.delete();
            }
            finish();
        }
    }
}
