/*
 * Opens the system image chooser, copies each picked image into a "picker" folder of the app
 * cache, and returns the earlier selection plus the new file paths. onCreate launches the chooser
 * once. onActivityResult gathers the picked URIs, caps them to the room left under the maximum,
 * and hands the copying to a background thread. That thread calls copy for each URI in order, then
 * returns to the UI thread to set the result and finish.
 */
package com.fendelia.imcamera.photopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker: lets the system's image chooser pick (one or several photos), copies them
 * into the app's cache so callers get plain file paths, and returns "select_result". A screen
 * without its own UI; started through PhotoPickerIntent.
 */
public class PhotoPickerActivity extends Activity {

    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_MAX_TOTAL = "max_select_count";
    public static final String EXTRA_SELECTED = "default_list";
    public static final String EXTRA_RESULT = "select_result";
    public static final String EXTRA_RESULT_ORIGINAL = "select_result_Original";

    /**
     * Lets onActivityResult ignore results that belong to other requests.
     */
    private static final int REQUEST_PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the first chooser request is still pending and its result reaches this
        // instance, so launching again would open a second chooser.
        if (savedInstanceState != null) {
            return;
        }
        // Any mode extra other than the MULTI name, including a missing one, means single
        // selection.
        boolean multi = SelectModel.MULTI.name().equals(getIntent().getStringExtra(EXTRA_SELECT_MODE));
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multi);
        try {
            startActivityForResult(Intent.createChooser(pick, "选择图片"), REQUEST_PICK);
        } catch (RuntimeException e) {
            Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK) {
            return;
        }
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        final List<Uri> uris = new ArrayList<>();
        // Several picks arrive as ClipData, while a single pick may arrive only through getData,
        // so both are checked.
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        final ArrayList<String> selected = new ArrayList<>();
        ArrayList<String> before = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        if (before != null) {
            selected.addAll(before);
        }
        int max = getIntent().getIntExtra(EXTRA_MAX_TOTAL, 9);
        // In single mode the cap is one more than the earlier selection, so room is always 1.
        if (!SelectModel.MULTI.name().equals(getIntent().getStringExtra(EXTRA_SELECT_MODE))) {
            max = selected.size() + 1;
        }
        // Example: max 9 with 7 earlier paths gives room 2, so picking 3 shows the toast and
        // copies only the first 2. More earlier paths than max are clamped to room 0 rather than
        // going negative.
        final int room = Math.max(0, max - selected.size());
        if (uris.size() > room) {
            Toast.makeText(this, "最多只能选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        }
        // Reading content streams can be slow, so the copying runs off the UI thread and only the
        // result is posted back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < uris.size() && i < room; i++) {
                    // The index goes into the file name so that copies made in the same
                    // millisecond do not collide.
                    String path = copy(uris.get(i), i);
                    // An unreadable image gives null and is skipped, so the result can hold fewer
                    // new paths than were picked.
                    if (path != null) {
                        selected.add(path);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent result = new Intent();
                        result.putStringArrayListExtra(EXTRA_RESULT, selected);
                        result.putExtra(EXTRA_RESULT_ORIGINAL, false);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                });
            }
        }, "PhotoPicker").start();
    }

    /** Copies a picked image into the cache; its path, or null when it cannot be read. */
    private String copy(Uri uri, int index) {
        // A file URI already names a path, so it is returned without copying.
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "picker");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            OutputStream os;
            try {
                os = new FileOutputStream(out);
            } catch (IOException | RuntimeException e) {
                in.close();
                throw e;
            }
            try {
                byte[] buffer = new byte[16 * 1024];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    os.write(buffer, 0, n);
                }
            } finally {
                os.close();
                in.close();
            }
            return out.getAbsolutePath();
        } catch (IOException | RuntimeException e) {
            Log.d("PhotoPicker", "cannot read " + uri + ": " + e.getMessage());
            out.delete();
            return null;
        }
    }
}
