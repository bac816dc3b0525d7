/*
 * Builds a poster from a CardView and shares or saves it. showShareDialog stores the card and
 * shows a dialog offering WeChat and WeChat Moments. Choosing either renders the card to a bitmap,
 * writes it as a JPEG, wraps it in a UMImage and hands it to one reused ShareAction. bitmap and
 * image are built once and reused by both targets, and detachView recycles the bitmap. saveBill
 * takes a separate path through ShareUtils, while the set* methods fill the avatar, name, QR code
 * and top image from the cached user or from cookies.
 */
package com.rv.share.presenter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.base.utils.ui.image.round.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.RvCache;
import com.rv.component.utils.ShareUtils;
import com.rv.component.utils.StorageUtils;
import com.rv.component.utils.ZxingUtils;
import com.rv.share.R;
import com.rv.share.utils.TransformationUtils;
import com.rv.share.view.ShareChoiceDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BillPresenter extends CommonPresenter {
    private ShareChoiceDialog dialog = null;
    private ShareAction shareAction = null;
    private CardView view = null;
    /**
     * Rendered on the first share and then reused; a later showShareDialog with another card does
     * not replace it.
     */
    private Bitmap bitmap = null;
    /**
     * Once non-null, both share targets send this same image without rendering again.
     */
    private UMImage image = null;
    private UserInfoBean userInfoBean;

    public BillPresenter() {
        // Read once here and may be null, in which case setHeader and setName fall back to
        // cookies.
        userInfoBean = (UserInfoBean) RvCache.getInstance().get(CacheEnum.USER);
    }

    public void showShareDialog(CardView view) {
        this.view = view;
        // Built on the first call only, with QQ hidden; later calls just show it again.
        if (dialog == null) {
            dialog = new ShareChoiceDialog.Builder(getPresenterContext())
                    .setShareListener(myListener)
                    .setWxVisiable(true)
                    .setWxCVisiable(true)
                    .setQQVisiable(false).create();
        }
        dialog.show();
    }

    /**
     * Uses ShareUtils' own render and save helpers rather than this class's. A null view or a
     * failed save ends quietly with no toast.
     */
    public void saveBill(View view) {
        if (view != null) {
            Bitmap bitmap = ShareUtils.viewConversionBitmap(view);
            File file = null;
            if (bitmap != null) {
                file = ShareUtils.saveBitmapFile(getPresenterContext(), bitmap);
            }
            if (file != null) {
                Toast.makeText(getPresenterContext(), "海报保存在" + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only error and cancel are logged; start and success do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.e("BillPresenter", "shareonError:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.e("BillPresenter", "shareonCancel");
        }
    };

    private ShareChoiceDialog.ShareListener myListener = new ShareChoiceDialog.ShareListener() {
        @Override
        public void wxShare() {
            // If shareDeal cannot produce a file, image stays null and the tap does nothing, with
            // no message.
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
            // A bitmap left from an earlier failed save is reused, so only the file write is
            // retried.
            if (view != null && bitmap == null) {
                bitmap = viewConversionBitmap(view);
            }
            File file = null;
            if (bitmap != null) {
                file = saveBitmapFile(bitmap);
            }
            if (file != null) {
                image = new UMImage(getPresenterContext(), file);

                UMImage thumb = new UMImage(getPresenterContext(), file);
                image.setThumb(thumb);
                // The next line overwrites this one, so QUALITY is the style in effect.
                image.compressStyle = UMImage.CompressStyle.SCALE;//大小压缩，默认为大小压缩，适合普通很大的图
                image.compressStyle = UMImage.CompressStyle.QUALITY;//质量压缩，适合长图的分享
                image.compressFormat = Bitmap.CompressFormat.PNG;//用户分享透明背景的图片可以设置这种方式

            }
        }
    };

    private void share(SHARE_MEDIA type, String content) {
        if (shareAction == null) {
            shareAction = new ShareAction((Activity) getPresenterContext()).setCallback(shareListener);
        }

        shareAction.setPlatform(type)
                .withText(content);
        shareAction.share();
    }

    private void share(SHARE_MEDIA type, UMImage image, String content) {
        if (shareAction == null) {
            // The presenter context is cast to Activity, so the presenter must be attached to one
            // or this cast throws.
            shareAction = new ShareAction((Activity) getPresenterContext()).setCallback(shareListener);
        }
        shareAction.setPlatform(type)
                .withText(content)
                .withMedia(image);
        shareAction.share();
    }

    /**
     * Draws v at its current size onto a white ARGB bitmap: a 300x500 view at x=10, y=20 is laid
     * out to (10, 20, 310, 520) and drawn into a 300x500 bitmap. The view must already be
     * measured, since a zero width or height makes createBitmap throw.
     */
    public Bitmap viewConversionBitmap(View v) {
        int w = v.getWidth();
        int h = v.getHeight();
        int x = (int) v.getX();
        int y = (int) v.getY();
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        c.drawColor(Color.WHITE);
        /** 如果不设置canvas画布为白色，则生成透明 */
        v.layout(x, y, w + x, h + y);
        v.draw(c);
        return bmp;
    }

    private File saveBitmapFile(Bitmap bitmap) {
        File file;
        // mkdirs creates the photo directory and any missing parents on first use.
        file = new File(StorageUtils.getPhotoSavePath(getPresenterContext()));
        if (!file.exists()) {
            file.mkdirs();
        }
        // The current time in millis gives each save its own name, e.g. a value of 1234 gives
        // 1234.jpg.
        String name = System.currentTimeMillis() + ".jpg";
        File fileImage = new File(file, name);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(fileImage));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failed write returns null so the caller skips the share, and the finally block
            // still closes the stream.
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after a successful write, so the gallery is told only about files that were
        // written in full.
        StorageUtils.notifyImageChange(getPresenterContext(), fileImage.getPath());
        return fileImage;
    }

    @Override
    public void detachView() {
        super.detachView();
        // Frees the poster bitmap cached by shareDeal when the view detaches.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }


    public void setHeader(RoundImageView imageView) {
        String url;
        // The cached user wins even when its URL is empty. The headerurl cookie is read only when
        // there is no user data, and an empty result loads nothing.
        if (userInfoBean != null && userInfoBean.getData() != null) {
            url = userInfoBean.getData().getHeadimgurl();
        } else {
            url = Cookie.getStringValue(getPresenterContext(), "headerurl", "");
        }
        if (!TextUtils.isEmpty(url)) {
            GlideManager.getInstance(getPresenterContext()).loadImage(url, imageView, R.drawable.icon_bill_defult);
        }
    }

    public void setName(TextView tvNmae) {
        String name;
        // Fallback order: cached nickname, then the nickname cookie, then the username cookie,
        // then a fixed default. A user who is present with an empty nickname skips the cookies and
        // goes straight to the default.
        if (userInfoBean != null && userInfoBean.getData() != null) {
            name = userInfoBean.getData().getNickname();
        } else {
            if (!TextUtils.isEmpty(Cookie.getStringValue(getPresenterContext(), "nickname", ""))) {
                name = Cookie.getStringValue(getPresenterContext(), "nickname", "");
            } else {
                name = Cookie.getStringValue(getPresenterContext(), "username", "");
            }
        }

        if (TextUtils.isEmpty(name)) {
            name = "潮惠玩";
        }
        tvNmae.setText(name);
    }


    public void setCode(String content, ImageView imageView) {
        if (!TextUtils.isEmpty(content)) {
            // Builds a square QR code 100dp per side, converted to pixels; empty content leaves
            // the ImageView unchanged.
            Bitmap bitmap = ZxingUtils.createQRImage(content, DisplayUtil.dip2px(getPresenterContext(), 100), DisplayUtil.dip2px(getPresenterContext(), 100), null);
            imageView.setImageBitmap(bitmap);
        }
    }


    public void setImgTop(String url, ImageView imageView) {
        if (!TextUtils.isEmpty(url)) {
            GlideOptions glideOptions = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                    .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
            TransformationUtils target = new TransformationUtils(imageView);
            // Uses rounded corners of radius 20 px and overrides the size to the ImageView's
            // current size. Hardware bitmaps are disallowed so the result can be drawn onto a
            // software Canvas such as the one in viewConversionBitmap.
            Glide.with(getPresenterContext()).asBitmap().load(url).apply(glideOptions)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)).override(imageView.getWidth(), imageView.getHeight()).disallowHardwareConfig())
                    .into(target);
        }
    }

}
