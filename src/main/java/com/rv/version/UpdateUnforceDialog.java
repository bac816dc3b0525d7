/*
 * Progress dialog that follows the shared download. It registers with DownListenerManager while
 * shown and writes each state into a single text view. Because it is cancelable, the user can
 * close it without stopping the download.
 */
package com.rv.version;

import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvolia.wrapper.dialog.BaseDialog;

/**
 * Progress dialog for an optional update: it may be closed at any time (the download goes on)
 * and closes itself when the download ends.
 */
public class UpdateUnforceDialog extends BaseDialog implements DownListenerManager.DownListener {

    private final TextView tvDownloadInfo;

    public UpdateUnforceDialog(Context context, int themeResId) {
        super(context, themeResId);
        setDialogParams(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        setCancelable(true);
        tvDownloadInfo = findViewById(R.id.tv_download_info);
    }

    @Override
    public int getViewLayout() {
        // Reuses the forced dialog's layout, so both dialogs show the same view.
        return R.layout.dialog_update_force_view;
    }

    @Override
    public void show() {
        // The listener is attached only while the dialog is shown, and dismiss removes it.
        DownListenerManager.getInstance().addDownListener(this);
        super.show();
    }

    @Override
    public void dismiss() {
        // Closing with back also ends in dismiss, so the listener is removed on every path.
        DownListenerManager.getInstance().removeDownListener(this);
        super.dismiss();
    }

    @Override
    public void pending() {
        tvDownloadInfo.setText("下载准备中...");
    }

    @Override
    public void paused() {
        tvDownloadInfo.setText("下载暂停中...");
    }

    @Override
    public void progress(int progress) {
        // For example, 42 gives a text ending in "42%".
        tvDownloadInfo.setText("下载中..." + progress + "%");
    }

    @Override
    public void completed() {
        // Dismissing here also unregisters the dialog, which the copy-on-write list allows during
        // notification.
        dismiss();
    }

    @Override
    public void error() {
        tvDownloadInfo.setText("下载失败");
    }
}
