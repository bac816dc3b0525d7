package com.rv.im.glide;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

/**
 * Shows a chat picture at most MAX_DP wide or high, keeping its aspect ratio.
 */
public class TransformationUtils extends ImageViewTarget<Bitmap> {

    private static final int MAX_DP = 140;

    public TransformationUtils(ImageView target) {
        super(target);
    }

    @Override
    protected void setResource(Bitmap resource) {
        if (resource == null) {
            return;
        }
        int max = (int) (MAX_DP * view.getResources().getDisplayMetrics().density);
        int w = resource.getWidth();
        int h = resource.getHeight();
        if (w > 0 && h > 0) {
            float scale = Math.min((float) max / w, (float) max / h);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (params != null) {
                params.width = Math.max(1, Math.round(w * scale));
                params.height = Math.max(1, Math.round(h * scale));
                view.setLayoutParams(params);
            }
        }
        view.setImageBitmap(resource);
    }
}
