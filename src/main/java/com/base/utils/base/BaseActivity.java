package com.base.utils.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.sweetdialog.SweetDialogUtil;
import com.base.utils.R;
import com.base.utils.interf.OnInit;
import com.base.utils.ui.snack.TopSnackBarUtil;

/**
 * Base activity of the utils module. Subclasses set their own content view in onCreate and then
 * call {@link #onData()} and {@link #onView()} in the order they need. baseContext is this
 * activity from onCreate on. The toast, snackbar and dialog helpers post to the main handler, so
 * they may be called from any thread.
 */
public abstract class BaseActivity extends AppCompatActivity implements OnInit {

    protected Context baseContext;
    /**
     * One dialog slot per activity: showing a dialog dismisses the one shown before.
     */
    protected SweetAlertDialog sweetAlertDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseContext = this;
        // Fills this activity's ARouter-injected fields, as BaseFragment does.
        try {
            ARouter.getInstance().inject(this);
        } catch (Exception ignored) {
            // ARouter not initialised (e.g. the activity is started directly): nothing to inject
        }
    }

    public void showToastShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(baseContext, txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastLong(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(baseContext, txt, Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showSuccessShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showSuccessShort(BaseActivity.this, txt);
            }
        });
    }

    public void showWarnShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showWarnShort(BaseActivity.this, txt);
            }
        });
    }

    public void showErrorShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showErrorShort(BaseActivity.this, txt);
            }
        });
    }

    public void showSweetProgressDialog(final String title) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getProgressDialog(baseContext);
                sweetAlertDialog.setTitleText(title).setContentText(null).show();
            }
        });
    }

    public void showSweetErrorDialog(final String content) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getErrorDialog(baseContext);
                sweetAlertDialog.setTitleText(null)
                        .setContentText(content)
                        .setConfirmText(getString(R.string.resource_public_know))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Dismisses the dialog in the slot, if any.
     */
    public void dismissSweetDialog() {
        final SweetAlertDialog dialog = sweetAlertDialog;
        if (dialog != null) {
            sweetAlertDialog = null;
            BaseApp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        if (sweetAlertDialog != null && sweetAlertDialog.isShowing()) {
            sweetAlertDialog.dismiss();
        }
        sweetAlertDialog = null;
        super.onDestroy();
    }
}
