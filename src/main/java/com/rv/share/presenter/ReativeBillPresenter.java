/*
 * Turns a ScrollView's content into a poster image to share or save. share(ScrollView) keeps the
 * view and shows a dialog with WeChat and Moments. A chosen target renders the view through
 * ShareUtils.getBitmapByView, saves it, wraps it in a UMImage and sends it through one reused
 * ShareAction. bitmap and image are cached after the first success, so every later share sends
 * that same image.
 */
package com.rv.share.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.ScrollView;
import android.widget.Toast;

import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.component.utils.ShareUtils;
import com.rv.share.view.ShareChoiceDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ReativeBillPresenter extends CommonPresenter {
    private ShareChoiceDialog dialog = null;
    private ShareAction shareAction = null;
    private ScrollView view = null;
    private Bitmap bitmap = null;
    private UMImage image = null;

    private ShareChoiceDialog.ShareListener myListener = new ShareChoiceDialog.ShareListener() {
        @Override
        public void wxShare() {
            if (image == null) {
                shareDeal();
            }
            if (image != null) {
                share(SHARE_MEDIA.WEIXIN, image, "");
            }
        }

        @Override
        public void wxCShare() {
            if (image == null) {
                shareDeal();
            }
            if (image != null) {
                share(SHARE_MEDIA.WEIXIN_CIRCLE, image, "");
            }
        }

        @Override
        public void qqShare() {
            if (image == null) {
                shareDeal();
            }
            if (image != null) {
                share(SHARE_MEDIA.QQ, image, "");
            }
        }

        @Override
        public void copyShare() {

        }

        @Override
        public void billShare() {

        }

        @Override
        public void close() {

        }

        private void shareDeal() {
            // An existing bitmap is kept, so a failed save is retried from the same render.
            if (view != null && bitmap == null) {
                bitmap = ShareUtils.getBitmapByView(view);
            }
            File file = null;
            if (bitmap != null) {
                file = ShareUtils.saveBitmapFile(getPresenterContext(), bitmap);
            }
            if (file != null) {
                image = new UMImage(getPresenterContext(), file);
                UMImage thumb = new UMImage(getPresenterContext(), file);
                image.setThumb(thumb);
                // QUALITY replaces SCALE on the next line, so it is the style used.
                image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
                image.compressFormat = Bitmap.CompressFormat.PNG;//用户分享透明背景的图片可以设置这种方式
            }
        }
    };

    /**
     * Renders and saves afresh on each call, independent of the share cache. A null view or a
     * failed save shows no toast.
     */
    public void saveBill(ScrollView view) {
        if (view != null) {
            Bitmap bitmap = ShareUtils.getBitmapByView(view);
            File file = null;
            if (bitmap != null) {
                file = ShareUtils.saveBitmapFile(getPresenterContext(), bitmap);
            }
            if (file != null) {
                Toast.makeText(getPresenterContext(), "海报保存在" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }
        }
    }

    public void share(ScrollView view) {
        this.view = view;
        // Created on the first call with QQ hidden; later calls reuse it, while the stored view is
        // updated every time.
        if (dialog == null) {
            dialog = new ShareChoiceDialog.Builder(getPresenterContext())
                    .setShareListener(myListener)
                    .setWxVisiable(true)
                    .setWxCVisiable(true)
                    .setQQVisiable(false)
                    .create();
        }
        dialog.show();
    }

    private void share(SHARE_MEDIA type, UMImage image, String content) {
        if (shareAction == null) {
            // No callback is set, so share results and errors are not reported. The context must
            // be an Activity for the cast.
            shareAction = new ShareAction((Activity) getPresenterContext()).setCallback(null);
        }
        shareAction.setPlatform(type)
                .withText(content)
                .withMedia(image);
        shareAction.share();
    }
}
