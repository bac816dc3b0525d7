/*
 * Backs a web page screen with a share dialog and Umeng share actions for the page's link.
 * showShareDialog stores the link, thumbnail URL, titles, description and image URL in fields,
 * then shows a ShareChoiceDialog built once. Its listener routes taps to private share methods
 * that read those fields. The shared ShareAction is created on first use. When a share starts, the
 * listener calls a JavaScript function in the attached RvWebView, so setWebView should run before
 * sharing if the page is to be told.
 */
package com.rv.share.presenter;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.component.utils.IsAppInstall;
import com.rv.share.BillActivity;
import com.rv.share.R;
import com.rv.share.view.RvWebView;
import com.rv.share.view.ShareChoiceDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class WebViewPresenter extends CommonPresenter {

    /**
     * May stay null; then the share-start callback into the page is skipped.
     */
    protected RvWebView webView;
    protected ShareChoiceDialog dialog = null;
    protected ShareAction shareAction = null;
    protected String mUrl = null;
    protected String mTitle = null;
    /**
     * Remote thumbnail for the share card; when empty the bundled icon_share drawable is used
     * instead.
     */
    protected String iconUrl;
    /**
     * Title used for the circle card, and the fallback description for the WEIXIN and QQ cards
     * when mDescript is empty.
     */
    protected String mCircleTitle;
    protected String mDescript = null;
    protected String imgUrl;

    public void setWebView(RvWebView webView) {
        this.webView = webView;
    }

    /**
     * Fields are overwritten on every call, but the dialog is created only once, with QQ hidden;
     * the reused dialog's listener sees the new values.
     */
    public void showShareDialog(String url, String iconUrl,
                                String title, String circleTitle,
                                String dscript, String imgUrl) {
        this.mUrl = url;
        this.iconUrl = iconUrl;
        this.mCircleTitle = circleTitle;
        this.mTitle = title;
        this.mDescript = dscript;
        this.imgUrl = imgUrl;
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

    private void shareWx() {
        if (shareAction == null) {
            shareAction = new ShareAction((Activity) getPresenterContext()).setCallback(shareListener);
        }
        UMImage image = TextUtils.isEmpty(iconUrl) ? new UMImage(getPresenterContext(), R.drawable.icon_share) : new UMImage(getPresenterContext(), iconUrl);
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle);
        web.setThumb(image);
        // Falls back to the circle title when the description is empty, e.g. a description of ""
        // and a circle title of "Join us" give the description "Join us".
        web.setDescription(TextUtils.isEmpty(mDescript) ? mCircleTitle : mDescript);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web);
        shareAction.share();

    }

    private void shareQQ() {
        if (shareAction == null) {
            shareAction = new ShareAction((Activity) getPresenterContext()).setCallback(shareListener);
        }
        UMImage image = TextUtils.isEmpty(iconUrl) ? new UMImage(getPresenterContext(), R.drawable.icon_share) : new UMImage(getPresenterContext(), iconUrl);
        UMWeb web = new UMWeb(mUrl);
        web.setTitle(mTitle);
        web.setThumb(image);
        web.setDescription(TextUtils.isEmpty(mDescript) ? mCircleTitle : mDescript);
        shareAction.setPlatform(SHARE_MEDIA.QQ).withMedia(web);
        shareAction.share();
    }

    private void shareWxC() {
        if (shareAction == null) {
            shareAction = new ShareAction((Activity) getPresenterContext()).setCallback(shareListener);
        }
        UMImage image = TextUtils.isEmpty(iconUrl) ? new UMImage(getPresenterContext(), R.drawable.icon_share) : new UMImage(getPresenterContext(), iconUrl);
        UMWeb web = new UMWeb(mUrl);
        // Prefers the circle title and uses mTitle only when the circle title is empty; no
        // description is set on this card.
        web.setTitle(TextUtils.isEmpty(mCircleTitle) ? mTitle : mCircleTitle);
        web.setThumb(image);
        shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web);
        shareAction.share();
    }

    /**
     * onStart fires when sharing begins, before any result, and calls the page's shareSuccess()
     * function. onResult does nothing, and errors and cancels are only logged.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // notify the page that sharing was triggered
            if (webView != null) {
                webView.loadUrl("javascript:shareSuccess()");
            }
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.e("WebViewPresenter", "shareonError:" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.e("WebViewPresenter", "shareonCancel");
        }
    };

    /**
     * Both WEIXIN buttons first check IsAppInstall.isWeixinAvilible; when it returns false they
     * show a toast and stop before the empty URL check.
     */
    protected ShareChoiceDialog.ShareListener myListener = new ShareChoiceDialog.ShareListener() {
        @Override
        public void copyShare() {
            if (!TextUtils.isEmpty(mUrl)) {
                copy(mUrl);
            }
        }

        @Override
        public void wxShare() {
            if (!IsAppInstall.isWeixinAvilible(getPresenterContext())) {
                Toast.makeText(getPresenterContext(), "亲，您微信还没有安装呢", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TextUtils.isEmpty(mUrl)) {
                shareWx();
            }
        }

        @Override
        public void wxCShare() {
            if (!IsAppInstall.isWeixinAvilible(getPresenterContext())) {
                Toast.makeText(getPresenterContext(), "亲，您微信还没有安装呢", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!TextUtils.isEmpty(mUrl)) {
                shareWxC();
            }
        }

        @Override
        public void qqShare() {
            if (!TextUtil.isEmpty(mUrl)) {
                shareQQ();
            }
        }

        @Override
        public void billShare() {
            // Opens BillActivity with the link and an image, taking imgUrl when it is non-empty
            // and otherwise iconUrl.
            getPresenterContext().startActivity(BillActivity.getIntent(getPresenterContext(), mUrl,
                    !TextUtils.isEmpty(imgUrl) ? imgUrl : iconUrl));
        }

        @Override
        public void close() {

        }
    };

    /**
     * Puts the link on the clipboard as a raw URI clip labelled "Label", then shows a short toast.
     */
    private void copy(String mUrl) {
        ClipboardManager cmb = (ClipboardManager) getPresenterContext().getSystemService(getPresenterContext().CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newRawUri("Label", Uri.parse(mUrl)));
        Toast.makeText(getPresenterContext(), "复制成功", Toast.LENGTH_SHORT).show();
    }

}
