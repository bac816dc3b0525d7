package com.fenvolia.wrapper.statusbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Title bar container for screens that draw under a transparent status bar: it adds the status
 * bar's height to its top padding, so its children start just below the bar while its own
 * background fills the area behind the bar.
 */
public class StatusBarHeightView extends LinearLayout {

    public StatusBarHeightView(Context context) {
        this(context, null);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(getPaddingLeft(), getPaddingTop() + StatusBarUtil.getStatusBarHeight(context),
                getPaddingRight(), getPaddingBottom());
    }
}
