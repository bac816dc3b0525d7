/*
 * Prompts the user to update, using a builder that fills the prompt from an UpdateBean. The prompt
 * shows the version name and HTML update notes, and hides the close icon when the update is
 * forced. The update button calls the caller's DownloadListener. The caller then uses
 * showDownDialog to swap the prompt for a progress dialog. setData must come before create or
 * show, and create must have run before showDownDialog, which dismisses the stored prompt.
 */
package com.rv.version;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.rv.version.bean.UpdateBean;

public class VersionUpdateDialog extends BaseDialog {

  public VersionUpdateDialog(@NonNull Context context) {
    super(context);
  }

  /**
   * Only this constructor sets full width and centering; the one-argument form keeps the base
   * defaults.
   */
  public VersionUpdateDialog(Context context, int themeResId) {
    super(context, themeResId);
    setDialogParams(WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
  }

  @Override
  public int getViewLayout() {
    return R.layout.dialog_update_view;
  }

  public static class Builder {
    private Context mContext;
    private DownloadListener mListener;
    private TextView txtContent;
    private TextView tvVersionName;
    private Button btnUpdate;
    private ImageView imgClose;
    private VersionUpdateDialog dialog;
    private UpdateForceDialog forceDialog;
    private UpdateUnforceDialog updateUnforceDialog;
    private UpdateBean updateBean;

    /**
     * The listener may be null; the update button then does nothing.
     */
    public Builder(Context context, DownloadListener listener) {
      this.mContext = context;
      this.mListener = listener;
    }

    public Builder show() {
      // Each call builds a new dialog and overwrites the stored one, so showDownDialog dismisses
      // only the latest.
      create().show();
      return this;
    }

    public Builder setData(UpdateBean updateBean) {
      this.updateBean = updateBean;
      return this;
    }

    public VersionUpdateDialog create() {
      // instantiate the dialog with the custom Theme
      LayoutInflater inflater = (LayoutInflater) mContext
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      dialog = new VersionUpdateDialog(mContext, R.style.DialogActivityTheme);
      View layout = inflater.inflate(R.layout.dialog_update_view, null);
      dialog.addContentView(layout, new WindowManager.LayoutParams(
          WindowManager.LayoutParams.MATCH_PARENT,
          WindowManager.LayoutParams.WRAP_CONTENT));

      tvVersionName = layout.findViewById(R.id.tv_version_name);
      txtContent = layout.findViewById(R.id.txt_content);
      btnUpdate = layout.findViewById(R.id.btn_update);
      imgClose = layout.findViewById(R.id.img_close);

      // The button does not dismiss the prompt itself; that happens in showDownDialog.
      btnUpdate.setOnClickListener(v -> {
        if (mListener != null) {
          mListener.download();
        }
      });

      imgClose.setOnClickListener(v -> {
        dialog.dismiss();
      });


      if (updateBean != null) {//更新信息
        if (!TextUtils.isEmpty(updateBean.getUpdateInfo())) {//更新信息
          // Html.fromHtml lets the update notes carry markup; empty notes leave the layout's
          // default text.
          txtContent.setText(Html.fromHtml(updateBean.getUpdateInfo()));
        }
        if (!TextUtils.isEmpty(updateBean.getServerVersionName())) {//版本名称
          tvVersionName.setText(updateBean.getServerVersionName());
        }
        // With no close icon and the non-cancelable setting below, a forced prompt can only be
        // closed by showDownDialog.
        if (updateBean.getForce()) {//强制更新
          imgClose.setVisibility(View.GONE);
        } else {//非强制更新
          imgClose.setVisibility(View.VISIBLE);
        }
      }
      // This applies even when no UpdateBean was set.
      dialog.setCancelable(false);
      dialog.setContentView(layout);
      return dialog;
    }

    public void showDownDialog() {
      // Progress dialogs appear only when the context is an Activity whose class is named exactly
      // MainActivity. Elsewhere the download is just signalled. The optional-update dialog is created
      // once per Builder and then reused; the forced one is created again once it is no longer shown.
      if (mContext instanceof Activity
          && "MainActivity".equals(((Activity) mContext).getClass().getSimpleName())) {
        // updateBean must be non-null here, or getForce throws.
        if (updateBean.getForce()) {
          // A forced dialog that is still showing is reused. A dismissed one has already
          // unregistered itself, so a new one is built and registers.
          if (forceDialog == null || !forceDialog.isShowing()) {
            forceDialog = new UpdateForceDialog(mContext, R.style.DialogActivityTheme);
          }
          forceDialog.show();
        } else {
          if (updateUnforceDialog == null) {
            updateUnforceDialog = new UpdateUnforceDialog(mContext, R.style.DialogActivityTheme);
          }
          updateUnforceDialog.show();
        }
      }
      // Sent after the progress dialog is built, so a forced dialog, which registered in its
      // constructor, shows its preparing text.
      DownListenerManager.getInstance().notifyPendChange();//通知下载准备中
      // The prompt is dismissed on every path, which needs create to have set the dialog.
      dialog.dismiss();
    }

    /**
     * Called when the user taps the update button.
     */
    public interface DownloadListener {
      void download();
    }
  }
}
