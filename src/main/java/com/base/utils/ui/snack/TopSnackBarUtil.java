/*
 * Builds a Snackbar on the activity's android.R.id.content view, then restyles its view:
 * background colour, white message text of up to three lines, and top gravity when the view's
 * layout params allow it. The six showX helpers only pick one of the three colours and a short or
 * long length before delegating to show. show does all the work and returns the Snackbar, so a
 * caller can dismiss it early.
 */
package com.base.utils.ui.snack;

import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows a coloured Snackbar at the top of an activity's content: green for success, orange for
 * a warning, red for an error. A null activity, or one that is finishing, shows nothing.
 */
public class TopSnackBarUtil {

    /**
     * Parsed once when the class loads; they are public, so a caller can pass one of them straight
     * to show with its own duration.
     */
    public static final int COLOR_SUCCESS = Color.parseColor("#4CAF50");
    public static final int COLOR_WARN = Color.parseColor("#FF9800");
    public static final int COLOR_ERROR = Color.parseColor("#F44336");

    public static Snackbar showSuccessShort(FragmentActivity activity, String text) {
        return show(activity, text, COLOR_SUCCESS, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar showSuccessLong(FragmentActivity activity, String text) {
        return show(activity, text, COLOR_SUCCESS, Snackbar.LENGTH_LONG);
    }

    public static Snackbar showWarnShort(FragmentActivity activity, String text) {
        return show(activity, text, COLOR_WARN, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar showWarnLong(FragmentActivity activity, String text) {
        return show(activity, text, COLOR_WARN, Snackbar.LENGTH_LONG);
    }

    public static Snackbar showErrorShort(FragmentActivity activity, String text) {
        return show(activity, text, COLOR_ERROR, Snackbar.LENGTH_SHORT);
    }

    public static Snackbar showErrorLong(FragmentActivity activity, String text) {
        return show(activity, text, COLOR_ERROR, Snackbar.LENGTH_LONG);
    }

    /**
     * Returns the shown Snackbar, or null when nothing could be shown.
     */
    public static Snackbar show(FragmentActivity activity, String text, int backgroundColor, int duration) {
        // A finishing activity is skipped, so no bar is attached to a window that is closing.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return null;
        }
        // A null text is shown as an empty message instead of being handed on as null.
        Snackbar snackbar = Snackbar.make(content, text == null ? "" : text, duration);
        View view = snackbar.getView();
        view.setBackgroundColor(backgroundColor);
        // The message view is found by the design library's id; if that lookup returns null, the
        // bar keeps its default text styling and only the background changes.
        TextView textView = view.findViewById(android.support.design.R.id.snackbar_text);
        if (textView != null) {
            textView.setTextColor(Color.WHITE);
            textView.setMaxLines(3);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Gravity applies only when the Snackbar's view carries FrameLayout params; with any other
        // params type the bar stays where Snackbar puts it.
        if (lp instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) lp;
            params.gravity = Gravity.TOP;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The changed params are set back on the view so it lays itself out again with the new
            // gravity and width.
            view.setLayoutParams(params);
        }
        snackbar.show();
        return snackbar;
    }
}
