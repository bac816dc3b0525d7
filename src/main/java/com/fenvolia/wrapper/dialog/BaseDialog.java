package com.fenvolia.wrapper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.util.ViewHolder;

/**
 * Base of the app's dialogs. The constructor inflates {@link #getViewLayout()}, sets it as the
 * content and calls {@link #helper(ViewHolder)} on it, so a dialog is filled as soon as it is
 * made (callers chain setters straight after {@code new}). Subclasses size and place the window
 * with {@link #setDialogParams(int, int, int)}.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.WrapperBaseDialog);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int layout = getViewLayout();
        if (layout != 0) {
            View contentView = LayoutInflater.from(getContext()).inflate(layout, null);
            setContentView(contentView);
            helper(new ViewHolder(contentView));
        }
    }

    /**
     * The dialog's layout (0 for none, when the subclass sets its own content).
     */
    @LayoutRes
    public abstract int getViewLayout();

    /**
     * Called from the constructor with the inflated content; fill the views here.
     */
    public void helper(ViewHolder holder) {
    }

    /**
     * Window width, height (pixels or LayoutParams.MATCH_PARENT / WRAP_CONTENT) and gravity.
     */
    public void setDialogParams(int width, int height, int gravity) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    public Context getDialogContext() {
        return getContext();
    }
}
