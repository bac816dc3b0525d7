/*
 * Centered, full-width dialog holding a circular numbered progress bar. helper finds the bar in
 * the inflated layout, and setContent forwards a progress value to it.
 */
package com.rv.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.ViewHolder;
import com.rv.component.control.CircleNumberProgressBar;

public class ProgressBarDialog extends BaseDialog {

	CircleNumberProgressBar progressBar;

	public ProgressBarDialog(@NonNull Context context) {
		super(context);
		setDialogParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}

	@Override
	public void helper(ViewHolder holder) {
		super.helper(holder);
		progressBar = holder.getView(R.id.cnpb_progress_first);
	}

	public int getViewLayout() {
		return R.layout.dialog_progress_bar;
	}

	public void setContent(int result) {
		// Values sent before helper has bound the bar are silently dropped, not buffered for
		// later.
		if (progressBar != null) {
			progressBar.setProgress(result);
		}
	}

}
