/*
 * Shows the electronic invoice form as a web page and bridges it to the app. Through the bridge,
 * the page can read the login token, read the invoice JSON that the order list passed in, and open
 * the result screen. initView reads the JSON and the base URL, then sets up the WebView and the
 * bus listener. onPageStarted keeps currentUrl current so getToken can check the page's origin.
 * The screen closes itself when an InvoicingSuccessEvent arrives, and the WebView follows the
 * activity's pause, resume and destroy.
 */
package com.valnotec.invoice.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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

import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.valnotec.invoice.R;
import com.valnotec.invoice.R2;
import com.valnotec.invoice.api.InvoiceApi;
import com.valnotec.invoice.bus.InvoicingSuccessEvent;
import com.valnotec.invoice.presenter.InvoicePresenter;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.schedulers.Schedulers;

public class OrderInvoicingCarDetailsActivity extends BaseStatusActivity<InvoicePresenter> {

    @BindView(R2.id.wv_content)
    WebView mWebView;
    @BindView(R2.id.pb_progress)
    ProgressBar pbProgress;

    private String webUrl;
    private String json;
    /**
     * Written on the UI thread in onPageStarted and read by bridge methods, which WebView calls on
     * its own background thread, hence volatile.
     */
    private volatile String currentUrl;

    public static Intent getIntent(Context context, String json) {
        return new Intent(context, OrderInvoicingCarDetailsActivity.class).putExtra("json", json);
    }

    @Override

    protected int setLayout(){
        return  R.layout.activity_order_invoicing_car_details;
    }

    @Override

    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("开具电子发票");
        json = intent.getStringExtra("json");
        webUrl = InvoiceApi.HTTP_URL_INVOICE_INVOICE;
        Log.i("OrderInvoicingCarDetailsActivity", "initView: " + this.webUrl);
        initWeb();
        initRxbus();
    }


    /**
     * 开票成功后关闭页面
     */
    private void initRxbus() {
        // Any InvoicingSuccessEvent finishes this screen.
        RxBus.tObservable(InvoicingSuccessEvent.class).observeOn(Schedulers.newThread()).subscribe(new Observer<InvoicingSuccessEvent>(disposable) {
            @Override
            public void onNext(InvoicingSuccessEvent mBus) {
                finish();
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        if (settings == null) {
            return;
        }
        // JavaScript must be on for the page to call the AndroidJs bridge. File URLs are denied
        // access to other files and to other origins.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setSupportZoom(true);

        settings.setUserAgentString("");
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // The bridge is registered before loadUrl, so it is present for the first page.
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 重写网页显示途径，解决WebView调用系统浏览器的问题
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest url) {
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records each page URL as loading starts, before that page's scripts can call
                // getToken.
                currentUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.loadUrl(this.webUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar shows load progress and is hidden once progress reaches 100.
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
     * Methods exposed to page scripts under the name AndroidJs.
     */
    public class AndroidJs {

        @JavascriptInterface
        public String getToken() {
            // The token is returned only while the current page has the same host
            // (case-insensitive) and scheme as the invoice URL. For example, after navigating to
            // another host this returns null.
            if (!isInvoicePage(currentUrl)) {
                return null;
            }
            return OkGoUtil.getToken();
        }

        @JavascriptInterface
        public String getInvoicing(){
            // Returns the JSON string built by OrderInvoicingCarActivity, which holds the selected
            // ids, amount and type.
            return json;
        }
        /**
         * 前往发票申请结果界面
         */
        @JavascriptInterface
        public void goToInvoiceResult(){
            startActivity(InvoicingSuccessActivity.getIntent(mActivity));
        }
    }


    /**
     * Returns false when either URL is null or the base URL has no host. Port and path are not
     * compared.
     */
    private boolean isInvoicePage(String url) {
        if (url == null || webUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(webUrl);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume and pause are forwarded so the WebView's page processing follows the activity's
        // visibility.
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
        // Loading is stopped; history, cache and SSL choices are cleared; and about:blank is
        // loaded before destroy, so no page state outlives the screen.
        mWebView.stopLoading();
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        // The bridge is removed explicitly only on API levels below 18.
        if (Build.VERSION.SDK_INT < 18) {
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        mWebView.destroy();
    }

    /**
     * This screen makes no presenter requests, so results are ignored.
     */
    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {

    }
}
