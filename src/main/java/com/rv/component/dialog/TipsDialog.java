/*
 * Dialog centered on screen, spanning the full width with height wrapping its content, that shows
 * the rv_dialog_tips layout supplied to BaseDialog.
 */
package com.rv.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

import com.fenvolia.wrapper.dialog.BaseDialog;

/**
 弹窗
 */
public class TipsDialog extends BaseDialog {
	public TipsDialog(@NonNull Context context) {
		super(context);
		setDialogParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}

	@Override
	public int getViewLayout() {
		return R.layout.rv_dialog_tips;
	}
}
