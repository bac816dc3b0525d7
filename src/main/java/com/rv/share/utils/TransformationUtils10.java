/*
 * Glide target that shows a loaded bitmap in its ImageView, then sets the view's height so the
 * view keeps the width:height ratio given to the constructor, using the view's current width.
 */
package com.rv.share.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

//按传入的宽高比例，根据控件当前宽度调整控件高度
public class TransformationUtils10 extends ImageViewTarget<Bitmap> {

    private ImageView target;
    private int width;
    private int height;
    public TransformationUtils10(ImageView view, int width , int height) {
        super(view);
        this.target = view;
        this.width = width;
        this.height = height;
    }


   @Override
    protected void setResource(Bitmap bitmap) {
        // The bitmap is set before the null check, so a null result clears the image and leaves
        // the height as it was.
        target.setImageBitmap(bitmap);
        if(bitmap ==null){
            return;
        }
        float scale;
        int newHeight;
        // The 0.1 factors cancel, so scale is view width over the given width; a view 1080 wide
        // with ratio 750:300 gives scale 1.44 and height 432, and a view not yet laid out (width
        // 0) gets height 0.
        scale = (float) (target.getWidth() * 0.1) / (float) (width * 0.1);

        newHeight = (int)  (height * scale);
        ViewGroup.LayoutParams params =target.getLayoutParams();
        params.height = newHeight;
        target.setLayoutParams(params);

    }
}
