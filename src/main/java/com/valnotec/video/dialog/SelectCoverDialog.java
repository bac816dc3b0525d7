package com.valnotec.video.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Cover-picking dialog of the preview screen (the screen shows the covers in its own bar).
 */
public class SelectCoverDialog extends Dialog {

    public SelectCoverDialog(Context context) {
        super(context);
    }
}
