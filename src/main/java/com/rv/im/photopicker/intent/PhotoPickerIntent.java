package com.rv.im.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.rv.im.photopicker.PhotoPickerActivity;
import com.rv.im.photopicker.SelectModel;

import java.util.ArrayList;

/**
 * Opens the photo picker; its result holds "select_result" (paths) and "select_result_Original".
 */
public class PhotoPickerIntent extends Intent {

    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_SELECT_MODE, model.name());
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_DEFAULT_SELECTED, paths);
    }
}
