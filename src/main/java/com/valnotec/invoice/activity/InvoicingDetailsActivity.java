/*
 * Shows one electronic invoice as a web page whose address is the invoice-info URL plus the
 * invoice id. The WebView runs JavaScript and exposes an AndroidJs bridge with two actions. One
 * hands the login token to pages from the same scheme, host and port as that address. The other
 * opens the order list for this invoice's type and order ids. onPageStarted records the current
 * page for the token check; resume and pause are forwarded to the WebView, and onDestroy clears
 * and destroys it.
 */
package com.valnotec.invoice.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.valnotec.invoice.R;
import com.valnotec.invoice.api.InvoiceApi;
import com.valnotec.invoice.presenter.InvoicePresenter;
import com.selvonix.okgo.OkGoUtil;

/**
 * 电子发票详情页
 */

public class InvoicingDetailsActivity extends BaseStatusActivity<InvoicePresenter> {
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.mWebView)
    WebView mWebView;
    private String webUrl;
    /**
     * This field is written in onPageStarted on the UI thread and read by the bridge methods,
     * which WebView calls on a different thread, so it is volatile.
     */
    private volatile String currentUrl;
    private String id;
    private String type;
    private String orderIds;
    public static Intent getIntent(Context context, String id, String type, String orderIds) {
        return new Intent(context, InvoicingDetailsActivity.class)
                .putExtra("id", id)
                .putExtra("type", type)
                .putExtra("orderIds", orderIds);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_invoicing_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("电子发票详情");
        id = intent.getStringExtra("id");
        type = intent.getStringExtra("type");
        orderIds = intent.getStringExtra("orderIds");
        // Example: an id of "42" gives the invoice-info address followed by "?id=42"; a missing id
        // extra gives "?id=null".
        webUrl = InvoiceApi.HTTP_URL_INVOICE_INVOICEINFO + "?id=" + id;

        Log.i("InvoicingDetailsActivity", "initView: " + webUrl);
        initWeb();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWeb() {
        WebSettings webSettings = mWebView.getSettings();
        // When the settings are null, setup stops here, so no client, bridge or page load is
        // installed.
        if (webSettings == null) {
            return;
        }
        webSettings.setJavaScriptEnabled(true);//启用js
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
        // File access stays on, but pages loaded from file URLs may not read other files or other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The latest started URL is the one the token check compares against, including
                // pages reached by redirects or links.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }

        });
        mWebView.loadUrl(webUrl);//加载url
        //设置Web视图
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 percent and shown with the current value at any other
                // progress.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(newProgress);
                }
            }
        });

    }

    private boolean isInvoicePage(String url) {
        if (url == null || webUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(webUrl);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && base.getPort() == page.getPort();
    }

    /**
     * The exposed JavaScript methods run on the WebView's bridge thread, not the UI thread.
     */
    public class AndroidJs{

        @JavascriptInterface
        public String getToken() {
            // The token goes out only while the most recently started page matches webUrl's
            // origin; any other page, or no page yet, gets null.
            if (!isInvoicePage(currentUrl)) {
                return null;
            }
            return OkGoUtil.getToken();
        }

        @JavascriptInterface
        public void goToInvoiceOrderList(){
            // The order list receives the type and orderIds this screen was opened with.
            startActivity(CheckOrderInvoicingActivity.getIntent(mActivity, type, orderIds));
        }
    }

    @Override
    public void onShowResult(int code, BaseBean bean) {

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

        //清除网页访问留下的缓存
        //由于内核缓存是全局的因此这个方法不仅仅针对webview而是针对整个应用程序.
        mWebView.stopLoading();
        // Clears find-in-page matches, back history and remembered SSL decisions before the cache
        // is cleared.
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();

        // Passing true also removes cached files on disk, not only in-memory entries.
        mWebView.clearCache(true);

        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();

        if (Build.VERSION.SDK_INT< Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        // destroy comes last; the WebView cannot be used after this call.
        mWebView.destroy();
    }
}
