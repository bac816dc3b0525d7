/*
 * Shows the cost breakdown for one order in a web view, loading a page whose URL is built from the
 * order number passed in the intent. Pages call back into the app through a JavaScript bridge,
 * which can hand out the login token, open notice pages or open the deposit refund progress
 * screen. The token is returned only while the most recently started page has the same host and
 * scheme as the cost page, and the web view client keeps track of that page. The web view follows
 * the activity's resume, pause and destroy.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.selvonix.okgo.OkGoUtil;

/**
 * 费用明细
 */
public class ChargeDetailsActivity extends BaseStatusActivity<PickerPresenter> {
    @BindView(R2.id.webView)
    SafeWebView mWebView;
    @BindView(R2.id.lay_web)
    LinearLayout layWeb;
    @BindView(R2.id.pb_progress)
    ProgressBar pbProgress;

    private String webUrl;
    private String no;
    /**
     * The web view client writes this when a page starts, and the bridge reads it; bridge methods
     * run on a separate web view thread, hence volatile.
     */
    private volatile String currentPageUrl;

    public static Intent getIntent(Context context, String no) {
        return new Intent(context, ChargeDetailsActivity.class)
                .putExtra("no", no);
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_charge_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, @Nullable Intent intent) {
        titleView.setTitle(mActivity.getString(R.string.rv_charge_details));
        no = intent.getStringExtra("no");
        // The order number becomes the orderId query value without encoding.
        webUrl = ApiConfig.HTTP_URL_CAR_TYPE_COSTDETAIL+"?orderId="+no;
        initWeb();

    }

    private void initWeb(){
        WebSettings settings = mWebView.getSettings();
        // With no settings, nothing is loaded and no bridge is added.
        if (settings == null){
            return;
        }
        settings.setJavaScriptEnabled(true);    //支持js访问
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        // Images load automatically only when hasKitkat returns true.
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());

        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setSupportZoom(true);
        settings.setUserAgentString("");

        // File access is turned off, both for the page and for scripts on file URLs.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");

        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each new page start replaces the URL that getToken checks.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.loadUrl(webUrl);

        mWebView.setWebChromeClient(new WebChromeClient() {//监听网页内进度

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows the bar and sets it to that
                // value.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(newProgress);
                }
            }

        });
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Before destroy, the view is stopped, cleared and pointed at a blank page so no page
        // keeps running; the bridge is removed by name only below API 18.
        mWebView.stopLoading();
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");

        mWebView.removeAllViews();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.removeJavascriptInterface("AndroidJs"); //通过addJavascriptInterface添加的Js通道
        }
        mWebView.destroy();
    }



    private boolean isOnCostDetailHost(String url) {
        // Returns true only when both URLs parse to the same host (ignoring case) and the same
        // scheme (compared exactly). A null URL or a page without a host gives false, and so does
        // an http page when the cost page uses https.
        if (url == null || webUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(webUrl);
        return page.getHost() != null
                && page.getHost().equalsIgnoreCase(base.getHost())
                && TextUtils.equals(page.getScheme(), base.getScheme());
    }

    public class AndroidJs {
        @JavascriptInterface
        public String getToken() {
            // Hands out the token only to pages on the cost page's own host and scheme; any other
            // page gets null.
            if (!isOnCostDetailHost(currentPageUrl)) {
                return null;
            }
            return OkGoUtil.getToken();
        }

        //点击事件
        @JavascriptInterface
        public void onClickWeb(int type){
            // Both notice types open the same URL with different type values, 26 or 3; any other
            // value does nothing.
            if (type==1){//违约说明
                ARouter.getInstance().build("/module/basic/WebActivity")
                        .withString("title", "违约金说明")
                        .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                        .withInt("type", 26)
                        .navigation();
            }else if (type==2){//取消政策
                ARouter.getInstance().build("/module/basic/WebActivity")
                        .withString("title", "取消政策")
                        .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                        .withInt("type", 3)
                        .navigation();
            }

        }
        //点击押金进度详情
        @JavascriptInterface
        public  void onClickDeposit(){
            //申请押金退款跳转押金进度详情
            startActivity(DepositefundProgressDetailsActivity.getIntent(mActivity,no));
        }

    }

    /**
     * No presenter requests are made here, so results are ignored.
     */
    @Override
    public void onShowResult(int type, BaseBean bean) {

    }

}
