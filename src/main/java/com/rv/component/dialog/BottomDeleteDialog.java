/*
 * Dialog anchored to the bottom of the screen, spanning the full width with height wrapping its
 * content, that shows the dialog_delete_bottom layout supplied to BaseDialog.
 */
package com.rv.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

import com.fenvolia.wrapper.dialog.BaseDialog;

public class BottomDeleteDialog extends BaseDialog {
	public BottomDeleteDialog(@NonNull Context context) {
		super(context);
		setDialogParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
	}

	@Override
	public int getViewLayout() {
		return R.layout.dialog_delete_bottom;
	}
}
