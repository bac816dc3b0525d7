package com.fenvolia.wrapper.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target for list thumbnails of a fixed size (goods and car cards): the view keeps its
 * size and the picture fills it, cropped around the centre.
 */
public class TransformationUtil2 extends BitmapImageViewTarget {

    public TransformationUtil2(ImageView target) {
        super(target);
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        super.setResource(resource);
    }
}
