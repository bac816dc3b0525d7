package com.valnotec.video.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Music-picking dialog of the preview screen (music is chosen on SelectMusicActivity).
 */
public class SelectMusicDialog extends Dialog {

    public SelectMusicDialog(Context context) {
        super(context);
    }
}
