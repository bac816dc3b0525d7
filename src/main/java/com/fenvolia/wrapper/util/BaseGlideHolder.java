package com.fenvolia.wrapper.util;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.R;

/**
 * List item holder that can also load a picture with rounded corners into one of its views
 * (the order and goods lists).
 */
public class BaseGlideHolder extends BaseViewHolder {

    public BaseGlideHolder(View view) {
        super(view);
    }

    /**
     * Loads url into the view, cropped to fill it, corners rounded by radius dp; the app's
     * placeholder shows while loading and its error picture when the load fails.
     */
    public BaseGlideHolder loadRoundImage(Context context, String url, ImageView imageView, int radius) {
        load(context, url, imageView, options(imageView, radius));
        return this;
    }

    /** Same, decoding the picture at width x height pixels (values of 0 or less are ignored). */
    public BaseGlideHolder loadRoundImage(Context context, String url, ImageView imageView, int radius,
                                          int width, int height) {
        RequestOptions options = options(imageView, radius);
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        load(context, url, imageView, options);
        return this;
    }

    private static RequestOptions options(ImageView imageView, int radiusDp) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.glide_icon_placeholder)
                .error(R.drawable.glide_icon_error);
        int radius = imageView == null ? 0 : Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                radiusDp, imageView.getResources().getDisplayMetrics()));
        return radius > 0 ? options.transforms(new CenterCrop(), new RoundedCorners(radius)) : options.centerCrop();
    }

    private static void load(Context context, String url, ImageView imageView, RequestOptions options) {
        if (imageView == null) {
            return;
        }
        Context target = context != null ? context : imageView.getContext();
        if (target instanceof Activity && (((Activity) target).isFinishing() || ((Activity) target).isDestroyed())) {
            return;
        }
        Glide.with(target).load(url).apply(options).into(imageView);
    }
}
