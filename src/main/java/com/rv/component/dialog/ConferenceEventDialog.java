/*
 * Dialog centered on screen, spanning the full width with height wrapping its content, that shows
 * the rv_dialog_conference_event layout supplied to BaseDialog through getViewLayout.
 */
package com.rv.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

import com.fenvolia.wrapper.dialog.BaseDialog;

public class ConferenceEventDialog extends BaseDialog {
    public ConferenceEventDialog(@NonNull Context context) {
	    super(context);
        setDialogParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}

	@Override
    public int getViewLayout() {
		return R.layout.rv_dialog_conference_event;
	}

}
