package com.rv.share.utils;

import android.widget.ImageView;

import com.fenvolia.wrapper.util.TransformationUtil;

/**
 * Glide bitmap target that shows the picture across the view's width and sets the view's height
 * to the picture's proportions (posters, guide pages, promotion pop-ups).
 */
public class TransformationUtils extends TransformationUtil {

    public TransformationUtils(ImageView target) {
        super(target);
    }
}
