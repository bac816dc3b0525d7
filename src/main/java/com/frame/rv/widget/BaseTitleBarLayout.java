/*
 * Title bar that inflates layout_title into itself and exposes setters for the title, back arrow
 * and three optional action views. init hides the text button and the collect and share icons.
 * Each matching setter makes its view visible and attaches a click listener, so an action appears
 * only once a caller configures it.
 */
package com.frame.rv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.rv.R;

/**
 * 描述：基类的标题栏frame
 */

public class BaseTitleBarLayout extends RelativeLayout {
    private ImageView backImageView;
    private TextView titleTextView;
    private TextView buttonView;
    /**
     * Public, so callers can change these icons directly, e.g. swapping the collect image, after
     * setButtonCollect has shown them.
     */
    public ImageView buttonCollect;
    public ImageView buttonShare;

    public BaseTitleBarLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseTitleBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTitleBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * attachToRoot is true, so the inflated views are children of this layout. The back arrow and
     * title keep whatever visibility layout_title gives them.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title, this, true);
        backImageView = (ImageView) view.findViewById(R.id.title_bar_back_image_view);
        titleTextView = (TextView) view.findViewById(R.id.title_bar_text_view);
        buttonView = (TextView) view.findViewById(R.id.title_bar_button_view);
        buttonCollect = (ImageView) view.findViewById(R.id.iv_collect);
        buttonShare = (ImageView) view.findViewById(R.id.iv_share);
        buttonView.setVisibility(GONE);
        buttonCollect.setVisibility(GONE);
        buttonShare.setVisibility(GONE);
    }

    /**
     * Visibility is set whatever the listener is, so even a null listener shows the share icon.
     */
    public void setButtonShare(OnClickListener listener) {
        buttonShare.setVisibility(VISIBLE);
        buttonShare.setOnClickListener(listener);
    }

    /**
     * Shows the collect icon and attaches the listener in a single call, the same way
     * setButtonShare works.
     */
    public void setButtonCollect(OnClickListener listener) {
        buttonCollect.setVisibility(VISIBLE);
        buttonCollect.setOnClickListener(listener);
    }

    /**
     * Shows the text button, sets its label and attaches the listener in a single call.
     */
    public void setButtonView(String str, OnClickListener listener) {
        buttonView.setVisibility(VISIBLE);
        buttonView.setText(str);
        buttonView.setOnClickListener(listener);
    }

    /**
     * A null listener hides the back arrow but leaves any earlier listener on it. A non-null
     * listener is attached without changing visibility, so an arrow hidden earlier stays hidden
     * until setBackVisibility is called.
     */
    public void setBackClickListener(OnClickListener listener) {
        if (listener == null) {
            setBackVisibility(GONE);
        } else {
            backImageView.setOnClickListener(listener);
        }
    }

    /**
     * Expects one of View's visibility constants, such as VISIBLE or GONE.
     */
    public void setBackVisibility(int visibility) {
        backImageView.setVisibility(visibility);
    }

    /**
     * Replaces the text of the title view.
     */
    public void setTitleText(String title) {
        titleTextView.setText(title);
    }


}
