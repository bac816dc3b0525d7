/*
 * Hosts a WebView page inside a fragment and bridges it to native features. initView reads
 * subclass data, finds the views, takes the start URL from initUrl, then configures and loads the
 * WebView. The same instance is registered as the AndroidJs JavaScript interface, whose methods
 * open images, screens and login, read or write stored values and hand back the token. The token
 * and storage bridges answer only while BaseWebViewActivity.isTrustedPage accepts the start URL
 * and the current page URL, which onPageStarted keeps in mPageUrl. initShare prepares a share
 * board whose successful shares report back to the server when a user is logged in.
 */
package com.fenvolia.wrapper.base;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolia.wrapper.R;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.bean.CommonKeyValueBean;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.bean.SharingSuccess;
import com.fenvolia.wrapper.bean.UrlTitleModule;
import com.fenvolia.wrapper.browse.ActivityImageBrowseUrl2;
import com.fenvolia.wrapper.presenter.MvpPresenter;
import com.fenvolia.wrapper.util.JsonUtil;
import com.fenvolia.wrapper.util.UtilsManager;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.IsAppInstall;
import com.rv.component.utils.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseWebFragment<P extends MvpPresenter> extends BaseWrapperFragment<P> {
    protected WebView mWebView;
    protected ProgressBar pbProgress;
    protected String webUrl;//跳转的链接
    /**
     * URL of the page now loading; written on the UI thread in onPageStarted and read by the
     * JavaScript bridge methods, which WebView calls on a separate thread, hence volatile.
     */
    private volatile String mPageUrl;
    /**
     * Created by initShare; null until it is called.
     */
    protected ShareManager shareManager;
    /**
     * Created lazily by copyText on first use.
     */
    protected ClipboardManager myClipboard;

    @Override
    public int getViewLayout() {
        return R.layout.base_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs first, so anything a subclass sets up here is available to initUrl and initWeb.
        initData(savedInstanceState);
        mWebView = contentView.findViewById(R.id.webView);
        pbProgress = contentView.findViewById(R.id.pb_progress);

        // Must be set before initWeb, which loads it and passes it to the trust checks.
        webUrl = initUrl();
        initWeb();
        initRxbus();
    }



    /**
     * Returns the page to load; the result is also the base of copied share links and of the trust
     * checks.
     */
    protected abstract String initUrl();

    protected void initData(Bundle savedInstanceState) {

    }

    protected void initRxbus(){}

    /**
     * Builds the share board; the listener picks an action by the tapped item's label, and url,
     * name, content and logo feed both the poster screen and the share itself.
     */
    protected void initShare(final String url, final String name,
                             final String content, final String logo, final String posterBackground, double price) {
        shareManager = new ShareManager(_mActivity, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {

                if (snsPlatform.mShowWord.equals(_mActivity.getString(R.string.generate_poster_wrapper))) {
                    ARouter.getInstance().build("/poster/plugin/CarPosterActivity")
                            .withString("url", url)
                            .withString("imageUrl", logo)
                            .withString("title", name)
                            .withString("content", content)
                            .withString("price", String.valueOf(price))
                            .navigation();

                } else if (snsPlatform.mShowWord.equals(_mActivity.getString(R.string.copy_link_wrapper))) { //复制链接
                    copyText();
                } else if (snsPlatform.mShowWord.contains(_mActivity.getString(R.string.wechat_wrapper))) { //微信
                    if (!IsAppInstall.isWeixinAvilible(_mActivity)) {
                        showToast(_mActivity.getString(R.string.not_wechat_hint_wrapper));
                        return;
                    }

                } else if (snsPlatform.mShowWord.contains("QQ")) { //QQ
                    if (!IsAppInstall.isQQClientAvailable(_mActivity)) {
                        showToast(_mActivity.getString(R.string.not_qq_hint_wrapper));
                        return;
                    }

                }


                // Reached by every item except a WeChat or QQ item whose app is not installed,
                // including after the poster and copy-link actions.
                shareManager.showShare(share_media, url, name, content, logo, new CustomShareListener(_mActivity) {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {

                        super.onResult(platform);
                        // Compared by enum name, so WEIXIN_FAVORITE gets the collection message
                        // instead of the share message.
                        if (platform.name().equals("WEIXIN_FAVORITE")) {
                            showToast(_mActivity.getString(R.string.collection_success_wrapper));
                        } else if (platform == SHARE_MEDIA.MORE ||
                                platform == SHARE_MEDIA.SMS ||
                                platform == SHARE_MEDIA.EMAIL ||
                                platform == SHARE_MEDIA.FLICKR ||
                                platform == SHARE_MEDIA.FOURSQUARE ||
                                platform == SHARE_MEDIA.TUMBLR ||
                                platform == SHARE_MEDIA.POCKET ||
                                platform == SHARE_MEDIA.PINTEREST ||
                                platform == SHARE_MEDIA.INSTAGRAM ||
                                platform == SHARE_MEDIA.GOOGLEPLUS ||
                                platform == SHARE_MEDIA.YNOTE ||
                                platform == SHARE_MEDIA.EVERNOTE) {
                            //未知按钮不统计
                        } else {
                            showToast(_mActivity.getString(R.string.sharing_success_wrapper));
                            // Reporting needs a token here, and sharingSuccess also needs stored
                            // user info.
                            if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
                                sharingSuccess();
                            }
                        }
                    }
                });
            }
        }, "rv_um_share_bill", "rv_um_share_copy");
    }

    /**
     * 分享成功
     */
private void sharingSuccess(){
    // Skips the report when no user info is stored.
    BeanUserInfo.UserInfo userInfo = getUserInfo();
    if(userInfo!=null){
        Map<String, Object> headers = new LinkedHashMap<>();
        // The body object is sent as JSON, so the request declares a JSON content type.
        headers.put("Content-type", "application/json;charset=UTF-8");
        SharingSuccess sharingSuccess =
                new SharingSuccess("SHARE",userInfo.getUserid());
        String baseUtl = "https://api.example";
        String url = baseUtl+"/api/universal/message/app/unauth/sendMessage";
        // Posts the SHARE event with the user id as the body; the response is parsed as BaseBean.
        mPresenter.postBodyData(baseUtl, 20,
                url, BaseBean.class,
                sharingSuccess,
                headers, false);
    }
}
    @Override
    public void onDestroyView() {
        // Teardown order: stop and clear the page, swap to about:blank, drop child views, then
        // destroy; mWebView must not be used after destroy().
        super.onDestroyView();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Reads the user JSON that UtilsManager keeps under "user_json" and "userinfo" and parses it
     * with fastjson; returns null when nothing is stored.
     */
    protected BeanUserInfo.UserInfo getUserInfo(){

        BeanUserInfo.UserInfo userInfo = null;
        UtilsManager utilsManager = UtilsManager.getInstance(OkGoUtil.application);
        String cookie = utilsManager.getSPStringCode("user_json", "userinfo");
        if (!TextUtil.isEmpty(cookie)) {
            userInfo = JSON.parseObject(cookie, BeanUserInfo.UserInfo.class);
        }
        return userInfo;
    }

    private void copyText() {
        if (myClipboard == null)
            myClipboard = (ClipboardManager) _mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        // An empty user code still yields "code=" with no value.
        String userCode = Cookie.getStringValue(_mActivity, "userCode", "");
        String text = webUrl;
        // Appends with & when webUrl already has a query: page?a=1 becomes
        // page?a=1&shareType=app&code=X, while page becomes page?shareType=app&code=X; a "?" at
        // index 0 takes the second branch.
        if (webUrl.indexOf("?") > 0) {
            text = webUrl + "&shareType=app&code=" + userCode;
        } else {
            text = webUrl + "?shareType=app&code=" + userCode;
        }
        ClipData myClip = ClipData.newPlainText("text", text);
        myClipboard.setPrimaryClip(myClip);
        showToast(_mActivity.getString(R.string.copy_successful_wrapper));
    }

    protected void initWeb() {
        final WebSettings settings = mWebView.getSettings();
        // Without settings nothing is configured and webUrl is never loaded.
        if (settings == null) return;
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Images load automatically only when SafeWebView.hasKitkat() returns true.
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(_mActivity.getCacheDir().getAbsolutePath());
        settings.setSupportZoom(true);
        settings.setUserAgentString("");//使用默认userAgent
        // File URLs may be opened, but the next settings stop scripts in them from reading other
        // files or reaching other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        // Remote debugging of page content is on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((_mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Exposes every @JavascriptInterface method below to page scripts as window.AndroidJs; the
        // name matches the one removed in onDestroyView.
        mWebView.addJavascriptInterface(this, "AndroidJs");
        mWebView.setWebViewClient(new WebViewClient() {
            /**
             * 防止加载网页时调起系统浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // The default returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view,
                                                              WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Tracks each navigation, so the bridge trust checks see the page now loading and
                // not only the start URL.
                mPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        // Seeds mPageUrl so bridge calls before the first onPageStarted have a value; the client
        // is set before loadUrl so that first load is tracked too.
        mPageUrl = webUrl;
        mWebView.loadUrl(webUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                // At 100 the bar is hidden; any lower value shows it with that progress, so a
                // reload makes it reappear.
                if (i == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(i);
                }
            }
        });
    }

    /**
     * Opens the image browser at index position over the URLs in images, a JSON array of strings;
     * for example, position 1 with two URLs starts on the second. Empty input does nothing.
     */
    @JavascriptInterface
    public void showImage(int position, String images) {
        //先判断是否为空
        if (TextUtil.isEmpty(images)) return;
        //然后就是json解析
        Gson gson = new Gson();
        List<String> imageUrls = gson.fromJson(images, new TypeToken<List<String>>() {
        }.getType());
        //跳转到映射
        Bundle bundle = new Bundle();
        bundle.putInt("background", R.color.colorPrimary);
        bundle.putInt("select", position);
        bundle.putStringArrayList("image", (ArrayList<String>) imageUrls);
        IntentUtil.startActivity(_mActivity, ActivityImageBrowseUrl2.class, bundle);
    }


    /**
     * 给Js调取获取token
     */
    @JavascriptInterface
    public String getToken(String isLogin) {
        // Pages that isTrustedPage rejects get null.
        if (!BaseWebViewActivity.isTrustedPage(webUrl, mPageUrl)) return null;
        String userToken = OkGoUtil.getToken();
        if (TextUtils.isEmpty(userToken)) {
            // With no token and "tologin", the login screen opens, but this call does not wait for
            // it and still returns the empty token.
            if (isLogin.equals("tologin")) {
                ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
            }
        }
        return userToken;
    }

    @JavascriptInterface
    public String getWebData(String key) {
        if (!BaseWebViewActivity.isTrustedPage(webUrl, mPageUrl)) return null;
        // Returns the value Cookie stores for key; untrusted pages get null.
        return Cookie.getStringValue(_mActivity, key);
    }
    @JavascriptInterface
    public void setWebData(String data){
        if (!BaseWebViewActivity.isTrustedPage(webUrl, mPageUrl)) return;
        NativeToJsBean<CommonKeyValueBean> nativeToJsBean = JsonUtil.fromJson(data,new TypeToken<NativeToJsBean
                <CommonKeyValueBean>>(){}.getType());
        // Saves only when the parsed data exists and has a non-empty key; the value is stored as
        // given.
        if(nativeToJsBean.getData() != null&&!TextUtils.isEmpty(nativeToJsBean.getData().getKey())){
            Cookie.save(_mActivity,nativeToJsBean.getData().getKey(),nativeToJsBean.getData().getValue());
        }
    }

    /**
     * Called by page script; it runs on the bridge thread, not the UI thread, so initCompleteAfter
     * overrides that touch views must switch threads.
     */
    @JavascriptInterface
    public void initComplete() {
        LogUtil.d("initComplete");
        initCompleteAfter();
    }

    protected void initCompleteAfter(){}

    /**
     * Opens the url and title from the JSON data in a new CommonWebActivity.
     */
    @JavascriptInterface
    public void showNewView(String data) {
        LogUtil.d("showNewView",data);
        NativeToJsBean<UrlTitleModule> nativeToJsBean = JsonUtil.fromJson(data,new TypeToken<NativeToJsBean
                <UrlTitleModule>>(){}.getType());
        startActivity(CommonWebActivity.getIntent(_mActivity,nativeToJsBean.getData().getUrl(),nativeToJsBean.getData().getTitle()));
    }
}
