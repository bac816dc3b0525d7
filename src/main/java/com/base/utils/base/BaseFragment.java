/*
 * Base for fragments that give user feedback through toasts, top snack bars and SweetAlert
 * dialogs. Every show method posts its work to BaseApp's main-thread handler, so callers on other
 * threads still get the UI work done on the main thread, in posting order. Dialogs go through one
 * static sweetAlertDialog slot that is shared by all instances of every subclass. Each dialog
 * method first dismisses whatever the slot holds, then builds a new dialog through SweetDialogUtil
 * and stores it there. baseContext is set in onAttach, so toasts and dialogs need the fragment to
 * be attached before the posted task runs.
 */
package com.base.utils.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.sweetdialog.SweetDialogUtil;
import com.base.utils.R;
import com.base.utils.interf.OnInit;
import com.base.utils.ui.snack.TopSnackBarUtil;

import java.io.Serializable;
import java.util.Map;

public abstract class BaseFragment extends Fragment implements OnInit, Serializable {

    protected Context baseContext;
    /**
     * Optional string parameters handed in through setMap. The field is null until set and is only
     * returned by getMap.
     */
    protected Map<String, String> map;
    /**
     * Static, so one dialog slot is shared by every BaseFragment instance, and showing a dialog
     * from one fragment dismisses another fragment's dialog. The lint suppression covers holding a
     * Context-bound object in a static field.
     */
    @SuppressLint("StaticFieldLeak")
    protected static SweetAlertDialog sweetAlertDialog;


    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    /**
     * Stores the attaching context, which the toast and dialog tasks read when they run. Before
     * attach, the context is still null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets ARouter fill the injectable fields of subclasses, such as route arguments, so those
        // fields are ready once a subclass's super.onCreate returns.
        ARouter.getInstance().inject(this);
    }

    /**
     * Posts the toast rather than showing it directly, so a call from a background thread still
     * reaches the main looper. The text is captured now, but the context is read when the task
     * runs.
     */
    public void showToastShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                //可见提示
                Toast.makeText(baseContext, txt, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showToastLong(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                //可见提示
                Toast.makeText(baseContext, txt, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * The snack-bar variants use the host activity as returned by getActivity when the posted task
     * runs, not at call time.
     */
    public void showSuccessShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showSuccessShort(getActivity(), txt);
            }
        });
    }

    public void showWarnLong(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showWarnLong(getActivity(), txt);
            }
        });
    }

    public void showWarnShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showWarnShort(getActivity(), txt);
            }
        });
    }

    public void showErrorShort(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showErrorShort(getActivity(), txt);
            }
        });
    }

    public void showErrorLong(final String txt) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                TopSnackBarUtil.showErrorLong(getActivity(), txt);
            }
        });
    }

    /**
     * Shows a two-button warning dialog. Cancel gets a null listener, and confirm gets
     * confirmListener, which receives the dialog that was clicked.
     */
    public void showSweetWarnDialog(final String title, final SweetAlertDialog.OnSweetClickListener confirmListener) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                // Empties the shared slot first. The old dialog is scheduled to close, and the new
                // one built below takes its place in the slot.
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getWarningDialog(baseContext);
                // Content text and cancel listener are reset to null explicitly. The labels come
                // from getString, which needs the fragment to be attached when this task runs.
                sweetAlertDialog.setTitleText(title)
                        .setContentText(null)
                        .setCancelText(getString(R.string.resource_public_cancel))
                        .setCancelClickListener(null)
                        .setConfirmText(getString(R.string.resource_public_confirm))
                        .setConfirmClickListener(confirmListener)
                        .show();

            }
        });
    }

    /**
     * Progress dialog with no buttons set. It stays up until dismissSweetDialog or another show
     * method replaces it.
     */
    public void showSweetProgressDialog(final String title) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getProgressDialog(baseContext);
                sweetAlertDialog.setTitleText(title)
                        .setContentText(null)
                        .show();
            }
        });
    }

    /**
     * Error dialog with content text only. Its confirm button closes the dialog with the library's
     * animation.
     */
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
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // The parameter shadows the static field, so this closes the
                                // dialog that was clicked, not whatever the slot holds by then.
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });

    }

    public void showSweetSuccessDialog(final String title) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getSuccessDialog(baseContext);
                sweetAlertDialog.setTitleText(title)
                        .setConfirmText(getString(R.string.resource_public_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Same success dialog as showSweetSuccessDialog, but it also schedules a close one second
     * after showing.
     */
    public void showSweetSuccessDialogAndDelayClose(final String title) {
        BaseApp.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                dismissSweetDialog();
                sweetAlertDialog = SweetDialogUtil.getSuccessDialog(baseContext);
                sweetAlertDialog.setTitleText(title)
                        .setConfirmText(getString(R.string.resource_public_ok))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                            }
                        })
                        .show();
                // Closes the dialog held in the slot when the task fires after 1000 ms. That is
                // this dialog unless another show call has replaced it within that second.
                BaseApp.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissSweetDialog();
                    }
                }, 1000);
            }
        });
    }

    /**
     * Clears the slot at once and posts the animated close of the dialog it held. When the slot is
     * empty it does nothing, so repeated calls close a given dialog only once.
     */
    public void dismissSweetDialog() {
        // Take the current dialog now so a dialog shown right after this call is not dismissed
        final SweetAlertDialog dialog = sweetAlertDialog;
        if (dialog != null) {
            sweetAlertDialog = null;
            BaseApp.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    dialog.dismissWithAnimation();
                }
            });
        }
    }

}
