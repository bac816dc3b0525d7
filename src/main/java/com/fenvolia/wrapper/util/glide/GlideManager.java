package com.fenvolia.wrapper.util.glide;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvolia.wrapper.R;

/**
 * Loads images into views with the app's defaults: a grey placeholder while loading and an
 * error picture when the load fails. Requests follow the lifecycle of the screen given to
 * {@link #getInstance(Context)}; nothing is loaded for a screen that is already destroyed.
 * Models are what Glide accepts: a URL string, a Uri, a File, a drawable id...
 */
public class GlideManager {

    private final Context context;

    private GlideManager(Context context) {
        this.context = context;
    }

    /** A loader bound to the given screen (or the application for other contexts). */
    public static GlideManager getInstance(Context context) {
        return new GlideManager(context);
    }

    /** Loads the model as it is. */
    public void loadImage(Object model, ImageView imageView) {
        load(model, imageView, defaults());
    }

    /** Loads the model, showing the given drawable while loading and when the load fails. */
    public void loadImage(Object model, ImageView imageView, @DrawableRes int placeholder) {
        load(model, imageView, new RequestOptions().placeholder(placeholder).error(placeholder));
    }

    /** Loads a drawable of the app, without placeholder or fade (tab icons switch at once). */
    public void loadImage2(@DrawableRes int resId, ImageView imageView) {
        load(resId, imageView, new RequestOptions().dontAnimate());
    }

    /** Fills the view (centre crop) with corners rounded by radius dp. */
    public void loadRoundImage(String url, ImageView imageView, int radius) {
        load(url, imageView, rounded(defaults(), imageView, radius, true));
    }

    /** Shows the whole image, scaled as the view says, with corners rounded by radius dp. */
    public void loadRoundImage2(Object model, ImageView imageView, int radius) {
        load(model, imageView, rounded(defaults(), imageView, radius, false));
    }

    /** Crops the image to a circle (avatars). */
    public void loadCircleImage(Object model, ImageView imageView) {
        load(model, imageView, defaults().circleCrop());
    }

    private static RequestOptions defaults() {
        return new RequestOptions()
                .placeholder(R.drawable.glide_icon_placeholder)
                .error(R.drawable.glide_icon_error);
    }

    private void load(Object model, ImageView imageView, RequestOptions options) {
        if (imageView == null) {
            return;
        }
        RequestManager manager = requestManager(imageView);
        if (manager == null) {
            return;
        }
        manager.load(model).apply(options).into(imageView);
    }

    private RequestManager requestManager(ImageView imageView) {
        Context target = context != null ? context : imageView.getContext();
        if (target instanceof Activity) {
            Activity activity = (Activity) target;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        return Glide.with(target);
    }

    private static RequestOptions rounded(RequestOptions options, ImageView view, int radiusDp, boolean crop) {
        int radius = view == null ? 0 : Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                radiusDp, view.getResources().getDisplayMetrics()));
        if (radius <= 0) {
            return crop ? options.centerCrop() : options;
        }
        return crop ? options.transforms(new CenterCrop(), new RoundedCorners(radius))
                : options.transform(new RoundedCorners(radius));
    }
}
