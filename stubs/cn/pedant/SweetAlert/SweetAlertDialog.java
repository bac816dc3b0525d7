// Stand-in for sweet-alert-dialog's cn.pedant.SweetAlert.SweetAlertDialog. The served AAR
// (cn.pedant.sweetalert:library 1.3) lacks the static isLargeConfirmButton that the app sets, so
// this class replaces the AAR's SweetAlertDialog*.class files (the build drops those from the
// class path); it keeps using the AAR's layout, animations and styles and its ProgressHelper,
// SuccessTickView and OptAnimationLoader. Written from this app's callers; not the library's code.
package cn.pedant.SweetAlert;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pnikosis.materialishprogress.ProgressWheel;

/**
 * A modal dialog with an icon by type (error, success, warning, spinning progress or none), a
 * title, an optional content text, a confirm button and, once a cancel text is set, a cancel
 * button. The setters return the dialog for chaining and may be called before or after show().
 * A button without a click listener closes the dialog with the out-animation; with one, the
 * listener decides (usually with {@link #dismissWithAnimation()}). Progress dialogs have no
 * confirm button.
 */
public class SweetAlertDialog extends Dialog implements View.OnClickListener {

    public static final int NORMAL_TYPE = 0;
    public static final int ERROR_TYPE = 1;
    public static final int SUCCESS_TYPE = 2;
    public static final int WARNING_TYPE = 3;
    public static final int CUSTOM_IMAGE_TYPE = 4;
    public static final int PROGRESS_TYPE = 5;

    /**
     * App-wide look of the confirm button: true stretches it over the dialog's width, false (the
     * default) keeps the layout's compact button.
     */
    public static boolean isLargeConfirmButton = false;

    private final int alertType;
    private final ProgressHelper progressHelper;
    private final Animation modalInAnim;
    private final Animation modalOutAnim;
    private final Animation errorInAnim;
    private final Animation errorXInAnim;
    private final Animation successBowAnim;
    private final Animation successLayoutAnim;

    private View dialogView;
    private TextView titleTextView;
    private TextView contentTextView;
    private Button confirmButton;
    private Button cancelButton;
    private FrameLayout errorFrame;
    private FrameLayout successFrame;
    private FrameLayout progressFrame;
    private FrameLayout warningFrame;
    private ImageView errorX;
    private SuccessTickView successTick;
    private View successLeftMask;
    private View successRightMask;

    private String titleText;
    private String contentText;
    private String cancelText;
    private String confirmText;
    private OnSweetClickListener cancelClickListener;
    private OnSweetClickListener confirmClickListener;
    private boolean closing;
    private boolean closeByCancel;

    public SweetAlertDialog(Context context) {
        this(context, NORMAL_TYPE);
    }

    public SweetAlertDialog(Context context, int alertType) {
        super(context, R.style.alert_dialog);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.alertType = alertType;
        progressHelper = new ProgressHelper(context);
        modalInAnim = OptAnimationLoader.loadAnimation(context, R.anim.modal_in);
        modalOutAnim = OptAnimationLoader.loadAnimation(context, R.anim.modal_out);
        errorInAnim = OptAnimationLoader.loadAnimation(context, R.anim.error_frame_in);
        errorXInAnim = OptAnimationLoader.loadAnimation(context, R.anim.error_x_in);
        successBowAnim = OptAnimationLoader.loadAnimation(context, R.anim.success_bow_roate);
        successLayoutAnim = OptAnimationLoader.loadAnimation(context, R.anim.success_mask_layout);
        modalOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Not from inside the animation callback: the view is still being drawn.
                dialogView.post(finishClosing);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /** Ends a dismissWithAnimation: after the out-animation, or after its duration at the latest. */
    private final Runnable finishClosing = new Runnable() {
        @Override
        public void run() {
            if (!closing) {
                return;
            }
            closing = false;
            dialogView.removeCallbacks(this);
            dialogView.setVisibility(View.GONE);
            if (closeByCancel) {
                SweetAlertDialog.super.cancel();
            } else {
                SweetAlertDialog.super.dismiss();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alert_dialog);
        dialogView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleTextView = findViewById(R.id.title_text);
        contentTextView = findViewById(R.id.content_text);
        errorFrame = findViewById(R.id.error_frame);
        errorX = findViewById(R.id.error_x);
        successFrame = findViewById(R.id.success_frame);
        successTick = findViewById(R.id.success_tick);
        successLeftMask = findViewById(R.id.mask_left);
        successRightMask = findViewById(R.id.mask_right);
        progressFrame = findViewById(R.id.progress_dialog);
        warningFrame = findViewById(R.id.warning_frame);
        confirmButton = findViewById(R.id.confirm_button);
        cancelButton = findViewById(R.id.cancel_button);
        progressHelper.setProgressWheel((ProgressWheel) findViewById(R.id.progressWheel));
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (isLargeConfirmButton) {
            ViewGroup.LayoutParams lp = confirmButton.getLayoutParams();
            if (lp instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) lp).width = 0;
                ((LinearLayout.LayoutParams) lp).weight = 1f;
                confirmButton.setLayoutParams(lp);
            }
        }

        setTitleText(titleText);
        setContentText(contentText);
        setCancelText(cancelText);
        setConfirmText(confirmText);
        showType();
    }

    private void showType() {
        errorFrame.setVisibility(alertType == ERROR_TYPE ? View.VISIBLE : View.GONE);
        successFrame.setVisibility(alertType == SUCCESS_TYPE ? View.VISIBLE : View.GONE);
        warningFrame.setVisibility(alertType == WARNING_TYPE ? View.VISIBLE : View.GONE);
        progressFrame.setVisibility(alertType == PROGRESS_TYPE ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(alertType == PROGRESS_TYPE ? View.GONE : View.VISIBLE);
        if (alertType == PROGRESS_TYPE) {
            progressHelper.spin();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        closing = false;
        dialogView.setVisibility(View.VISIBLE);
        dialogView.startAnimation(modalInAnim);
        if (alertType == ERROR_TYPE) {
            errorFrame.startAnimation(errorInAnim);
            errorX.startAnimation(errorXInAnim);
        } else if (alertType == SUCCESS_TYPE) {
            successTick.startTickAnim();
            successRightMask.startAnimation(successLayoutAnim);
            successLeftMask.startAnimation(successBowAnim);
        }
    }

    public int getAlerType() {
        return alertType;
    }

    public String getTitleText() {
        return titleText;
    }

    /** null or empty hides the title. */
    public SweetAlertDialog setTitleText(String text) {
        titleText = text;
        if (titleTextView != null) {
            setOptionalText(titleTextView, text);
        }
        return this;
    }

    public String getContentText() {
        return contentText;
    }

    /** null or empty hides the content text. */
    public SweetAlertDialog setContentText(String text) {
        contentText = text;
        if (contentTextView != null) {
            setOptionalText(contentTextView, text);
        }
        return this;
    }

    public String getCancelText() {
        return cancelText;
    }

    /** A text shows the cancel button; null hides it. */
    public SweetAlertDialog setCancelText(String text) {
        cancelText = text;
        if (cancelButton != null) {
            setOptionalText(cancelButton, text);
        }
        return this;
    }

    public String getConfirmText() {
        return confirmText;
    }

    /** null keeps the layout's default text. */
    public SweetAlertDialog setConfirmText(String text) {
        confirmText = text;
        if (confirmButton != null && text != null) {
            confirmButton.setText(text);
        }
        return this;
    }

    public SweetAlertDialog setCancelClickListener(OnSweetClickListener listener) {
        cancelClickListener = listener;
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(OnSweetClickListener listener) {
        confirmClickListener = listener;
        return this;
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    private static void setOptionalText(TextView view, String text) {
        if (text == null || text.isEmpty()) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == confirmButton) {
            if (confirmClickListener != null) {
                confirmClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        } else if (v == cancelButton) {
            if (cancelClickListener != null) {
                cancelClickListener.onClick(this);
            } else {
                dismissWithAnimation();
            }
        }
    }

    /** Back key / touch outside: the dialog animates out and is then cancelled. */
    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    /** Plays the out-animation, then dismisses. Before the dialog was shown it dismisses at once. */
    public void dismissWithAnimation() {
        dismissWithAnimation(false);
    }

    private void dismissWithAnimation(boolean fromCancel) {
        if (dialogView == null || !isShowing()) {
            if (fromCancel) {
                super.cancel();
            } else {
                super.dismiss();
            }
            return;
        }
        if (closing) {
            return;
        }
        closing = true;
        closeByCancel = fromCancel;
        if (alertType == PROGRESS_TYPE) {
            progressHelper.stopSpinning();
        }
        dialogView.startAnimation(modalOutAnim);
        // Also when no frame is drawn (the animation then never ends).
        dialogView.postDelayed(finishClosing, modalOutAnim.computeDurationHint() + 100);
    }

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }
}
