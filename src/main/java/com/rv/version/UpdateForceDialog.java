/*
 * Shows download status in a dialog the user cannot close while the download runs. The dialog
 * registers with DownListenerManager when it is built and receives pending, paused, progress,
 * completed and error callbacks. A completed download closes it. A failed download lets the user
 * close it. Every dismiss also removes the dialog from the manager.
 */
package com.rv.version;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenvolia.wrapper.dialog.BaseDialog;

public class UpdateForceDialog extends BaseDialog implements DownListenerManager.DownListener {

  private TextView tvDownloadInfo;

  public UpdateForceDialog(@NonNull Context context) {
    this(context, 0);
  }

  public UpdateForceDialog(Context context, int themeResId) {
    super(context, themeResId);
    // Registration happens at construction; only dismiss removes it, so a dialog that is never
    // dismissed stays registered.
    DownListenerManager.getInstance().addDownListener(this);
    setDialogParams(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    // The dialog stays non-cancelable until error() re-enables cancelling.
    setCancelable(false);
    tvDownloadInfo = findViewById(R.id.tv_download_info);
  }

  @Override
  public int getViewLayout() {
    return R.layout.dialog_update_force_view;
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
    // The value is appended as given, with no clamping; 42 shows "下载中...42%".
    tvDownloadInfo.setText("下载中..." + progress + "%");
  }

  @Override
  public void completed() {
    tvDownloadInfo.setText("下载完成");
    // The overridden dismiss also unregisters this listener.
    dismiss();//下载完成，关闭对话框
  }

  @Override
  public void error() {
    tvDownloadInfo.setText("下载失败");
    // After a failure the user may close the dialog; the failure text stays on screen until then.
    setCancelable(true);
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Runs after super.dismiss, so every dismiss path, including completed(), unregisters this
    // dialog.
    DownListenerManager.getInstance().removeDownListener(this);//解除
  }
}
