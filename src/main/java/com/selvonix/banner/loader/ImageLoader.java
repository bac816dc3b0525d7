package com.selvonix.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * How a Banner shows one of its images: the banner creates each page's view with
 * createImageView and hands it, with the element of the image list, to displayImage (e.g. to
 * load a URL with Glide).
 */
public abstract class ImageLoader {

    /**
     * Shows path (an element of the list given to Banner.setImages: a URL, a resource id, a
     * file...) in imageView.
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /**
     * The view of one page: a centre-cropped ImageView by default.
     */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
