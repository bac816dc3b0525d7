/*
 * Glide target that shows a loaded bitmap, then sets the ImageView height so the bitmap keeps its
 * aspect ratio at the view's current width. The scale factor is passed to an optional listener
 * before the resize.
 */
package com.rv.home.rv.until;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {

    private ImageView target;
    private TransforationListener listener;

    public TransformationUtils(ImageView view, TransforationListener listener) {
        super(view);
        target = view;
        this.listener = listener;
    }

    @Override
    protected void setResource(Bitmap resource) {
        target.setImageBitmap(resource);
        if (resource == null) {
            return;
        }
        //根据Bitmap的宽高和ImageView的宽高计算Y轴的缩放比例
        int h = resource.getHeight();
        int w = resource.getWidth();
        // The scale is view width over bitmap width, and the 0.1 factors cancel. Example: a view
        // 1080 wide showing a 540x300 bitmap gives sx = 2.0 and a new height of 600.
        float sx = (float) (target.getWidth() * 0.1) / (float) (w * 0.1);
        if (listener != null) {
            listener.getSy(sx);   //设置高度的
        }

        //按这个比例设置ImageView的大小
        int newHeight = (int) (h * sx);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = newHeight;
        target.setLayoutParams(params);
    }

    /**
     * 内部接口
     */
    public interface TransforationListener {
        void getSy(float sy);
    }
}
