/*
 * Centered, full-width dialog that reports download progress. helper looks up the hint text and
 * the circular progress bar in the inflated layout. setContent then pushes a percentage into the
 * bar, and at completion hides the bar and shows a saved-to-album message.
 */
package com.rv.component.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.ViewHolder;
import com.rv.component.control.CircleNumberProgressBar;

public class DownloadLoadingDialog extends BaseDialog {

	CircleNumberProgressBar pb;
	TextView tv;

	public DownloadLoadingDialog(@NonNull Context context) {
		super(context);
		setDialogParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
	}

	@Override
	public void helper(ViewHolder holder) {
		super.helper(holder);
		tv = holder.getView(R.id.rv_hint);
		pb = holder.getView(R.id.pb_load);
	}

	public int getViewLayout() {
		return R.layout.dialog_download_loading;
	}

	public void setContent(int result) {
		// Updates sent before helper has bound the views are dropped.
		if (tv != null) {
			pb.setProgress(result);
			// Only exactly 100 counts as done; e.g. 99 keeps the bar visible.
			if (result == 100) {
				pb.setVisibility(View.GONE);
				tv.setText("已保存到相册，快去分享吧！");
			}
		}
	}

}
