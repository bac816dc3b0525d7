/*
 * Offers share actions for a link through the Umeng ShareAction API and styles the icons of a
 * share bar. shareWx, shareQQ and shareWxC each wrap the URL, title, description and a bundled
 * thumbnail into a UMWeb and send it to one platform. shareMore stores its arguments in fields and
 * shows a ShareChoiceDialog whose listener reads those fields when a button is tapped, so the
 * dialog acts on the latest values passed in. All share paths reuse one lazily created ShareAction
 * tied to the presenter context, which is cast to Activity.
 */
package com.rv.share.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.component.utils.DisplayUtil;
import com.rv.component.utils.ShareUtils;
import com.rv.share.R;
import com.rv.share.ReativeBillActivity;
import com.rv.share.view.ShareChoiceDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class SharePresenter extends CommonPresenter {

    /**
     * Created on the first share and kept afterwards; every share call sets the platform and media
     * again before share(), so whatever one call leaves behind is replaced by the next.
     */
    private ShareAction shareAction = null;
    /**
     * Edge length in dp of each share icon, converted to pixels with DisplayUtil.dip2px on each
     * use.
     */
    private int drawableSize = 70;

    /**
     * Gives each of the four views a square top drawable and makes it visible. setBounds must come
     * before setCompoundDrawables, which does not size the drawable itself; without it the icon
     * would have no size.
     */
    public void setShareImage(Context context, TextView wxView, TextView pengyouView, TextView copyView, TextView moreView) {
        Drawable weixinDrawable = context.getResources().getDrawable(R.drawable.icon_share_weixin);
        weixinDrawable.setBounds(0, 0, DisplayUtil.dip2px(context, drawableSize), DisplayUtil.dip2px(context, drawableSize));
        wxView.setCompoundDrawables(null, weixinDrawable, null, null);
        wxView.setVisibility(View.VISIBLE);
        Drawable pengyouDrawable = context.getResources().getDrawable(R.drawable.icon_share_wx_circle);
        pengyouDrawable.setBounds(0, 0, DisplayUtil.dip2px(context, drawableSize), DisplayUtil.dip2px(context, drawableSize));
        pengyouView.setCompoundDrawables(null, pengyouDrawable, null, null);
        pengyouView.setVisibility(View.VISIBLE);
        Drawable copyDrawable = context.getResources().getDrawable(R.drawable.icon_share_code);
        copyDrawable.setBounds(0, 0, DisplayUtil.dip2px(context, drawableSize), DisplayUtil.dip2px(context, drawableSize));
        copyView.setCompoundDrawables(null, copyDrawable, null, null);
        copyView.setVisibility(View.VISIBLE);
        Drawable moreDrawable = context.getResources().getDrawable(R.drawable.icon_share_more);
        moreDrawable.setBounds(0, 0, DisplayUtil.dip2px(context, drawableSize), DisplayUtil.dip2px(context, drawableSize));
        moreView.setCompoundDrawables(null, moreDrawable, null, null);
        moreView.setVisibility(View.VISIBLE);
    }

    /**
     * Share outcomes are only logged, so a caller gets no feedback; onStart does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.e("SharePresenter", "onResult:");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.e("SharePresenter", "shareonError:" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.e("SharePresenter", "shareonCancel");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Sends to the WEIXIN platform a web card with the bundled icon_share thumbnail, the given
     * title and the given description.
     */
    public void shareWx(String mUrl, String mTitle, String mDescript) {
        if (shareAction == null) {
            shareAction = new ShareAction((Activity) getPresenterContext()).setCallback(shareListener);
        }
        UMImage image = new UMImage(getPresenterContext(), R.drawable.icon_share);//资源文件
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle);
        web.setThumb(image);
        web.setDescription(mDescript);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web);
        shareAction.share();

    }

    public void shareQQ(String mUrl, String mTitle, String mDescript) {
        if (shareAction == null) {
            shareAction = new ShareAction((Activity) getPresenterContext()).setCallback(shareListener);
        }
        UMImage image = new UMImage(getPresenterContext(), R.drawable.icon_share);//资源文件
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle);
        web.setThumb(image);
        web.setDescription(mDescript);
        shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(web);
        shareAction.share();
    }

    /**
     * The WEIXIN_CIRCLE card sets no description, so the description is joined onto the title with
     * a space, e.g. "Sale" and "Half off" give the title "Sale Half off".
     */
    public void shareWxC(String mUrl, String mTitle, String mDescript) {
        if (shareAction == null) {
            shareAction = new ShareAction((Activity) getPresenterContext()).setCallback(shareListener);
        }
        UMImage image = new UMImage(getPresenterContext(), R.drawable.icon_share);//资源文件
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle + " " + mDescript);
        web.setThumb(image);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web);
        shareAction.share();
    }

    /**
     * Set by shareMore and read later by myListener when a dialog button is tapped, not when the
     * dialog is built.
     */
    private String mUrl = null;
    private String mTitle = null;
    private String mDescript = null;
    private ShareChoiceDialog dialog = null;
    /**
     * Copy, WEIXIN, circle and QQ actions do nothing when the stored URL is empty. billShare has
     * no such check and passes mUrl as it stands.
     */
    private ShareChoiceDialog.ShareListener myListener = new ShareChoiceDialog.ShareListener() {
        @Override
        public void copyShare() {
            if (!TextUtils.isEmpty(mUrl)) {
                ShareUtils.copy(getPresenterContext(), mUrl);
            }
        }

        @Override
        public void wxShare() {
            if (!TextUtils.isEmpty(mUrl)) {
                shareWx(mUrl, mTitle, mDescript);
            }
        }

        @Override
        public void wxCShare() {
            if (!TextUtils.isEmpty(mUrl)) {
                shareWxC(mUrl, mTitle, mDescript);
            }
        }

        @Override
        public void qqShare() {
            if (!TextUtil.isEmpty(mUrl)) {
                shareQQ(mUrl, mTitle, mDescript);
            }
        }

        @Override
        public void billShare() {
            getPresenterContext().startActivity(ReativeBillActivity.getIntent(getPresenterContext(), mUrl));
        }

        @Override
        public void close() {

        }
    };

    /**
     * The dialog is built only on the first call, with the QQ button hidden. Later calls reuse it,
     * and they still share the new link because the listener reads the fields, which are
     * overwritten here before show().
     */
    public void shareMore(String mUrl, String mTitle, String mDescript) {
        this.mUrl = mUrl;
        this.mTitle = mTitle;
        this.mDescript = mDescript;
        if (null == dialog) {
            dialog = new ShareChoiceDialog.Builder(getPresenterContext())
                    .setShareListener(myListener)
                    .setCopyVisiable(true)
                    .setWxVisiable(true)
                    .setWxCVisiable(true)
                    .setQQVisiable(false)
                    .setBillVisiable(true)
                    .create();
        }
        dialog.show();
    }

}
