/*
 * Shows one question's detail page in a WebView and lets a logged-in user post a comment on it.
 * initView builds webUrl from the routed questionId, then initWeb configures the WebView, installs
 * its clients and loads the page. onPageStarted records currentPageUrl, and the JavaScript
 * bridge's getToken compares it with webUrl so the login token goes only to https pages on the
 * same host. A comment goes out through the presenter, and every result that reaches onShowResult
 * reloads the page. The lifecycle methods pass pause and resume on to the WebView and take it
 * apart on destroy.
 */
package com.fendelia.discovery.other;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.component.utils.DateUtils;
import com.fendelia.discovery.dialog.TrillCommentInputDialog;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.fendelia.rv.R;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/discovery/other/DetailQuestionAndAnswerActivity")
public class DetailQuestionAndAnswerActivity extends BaseStatusActivity<DiscoveryPresenter> {
    /**
     * Filled by the ARouter injector from the "id" extra before initView reads it.
     */
    @Autowired
    String questionId;
    private String webUrl;
    /**
     * Written on the UI thread in onPageStarted but read in getToken, which WebView calls on its
     * own background thread, so volatile makes the latest URL visible there.
     */
    private volatile String currentPageUrl;

    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.ll_item_comment)
    LinearLayout llItemComment;

    @Override
    protected int setLayout() {
        return com.fendelia.discovery.R.layout.activity_detail_question_and_answer;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("问题详情");
        // Uri.encode escapes the id so it stays a single query value: an id of "a&b" is sent as
        // "a%26b" and cannot add a second parameter.
        webUrl = "https://service.example/h5/view/FQuestion.html?id=" + Uri.encode(questionId);
        Log.i("DetailQuestionAndAnswerActivity", "initView: " + webUrl);
        initWeb();

    }

    @Override
    public void onShowResult(int TYPE, BaseBean baseBean) {
        // Any presenter result reloads the page, whatever TYPE or bean it carries.
        mWebView.reload();
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        //LOAD_DEFAULT：根据网页 HTTP 的 cache-control header 来决定缓存
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        // The app cache lives under the activity's private cache directory.
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setSupportZoom(true);
        settings.setUserAgentString("");
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        // Pages loaded from file URLs may not read other files or content from other origins.
        settings.setAllowUniversalAccessFromFileURLs(false);
        // The page's JavaScript can reach this object as window.AndroidJs, and only methods marked
        // @JavascriptInterface are exposed.
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Delegating to the default returns false, so the WebView follows links itself and
                // each new page still passes through onPageStarted.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Runs for every page start, including later in-page navigations, so getToken
                // always checks the page now loading and not only the first URL.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.loadUrl(webUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar hides only at 100; a value of 40, for example, keeps it visible at 40.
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
     * Bridge object injected into the page; its methods run on a WebView thread, not the UI
     * thread.
     */
    public class AndroidJs {
        @JavascriptInterface
        public String getToken() {
            // A page that has navigated away from the service host, or has not started yet, gets
            // null instead of the token.
            if (!isServicePage(currentPageUrl)) {
                return null;
            }
            return OkGoUtil.getToken();
        }
    }

    private boolean isServicePage(String url) {
        if (url == null || webUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        String host = Uri.parse(webUrl).getHost();
        return "https".equalsIgnoreCase(page.getScheme()) && host != null && host.equalsIgnoreCase(page.getHost());
    }

    @OnClick(R.id.ll_item_comment)
    public void onViewClicked(View view) {
        if (view.getId() == com.fendelia.discovery.R.id.ll_item_comment) {
            // With no token the user is sent to the login route and no dialog opens.
            if (TextUtils.isEmpty(OkGoUtil.getToken())) {
                ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
                return;
            }
            // The listener runs when the user sends text from the dialog and builds the request
            // from the current questionId and token.
            final TrillCommentInputDialog trillCommentInputDialog = new TrillCommentInputDialog(mActivity, new TrillCommentInputDialog.OnSendCommentListener() {
                @Override
                public void sendComment(String comment) {
                    Map<String, Object> headers = new LinkedHashMap<>();
                    // The token is read again at send time; if it is null by then, nothing is
                    // posted.
                    if (OkGoUtil.getToken() != null) {
                        headers.put("Authorization", OkGoUtil.getToken());
                        Map<String, Object> bodyMap = new LinkedHashMap<>();
                        bodyMap.put("questionId", questionId);
                        bodyMap.put("content", comment);
                        // The body carries the question id, the comment text and the current time
                        // in milliseconds, in insertion order.
                        bodyMap.put("time", DateUtils.getCurTimeMillis());
                        mPresenter.postData("https://service.example", 1, "https://service.example/api/im/imComment/add", BaseBean.class, bodyMap, headers, true);
                    }
                }
            });
            Window window = trillCommentInputDialog.getWindow();
            if (window != null) {
                // The soft keyboard is requested to show with the dialog, and the dialog is shown
                // only when it has a window.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                trillCommentInputDialog.show();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarding resume and pause lets the WebView restart or hold its page work along with
        // the activity.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView is stopped, its history, matches, SSL choices and cache are cleared, and a
        // blank page is loaded before destroy, which must come last because the view cannot be
        // used after it.
        super.onDestroy();
        mWebView.stopLoading();
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        // The bridge is removed explicitly only on API levels below 18.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        mWebView.destroy();
    }
}
