package com.fenvolia.wrapper.util;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Glide target for full-width pictures (posters, banners): the picture is shown across the
 * view's width and the view's height is set to keep the picture's proportions, so nothing is
 * cropped or stretched.
 */
public class TransformationUtil extends BitmapImageViewTarget {

    public TransformationUtil(ImageView target) {
        super(target);
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource != null) {
            fitHeightToWidth(view, resource, 0f);
        }
        super.setResource(resource);
    }

    /**
     * Sets the view's height from its width and the bitmap's proportions; maxRatio above 0 caps
     * the height at that many times the width.
     */
    static void fitHeightToWidth(ImageView view, Bitmap bitmap, float maxRatio) {
        int width = view.getWidth();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (width <= 0 && params != null && params.width > 0) {
            width = params.width;
        }
        if (width <= 0 || bitmap.getWidth() <= 0 || params == null) {
            return;
        }
        float ratio = (float) bitmap.getHeight() / bitmap.getWidth();
        if (maxRatio > 0f && ratio > maxRatio) {
            ratio = maxRatio;
        }
        int height = Math.round(width * ratio);
        if (params.height != height) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }
}
