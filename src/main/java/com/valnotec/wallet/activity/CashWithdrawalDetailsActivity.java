/*
 * Shows a withdrawal's details as a web page in a WebView and lets that page's scripts read the
 * record's name, amount and login token through a JavaScript bridge. initView builds the page URL
 * from the intent's id and then calls initWeb. initWeb configures the settings, registers the
 * AndroidJs bridge, records each starting page URL in currentPageUrl and loads the page. getToken
 * answers only while currentPageUrl has the same scheme, host and port as that first URL, so the
 * page-start callback and the bridge share that field. Resume and pause are passed on to the
 * WebView, onDestroy clears and destroys it, and the OK button closes the screen.
 */
package com.valnotec.wallet.activity;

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
import butterknife.OnClick;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.valnotec.wallet.R;
import com.valnotec.wallet.api.WalletApi;
import com.valnotec.wallet.presenter.WalletPresenter;
import com.selvonix.okgo.OkGoUtil;

public class CashWithdrawalDetailsActivity extends BaseStatusActivity<WalletPresenter> {

    /**
     * Builds the launch intent. initView reads the three extras back under these same keys, so a
     * key renamed here must also be renamed there.
     */
    public static Intent getIntent(Context context, String id, String name, String amount) {
        return new Intent(context, CashWithdrawalDetailsActivity.class)
                .putExtra("id", id).putExtra("name", name).putExtra("amount", amount);
    }

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;

    private String webUrl;
    /**
     * Written on the UI thread in onPageStarted and read by the bridge methods, which WebView
     * calls on its own background thread, so it is volatile to make the latest URL visible there.
     */
    private volatile String currentPageUrl;
    /**
     * Copied from the intent extras and handed unchanged to the page by the AndroidJs getters;
     * each is null when its extra is absent.
     */
    private String name,amount;

    @Override
    protected int setLayout() {
        return R.layout.activity_cash_withdrawal_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("提现详情");
        String id = intent.getStringExtra("id");
        name = intent.getStringExtra("name");
        amount = intent.getStringExtra("amount");
        // The id is appended as it stands, so id "42" gives the detail URL plus "?id=42", and a
        // missing extra gives "?id=null" through string concatenation.
        webUrl = WalletApi.HTTP_URL_WALLET_WITHDRAWDETAIL + "?id=" + id;
        Log.i("CashWithdrawalDetailsActivity", "initView: "+webUrl);
        initWeb();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        // Without settings the method returns before the bridge is registered and before anything
        // is loaded, so the screen stays blank.
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setSupportZoom(true);
        settings.setUserAgentString("");
        // File URLs may load, but scripts running from a file URL cannot read other files or reach
        // other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        // Page scripts reach the inner class under the name "AndroidJs", which is the same name
        // onDestroy removes on older API levels.
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(webView, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Each navigation overwrites the stored URL, so once the page moves to another
                // origin getToken stops handing out the token.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

        });
        mWebView.loadUrl(webUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any value below 100 shows the bar and sets its progress, so the bar comes back
                // on every new navigation and hides again when a load completes.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(newProgress);
                }

            }
        });
    }



    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        this.finish();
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
        // Loading stops and the caches, history and SSL choices are cleared before destroy(),
        // because those calls need a live WebView.
        mWebView.stopLoading();
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {// 4.3以下版本需要移除javascript接口
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        mWebView.destroy();
    }


    @Override
    public void onShowResult(int type, BaseBean data) {

    }

    private boolean isWalletPage(String url) {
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
     * Bridge object whose methods the page calls. getAmount and getName return the intent values
     * whatever page is loaded, while getToken checks the page origin first.
     */
    public class AndroidJs{
        @JavascriptInterface
        public String getToken() {
            // Returns null to the script before any page has started, because currentPageUrl is
            // still null then, and whenever the current page is off the wallet origin.
            if (!isWalletPage(currentPageUrl)) {
                return null;
            }
            return OkGoUtil.getToken();
        }
        @JavascriptInterface
        public String getAmount() {
            return amount;
        }
        @JavascriptInterface
        public String getName() {
            return name;
        }
    }
}
