/*
 * Placeholder layout that inflates layout_tips into itself, holding an image, a button and a
 * progress bar. setData decides visibility from the list passed in: a non-empty list hides the
 * whole layout, while null or empty shows the image alone.
 */
package com.frame.rv.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.frame.rv.R;

import java.util.List;

/**
 * 描述：加载过程中的提示frame
 */

public class BaseTipsLayout extends RelativeLayout {
    private ImageView tipsImageView;
    private TextView buttonView;
    private ProgressBar progressBar;

    public BaseTipsLayout(Context context) {
        super(context);
        init(context);
    }


    public BaseTipsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseTipsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * attachToRoot is true, so the inflated children become children of this layout and the
     * returned view is this layout itself. The image and button start hidden, while the progress
     * bar keeps the visibility it was inflated with.
     */
    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_tips, this, true);
        tipsImageView = (ImageView) view.findViewById(R.id.tips_image_view);
        buttonView = (TextView) view.findViewById(R.id.tips_button_view);
        progressBar = view.findViewById(R.id.tips_progress_bar);
        buttonView.setVisibility(GONE);
        tipsImageView.setVisibility(GONE);
    }

    /**
     * The Integer is unboxed for setImageResource, so passing null throws a NullPointerException.
     */
    public void setTipsImageView(Integer src) {
        tipsImageView.setImageResource(src);
    }

    /**
     * Example: a list of three items hides this layout. Null or an empty list makes it visible,
     * hides the progress bar, shows the image and hides the button.
     */
    public void setData(List list) {
        if (list != null && list.size() > 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);

            progressBar.setVisibility(GONE);
            tipsImageView.setVisibility(VISIBLE);
            buttonView.setVisibility(GONE);
        }

    }


}
