package com.fenvolia.wrapper.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target for the cards of a two-column waterfall list: the view takes the card's width
 * and a height following the picture's proportions, but never more than {@link #MAX_RATIO}
 * times the width, so a very tall picture does not fill the whole column.
 */
public class TransformationUtil3 extends BitmapImageViewTarget {

    /** Tallest card: height at most 4/3 of the width. */
    public static final float MAX_RATIO = 4f / 3f;

    public TransformationUtil3(ImageView target) {
        super(target);
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource != null) {
            TransformationUtil.fitHeightToWidth(view, resource, MAX_RATIO);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        super.setResource(resource);
    }
}
