package com.fendelia.imcamera.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.fendelia.imcamera.photopicker.PhotoPickerActivity;
import com.fendelia.imcamera.photopicker.SelectModel;

import java.util.ArrayList;

/**
 * Starts the photo picker (with startActivityForResult). The result holds "select_result", the
 * picked photos as file paths, and "select_result_Original" (false: photos are not kept at
 * original quality apart).
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model.name());
    }

    public void setShowCarema(boolean showCamera) {
        putExtra(PhotoPickerActivity.EXTRA_SHOW_CAMERA, showCamera);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_MAX_TOTAL, total);
    }

    /** Photos chosen earlier; they count against the maximum and come back in the result. */
    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, paths);
    }
}
