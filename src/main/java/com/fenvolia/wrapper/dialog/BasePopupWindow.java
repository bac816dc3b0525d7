package com.fenvolia.wrapper.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.fenvolia.wrapper.util.ViewHolder;

/**
 * Base of the app's popup windows, the counterpart of {@link BaseDialog}: the constructor
 * inflates {@link #getViewLayout()} as the content and calls {@link #helper(ViewHolder)} on it,
 * so the popup's views are ready right after {@code new}. The popup is as wide as the screen and
 * as tall as its content, takes the focus (the back key closes it) and closes on a touch outside
 * unless the subclass turns that off.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Activity mActivity;
    protected View contentView;

    public BasePopupWindow(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
        contentView = LayoutInflater.from(activity).inflate(getViewLayout(), null, false);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        helper(new ViewHolder(contentView));
    }

    /** The popup's layout. */
    @LayoutRes
    public abstract int getViewLayout();

    /** Called from the constructor with the inflated content; fill the views here. */
    public void helper(ViewHolder holder) {
    }

    public Context getDialogContext() {
        return mActivity;
    }

    /** Call from the owning activity's onDestroy: closes the popup if it is still shown. */
    public void onDestroy() {
        if (isShowing()) {
            try {
                dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window was already removed together with the activity.
            }
        }
    }
}
