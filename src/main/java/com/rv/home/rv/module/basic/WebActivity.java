/*
 * Loads one page named by route extras into a WebView and keeps the title bar and a progress bar
 * in step with it. initView reads the extras and sets up the WebView and its two clients. loadData
 * then builds the address with pageUrl and loads it, so the extras must be read before that. Back
 * presses walk the page history before leaving the screen, and the WebView is destroyed with the
 * activity.
 */
package com.rv.home.rv.module.basic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.home.R;

/**
 * Shows an H5 page (agreements, notices, guides) under a title: route extras title, url and
 * type; a type above 0 picks the notice, sent as "?type=".
 */
@Route(path = "/module/basic/WebActivity")
public class WebActivity extends BaseStatusActivity<CommonPresenter> {
    ProgressBar pbProgress;
    SafeWebView mWebView;
    LinearLayout mRoot;

    private String title;
    private String url;
    private int type;

    @Override
    protected int setLayout() {
        return R.layout.rv_act_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        title = intent.getStringExtra("title");
        url = intent.getStringExtra("url");
        type = intent.getIntExtra("type", 0);
        // A missing title extra shows as empty text, which lets onReceivedTitle below replace it
        // with the page's own title.
        titleView.setTitle(title == null ? "" : title);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Returning true stops the WebView from loading the link, so only http and https
                // links open in place and any other scheme goes nowhere.
                return !(link.startsWith("http://") || link.startsWith("https://"));
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                pbProgress.setProgress(newProgress);
                // The bar hides once loading reaches 100 and shows again when a new page starts
                // below that.
                pbProgress.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // A title passed in the extras always wins over the page's title.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    titleView.setTitle(pageTitle);
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        String link = pageUrl();
        // With no url nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(link)) {
            mWebView.loadUrl(link);
        }
    }

    /**
     * The url with "type" added to its query when a type was given.
     */
    String pageUrl() {
        // Example: url "x/notice" with type 3 gives "x/notice?type=3", and "x/notice?a=1" gives
        // "x/notice?a=1&type=3". A type of 0 or below returns url unchanged, null included.
        if (TextUtils.isEmpty(url) || type <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "type=" + type;
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
    }

    @Override
    public void onBackPressedSupport() {
        // Back first steps through the page history and leaves the screen only when there is none.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Frees the WebView before the activity's own teardown.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
