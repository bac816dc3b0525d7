/*
 * Shows a car-purchase detail page as web content. The car id delivered by routing builds the page
 * URL, and a WebView loads that page with JavaScript and storage enabled while a progress bar
 * tracks loading. The bottom bar either opens the dialer or starts the reservation screen, passing
 * on every routed field. On destroy it releases the share API and takes the WebView down step by
 * step. initShare builds a share board whose result callback shows a success toast for most
 * platforms.
 */
package com.valnotec.carpurchase.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.valnotec.carpurchase.R2;
import com.valnotec.carpurchase.api.CarPurchaseApi;
import com.valnotec.carpurchase.presenter.CarPurchasePresenter;

@Route(path = "/carpurchase/activity/DetailCarPurchaseActivity")
public class DetailCarPurchaseActivity extends BaseStatusActivity<CarPurchasePresenter> {
    @BindView(R2.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R2.id.webView)
    WebView mWebView;
    /**
     * Left null when the extra is missing, in which case it is concatenated into the page URL as
     * "null".
     */
    @Autowired(name = "carId")
    String carId;
    @Autowired(name = "icon")
    String icon;
    @Autowired(name = "name")
    String name;
    @Autowired(name = "keyword")
    String keyword;
    @Autowired(name = "score")
    int score;
    @Autowired(name = "buyPrice")
    double buyPrice;

    /**
     * Built once in initView from the detail base URL and carId.
     */
    private String webUrl;

    /**
     * Null until initShare runs, which is why onConfigurationChanged checks it first.
     */
    private ShareManager shareManager;

    @Override
    protected int setLayout() {
        return com.valnotec.carpurchase.R.layout.activity_detail_car_purchase;
    }

    @Override
    public void onShowResult(int id, BaseBean result) {

    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("购房车详情");
        // For example, a carId of "12" gives HTTP_URL_GOUDETAIL + "?id=12".
        webUrl = CarPurchaseApi.HTTP_URL_GOUDETAIL + "?id=" + carId;
        initWeb();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the page's processing together with the activity; onPause below pauses it again.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        // The page is stopped, cleared and pointed at about:blank before destroy(), which comes
        // last because the WebView cannot be used after it.
        super.onDestroy();
        UMShareAPI.get(this).release();
        /**
         * 解决 WebView 内存泄漏问题
         */
        mWebView.stopLoading();
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        if (Build.VERSION.SDK_INT < 18) {
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        mWebView.destroy();
    }

    /**
     * Closes any open share board when the configuration changes, such as on rotation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (shareManager != null) {
            shareManager.close();
        }
    }

    public class AndroidJs {
        @JavascriptInterface
        public void showMap() {

        }
    }

    private void initWeb() {
        WebSettings webSettings = mWebView.getSettings();
        // When settings are unavailable the method returns before loading anything, so the page
        // stays blank.
        if (webSettings == null) return;
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // Images load automatically only when SafeWebView.hasKitkat() returns true.
        webSettings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        webSettings.setSupportZoom(true);
        webSettings.setUserAgentString("");
        webSettings.setAllowFileAccess(true);
        // File access stays on, but pages loaded from file URLs cannot read other files or reach
        // other origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mWebView.loadUrl(webUrl);

        // At 100 the bar is hidden; any lower value shows it and sets the progress, so the bar
        // reappears each time a new navigation starts.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * The annotation takes R2 ids, while the body compares against R ids, which are the runtime
     * values of the same resources.
     */
    @OnClick({R2.id.ll_item_home, R2.id.ll_item_customer_service, R2.id.tv_item_reservation})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == com.valnotec.carpurchase.R.id.ll_item_home) {

        } else if (id == com.valnotec.carpurchase.R.id.ll_item_customer_service) {
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call, so
            // no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "4000000000");
            intent.setData(data);
            startActivity(intent);
        } else if (id == com.valnotec.carpurchase.R.id.tv_item_reservation) {
            // Passes on all six routed fields, so the reservation screen shows the same car.
            startActivity(ReservationInformationActivity.getIntent(mActivity, carId, icon, name, keyword, score, buyPrice));
        }
    }

    /**
     * The two resource names add extra share-board buttons. Whichever button is tapped, including
     * those matched by label, the chosen platform then goes to showShare.
     */
    private void initShare(String url, String name, String content, String logo) {
        shareManager = new ShareManager(this, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (snsPlatform.mShowWord.equals("生成海报")) {

                } else if (snsPlatform.mShowWord.equals("复制链接")) {

                }
                shareManager.showShare(
                        share_media,
                        url,
                        name,
                        content,
                        logo,
                        new CustomShareListener(mActivity) {
                            @Override
                            public void onResult(SHARE_MEDIA share_media) {
                                super.onResult(share_media);
                                // Favourites get their own toast. Platforms in the exclusion list
                                // get no toast, and all others get a share-success toast.
                                if (share_media.name().equals("WEIXIN_FAVORITE")) {
                                    showToast(share_media + " 收藏成功啦");
                                } else {
                                    if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                                            && share_media != SHARE_MEDIA.EMAIL
                                            && share_media != SHARE_MEDIA.FLICKR && share_media != SHARE_MEDIA.FOURSQUARE
                                            && share_media != SHARE_MEDIA.TUMBLR && share_media != SHARE_MEDIA.POCKET
                                            && share_media != SHARE_MEDIA.PINTEREST
                                            && share_media != SHARE_MEDIA.INSTAGRAM && share_media != SHARE_MEDIA.GOOGLEPLUS
                                            && share_media != SHARE_MEDIA.YNOTE && share_media != SHARE_MEDIA.EVERNOTE) {
                                        showToast(share_media + "分享成功啦");
                                    }
                                }
                            }
                        });
            }
        }, "rv_um_share_bill", "rv_um_share_copy");
    }
}
