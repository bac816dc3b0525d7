/*
 * WebView for in-app H5 pages that adds a thin progress bar at the top and offers an AndroidJs
 * bridge to page scripts. loadUrl records the first URL as homeUrl, and the view client records
 * each page start in pageUrl. The token, password, name and code getters pass both values to
 * BaseWebViewActivity.isTrustedPage and return null when it refuses. Share, showShareIcon and
 * finish calls go to the WebViewListener, and the other calls open wallet, coupon, rule or WeChat
 * screens.
 */
package com.rv.share.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.LogUtil;
import com.rv.component.utils.RvCache;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.selvonix.okgo.OkGoUtil;

import java.security.SecureRandom;

public class RvWebView extends WebView {

    /**
     * Every override only calls the default, except onPageStarted, which keeps pageUrl in step
     * with navigations that don't go through loadUrl, such as link clicks.
     */
    private WebViewClient webViewClient = new WebViewClient(){
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            pageUrl = url;
            super.onPageStarted(view, url, favicon);
        }
    };
    public WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Each page console message is logged under tag h5 as message;source;line.
            LogUtil.d("h5", consoleMessage.message()
                    + ";" + consoleMessage.sourceId()
                    + ";" + consoleMessage.lineNumber());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // The bar shows while a page loads and hides once progress reaches 100.
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        }
    };


    private ProgressBar progressBar;
    /**
     * Read once in the constructor from RvCache and used by the head image and user name calls.
     */
    private UserInfoBean userInfoBean;
    private WebViewListener listener;
    /** The first URL loaded, whose host the bridge serves, and the page now shown. */
    private volatile String homeUrl;
    /**
     * Volatile because bridge methods run on a WebView background thread, while loadUrl and
     * onPageStarted write these on the UI thread.
     */
    private volatile String pageUrl;

    public interface WebViewListener{
        public void share(String shareTitle, String shareDesp, String shareUrl);
        public void share(String shareTitle, String shareDesp, String shareUrl, String icon, String sourceId, String defaultSourceId);
        public void showShareIcon(String shareTitle, String shareDesp, String shareUrl, String icon, String sourceId, String defaultSourceId);
        void finish();
    }
    public RvWebView(Context context, WebViewListener listener) {
        super(context);
        userInfoBean = (UserInfoBean) RvCache.getInstance().get(CacheEnum.USER);
        this.listener = listener;
        // A horizontal bar 3 px high across the full width, added as a child of the WebView.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                3
        );
        progressBar.setLayoutParams(params);
        this.addView(progressBar);
        initWebview();
    }

    private void initWebview(){
        WebSettings settings = getSettings();
        if(settings ==null){
            return;
        }
        settings.setJavaScriptEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        settings.setAppCacheEnabled(true); // 开启H5(APPCache)缓存功能
        settings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());

        settings.setSupportZoom(true);
        // An empty string makes WebView use its default user agent.
        settings.setUserAgentString("");
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // Registered before any load, because an injected object is visible to scripts only from
        // the next page load.
        addJavascriptInterface(new AndroidJs(), "AndroidJs");

        setWebViewClient(webViewClient);
        setWebChromeClient(webChromeClient);
    }

    @Override
    public void loadUrl(String url) {
        // Only the first loadUrl sets homeUrl, so later loads change pageUrl alone and the trusted
        // base stays the first URL opened.
        if (homeUrl == null) {
            homeUrl = url;
        }
        pageUrl = url;
        super.loadUrl(url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    private class AndroidJs{

        @JavascriptInterface
        public String getToken(){
            // Returns null to any page isTrustedPage rejects, before the token is read.
            if (!BaseWebViewActivity.isTrustedPage(homeUrl, pageUrl)) return null;
            return OkGoUtil.getToken();
        }

        @JavascriptInterface
        public String getTokenOrLogin(){
            if (!BaseWebViewActivity.isTrustedPage(homeUrl, pageUrl)) return null;
            // With no token it opens LoginRvActivity and returns an empty string, so the page must
            // ask again after login; NEW_TASK lets the start work from a context that isn't an
            // Activity.
            if(TextUtils.isEmpty(OkGoUtil.getToken())){
                Intent intent =  LoginRvActivity.getIntent(getContext(), 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
                return "";
            }
            return OkGoUtil.getToken();
        }

        @JavascriptInterface
        public String getHeadUrl(){
            // Uses the cached user's head image URL if user data exists; otherwise it uses the
            // stored headerurl value, or an empty string.
            if(userInfoBean !=null && userInfoBean.getData() !=null){
                return userInfoBean.getData().getHeadimgurl();
            }
            return Cookie.getStringValue(getContext(),"headerurl","");
        }

        @JavascriptInterface
        public String getPassword(){
            if (!BaseWebViewActivity.isTrustedPage(homeUrl, pageUrl)) return null;
            String userCode = Cookie.getStringValue(getContext(), "userCode", "");

            int prefix = (int) ((new SecureRandom().nextDouble() * 9 + 1) * 1000000000);
            // The result is XXRV, then the random number, then the stored userCode, which may be
            // empty.
            return "XXRV"+ prefix + userCode;
        }

        @JavascriptInterface
        public String getUserName(){
            if (!BaseWebViewActivity.isTrustedPage(homeUrl, pageUrl)) return null;
            // Fallback order: the cached user's nickname, then a non-empty stored nickname, then
            // the stored username.
            if(userInfoBean !=null && userInfoBean.getData() !=null){
                return userInfoBean.getData().getNickname();
            }
            if(!TextUtils.isEmpty(Cookie.getStringValue(getContext(),"nickname",""))){
                return Cookie.getStringValue(getContext(),"nickname","");
            }
            return Cookie.getStringValue(getContext(),"username","");
        }

        @JavascriptInterface
        public String getCode(){
            if (!BaseWebViewActivity.isTrustedPage(homeUrl, pageUrl)) return null;
            return Cookie.getStringValue(getContext(), "userCode", "");
        }

        @JavascriptInterface
        public String getUkID() {
            return OkGoUtil.getYkId();
        }


        @JavascriptInterface
        public void share(String shareTitle, String shareDesp, String shareUrl, String icon, String sourceId, String defaultSourceId) {
            if(listener !=null){
                if(TextUtils.isEmpty(sourceId)){
                    sourceId = " ";
                }
                listener.share(shareTitle,shareDesp,shareUrl, icon,sourceId,defaultSourceId);
            }
        }

        @JavascriptInterface
        public void share(String shareTitle, String shareDesp, String shareUrl, String icon , String sourceId){
            if(listener !=null){
                if(TextUtils.isEmpty(sourceId)){
                    sourceId = " ";
                }
                // The five-argument form passes null as defaultSourceId.
                listener.share(shareTitle,shareDesp,shareUrl,icon,sourceId,null);
            }

        }

        @JavascriptInterface
        public void share(String shareTitle, String shareDesp, String shareUrl){
            if(listener !=null){
                // The three-argument form blanks shareUrl when it is empty, since it has no
                // sourceId.
                if(TextUtils.isEmpty(shareUrl)){
                    shareUrl = " ";
                }
                listener.share(shareTitle,shareDesp,shareUrl);
            }

        }

        @JavascriptInterface
        public void showShareIcon(String shareTitle, String shareDesp, String shareUrl, String icon, String sourceId, String defaultSourceId){
            if(listener !=null){
                if(TextUtils.isEmpty(sourceId)){
                    sourceId = " ";
                }
                // Same blanking of sourceId as share, forwarded to showShareIcon.
                listener.showShareIcon(shareTitle,shareDesp,shareUrl,icon,sourceId,defaultSourceId);
            }
        }

        @JavascriptInterface
        public void showShareIcon(String shareTitle, String shareDesp, String shareUrl, String icon, String sourceId){
            if(listener !=null){
                if(TextUtils.isEmpty(sourceId)){
                    sourceId = " ";
                }
                // The five-argument form passes null as defaultSourceId.
                listener.showShareIcon(shareTitle,shareDesp,shareUrl, icon, sourceId, null);
            }
        }

        @JavascriptInterface
        public void finish(){
            if(listener !=null){
                listener.finish();
            }
        }
        @JavascriptInterface
        public void goWallet(){
            // Opens the wallet screen through its ARouter route path.
            ARouter.getInstance().build("/wallet/activity/WalletActivity")
                                .navigation();
        }
        @JavascriptInterface
        public void toMyWallet(){
            // Starts MainActivity by class name with extra to=mine_wallet; toMyCoupons below
            // differs only in the value mine_coupons.
            ComponentName comp = new ComponentName(getContext(), "com.fendelia.rv.MainActivity");
            Intent intent = new Intent();
            intent.setComponent(comp);
            intent.putExtra("to", "mine_wallet");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }

        @JavascriptInterface
        public void toMyCoupons(){
            ComponentName comp = new ComponentName(getContext(), "com.fendelia.rv.MainActivity");
            Intent intent = new Intent();
            intent.setComponent(comp);
            intent.putExtra("to", "mine_coupons");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        }


        @JavascriptInterface
        public void goWeChat(){
            try {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // Starts WeChat's launcher screen by component name; if no activity matches, the
                // ActivityNotFoundException is caught and a toast asks the user to install WeChat.
                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(cmp);
                getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(), "检查到您手机没有安装微信，请安装后使用该功能", Toast.LENGTH_SHORT).show();
            }
        }


        @JavascriptInterface
        public void goRule(){
            // Opens WebActivity with the rule title, the notice URL from ApiConfig and type 30.
            ARouter.getInstance().build("/module/basic/WebActivity")
                    .withString("title", "活动规则")
                    .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                    .withInt("type", 30)
                    .navigation();
        }

    }
}
