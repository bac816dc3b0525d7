/*
 * Shows one order's web page in a WebView with a load progress bar; the address is a configured
 * base plus the order number from the launching intent. Navigation to the loaded page's host over
 * http or https stays in the WebView, and any other link is handed to the system as a view intent.
 * The page's script can call back into the activity through an object registered as "AndroidJs",
 * which supplies the app's token, opens an image browser and opens the dialer. WebView lifecycle
 * calls follow the activity's resume, pause and destroy.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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

import com.base.utils.tools.android.IntentUtil;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.browse.ActivityImageBrowseUrl;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.List;

public class DepositefundProgressDetailsActivity extends BaseStatusActivity<PickerPresenter> {

    @BindView(R.id.wb_web)
    WebView mWebView;

    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;

    private String webUrl;//webview链接地址

    /**
     * The order number travels under the "orderId" extra key, which initView reads back under the
     * same key.
     */
    public static Intent getIntent(Context context, String orderNo) {
        Intent intent = new Intent(context, DepositefundProgressDetailsActivity.class);
        intent.putExtra("orderId", orderNo);
        return intent;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_depositefund_progress_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("押金退还进度");
        String  mOrderId = intent.getStringExtra("orderId");
        // Example: for order number A1 the address becomes the configured base followed by
        // "?orderNo=A1".
        webUrl = ApiConfig.HTTP_URL_WEBVIEW_REFUNDPROGRESS + "?orderNo=" + mOrderId;
        initWeb();
    }

    private void initWeb() {
        WebSettings webSettings = mWebView.getSettings();
        // Without settings the method returns before anything is configured, so no page is loaded
        // either.
        if (webSettings == null) {
            return;
        }

        webSettings.setJavaScriptEnabled(true);//支持js
        webSettings.setDomStorageEnabled(true);//开启 DOM storage API 功能
        webSettings.setDatabaseEnabled(true);  //开启 database storage API 功能
        webSettings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());//KitKat 及以上自动加载图片
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);//缓存模式
        webSettings.setAppCacheEnabled(true);// 开启 Application Caches 功能
        String cacheDir = getCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(cacheDir);//设置  Application Caches 缓存目录
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setUserAgentString("");
        webSettings.setAllowFileAccess(true); //允许访问文件
        webSettings.setAllowFileAccessFromFileURLs(false);//不允许 file 协议页面中的 JS 访问其他 file URL
        webSettings.setAllowUniversalAccessFromFileURLs(false);//不允许 file 协议页面中的 JS 访问任意来源
        // The page's script reaches the AndroidJs methods under this name; it is registered before
        // loadUrl so the first page can already see it.
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");

        mWebView.setWebViewClient(new WebViewClient() {
            // Used on API 24 and up. Returning true cancels the WebView load after the URL has
            // gone to another app; the super result lets the WebView load same-host pages itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (!isPageHost(request.getUrl())) {
                    openExternal(request.getUrl());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (!isPageHost(uri)) {
                    openExternal(uri);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        mWebView.loadUrl(webUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100. At 100 the bar is hidden, and any lower value shows
                // it again with that value, so a new navigation brings it back.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);

                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(newProgress);
                }
            }
        });
    }

    private boolean isPageHost(Uri uri) {
        String host = Uri.parse(webUrl).getHost();
        String scheme = uri == null ? null : uri.getScheme();
        return host != null && uri.getHost() != null && host.equalsIgnoreCase(uri.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * If no installed app handles the intent, the exception is only logged and the link is
     * dropped.
     */
    private void openExternal(Uri uri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle so the WebView suspends and resumes its own work along with the
        // screen.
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
        //webview的销毁
        mWebView.stopLoading();
        // Clears find matches, history, SSL choices and the cache, disk files included, then loads
        // a blank page and drops child views. destroy() comes last because the WebView must not be
        // used after it.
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

    public class AndroidJs {

        @JavascriptInterface
        public String getToken() {
            // Hands the page the same token the app attaches to its own requests.
            return OkGoUtil.getToken();
        }

        @JavascriptInterface
        public void showImage(int select, String urls) {
            // urls must be a JSON array of strings. It is passed on as the "image" list, together
            // with select and a primary-colour background; an empty or null string does nothing.
            if (!TextUtil.isEmpty(urls)) {
                List<String> list = new Gson().fromJson(urls, new TypeToken<List<String>>() {
                }.getType());
                Bundle bundle = new Bundle();
                bundle.putInt("background", R.color.colorPrimary);
                bundle.putInt("select", select);
                bundle.putStringArrayList("image", (ArrayList<String>) list);
                IntentUtil.startActivity(mActivity, ActivityImageBrowseUrl.class, bundle);

            }
        }

        @JavascriptInterface
        public void call(String telephone) {
            // ACTION_DIAL only fills the dialer with tel:<number>, and the user still places the
            // call, so no call permission is needed.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + telephone);
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * This screen makes no presenter requests, so results are ignored.
     */
    @Override
    public void onShowResult(int requestType, BaseBean baseBean) {

    }
}
