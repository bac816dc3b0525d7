/*
 * Shows one discovery post as an HTML page in a WebView, using the post id that ARouter injects,
 * and adds sharing, commenting and liking around that page. The page calls back through the
 * AndroidJs bridge to open images, toggle a like or read the login token. onPageStarted records
 * the page URL that decides whether the token is handed out. A comment or like first trades the
 * login token for an IM token and then posts to the chat service, and each step returns through
 * onShowResult by request code, which reloads the page. Sharing needs a title and an image URL,
 * taken from the intent or else from the detail fetch.
 */
package com.fendelia.discovery.other;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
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
import com.base.utils.tools.android.IntentUtil;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.browse.ActivityImageBrowseUrl2;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.IsAppInstall;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.fendelia.discovery.bean.DiscoveryIMTokenBean;
import com.fendelia.discovery.bean.PatDetailsBean;
import com.fendelia.discovery.dialog.TrillCommentInputDialog;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.fendelia.rv.R;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/discovery/other/DetailPatActivity")
public class DetailPatActivity extends BaseStatusActivity<DiscoveryPresenter> {

    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.webView)
    WebView mWebView;
    @Autowired(name = "id")
    String msgId;
    @BindView(R.id.ll_item_comment)
    LinearLayout llItemComment;

    /**
     * Set once in initView. The share link, the copied link and the isAppPage host check all
     * derive from it.
     */
    private String webUrl;
    @Autowired
    String title;
    @Autowired
    String iconUrl;
    @Autowired
    String userUrl;
    @Autowired
    String userName;
    private ShareManager shareManager;
    private String code;
    /**
     * Like state the page last reported through isLike. "0" makes setIMData add a like, and any
     * other value, null included, removes it.
     */
    private String isPraise;
    private ClipboardManager myClipboard;
    /**
     * Comment text held from the dialog's send until the IM token reply arrives and setData posts
     * it.
     */
    private String content;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while getToken reads it on the
     * WebView's JavaScript bridge thread.
     */
    private volatile String currentPageUrl;

    @Override
    protected int setLayout() {
        return com.fendelia.discovery.R.layout.activity_detail_pat;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("拍拍详情");
        titleView.setImageResource(com.fendelia.discovery.R.id.iv_title_right, com.fendelia.discovery.R.drawable.common_icon_rv_rentingcar_icon_share);
        titleView.setChildClickListener(com.fendelia.discovery.R.id.iv_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareManager != null) {
                    shareManager.open();
                }
            }
        });
        // msgId is inserted as is, so a missing extra gives "id=null". Because this URL always has
        // a query, the share and copy builders always take their "&" branch.
        webUrl = "https://backend.example/h5/view/findDetails.html?id=" + msgId;
        Log.i("DetailPatActivity", "initView: " + webUrl);
        initWeb();
        // Sharing is set up here only when the intent carried both title and iconUrl. Otherwise
        // it is set up once the detail fetch supplies them.
        initShareWhenReady();
        initRxbus();
    }

    /** Sets up sharing once both title and iconUrl are known. */
    private void initShareWhenReady() {
        // For webUrl ".../findDetails.html?id=42" and userCode "u7", the share URL becomes
        // ".../findDetails.html?id=42&shareType=app&code=u7". If either title or iconUrl is empty,
        // sharing stays unset and the share icon does nothing.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(iconUrl)) {
            code = Cookie.getStringValue(getApplicationContext(), "userCode", "");
            String shareUrl = webUrl.indexOf("?") > 0 ? webUrl + "&shareType=app&code=" + code : webUrl + "?shareType=app&code=" + code;
            initShare(shareUrl, title, "【潮惠玩】达人秀，记录美好生活", iconUrl);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        loadDetail();
    }

    private void loadDetail() {
        // The fetch runs only when the intent carried no title. Its reply comes back with request
        // code 5, and onShowResult fills title, iconUrl, userName and userUrl from it.
        if (TextUtils.isEmpty(title)) {

            Map<String, Object> params = new LinkedHashMap<>();
            params.put("id", msgId);
            mPresenter.getData("https://backend.example", 5, "https://backend.example/api/im/msg/get", PatDetailsBean.class, params, false);
        }

    }


    private void initRxbus() {
        RxBus.tObservable(LoginSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {

                    @Override
                    public void onNext(LoginSuccessfulEvent messageEvent) {
                        // Reloads the page after any login so that it renders again under the new
                        // login state.
                        mWebView.reload();
                    }
                });

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        // Returning here skips the clients and loadUrl, which leaves the view blank.
        if (settings == null) return;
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
        // Exposed to page scripts as the global AndroidJs. Which of its methods hand out data is
        // limited by currentPageUrl through isAppPage.
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded as each page starts loading, so getToken checks the page now shown,
                // including pages reached by links inside the view.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mWebView.loadUrl(webUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it again, so a reload brings it
                // back.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(newProgress);
                }
            }
        });

    }

    @OnClick(R.id.ll_item_comment)
    public void onViewClicked(View view) {
        // Runs through the debounced listener in the view binding. A comment goes through three
        // steps: the dialog sends text, loadIMData gets an IM token (code 0), and setData posts
        // the comment (code 1), after which the page reloads.
        switch (view.getId()) {
            case R.id.ll_item_comment:
                // An empty or null login token sends the user to the login screen instead of
                // opening the dialog.
                if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
                    TrillCommentInputDialog dialog = new TrillCommentInputDialog(mActivity, new TrillCommentInputDialog.OnSendCommentListener() {
                        @Override
                        public void sendComment(String text) {
                            // The text is stored in a field because setData runs later, when the
                            // token reply arrives.
                            content = text;
                            loadIMData();
                        }
                    });
                    Window window = dialog.getWindow();
                    // The dialog is shown only when it has a window, since the keyboard mode must
                    // be set on that window first.
                    if (window != null) {
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                        dialog.show();
                    }
                } else {
                    ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
                }
                break;
        }
    }

    private void loadIMData() {
        if (OkGoUtil.getToken() != null) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("Authorization", OkGoUtil.getToken());
            // The same map goes in twice. Request code 0 routes the reply to setData.
            mPresenter.postData("https://backend.example", 0, "https://backend.example/api/auth/jwt/imi/login", DiscoveryIMTokenBean.class, params,  params, true);
        }
    }

    /**
     * 刷新回调
     *
     * @param requestCode 每次加载的网络请求的requestCode
     * @param result      网络返回的数据
     */
    @Override
    public void onShowResult(int requestCode, BaseBean result) {
        // Request codes: 5 is the detail fetch, 0 and 2 are IM tokens for a comment and a like, 1,
        // 3 and 4 are the comment and like posts, and 20 is the share report.
        switch (requestCode) {
            case 5:
                PatDetailsBean baseBean = (PatDetailsBean) result;
                if (baseBean.getData() != null) {
                    // The post's text becomes the share title.
                    title = baseBean.getData().getBody().getText();
                    // Without any image, iconUrl stays unset.
                    if (baseBean.getData().getBody().getImages() != null && !baseBean.getData().getBody().getImages().isEmpty()) {
                        iconUrl = baseBean.getData().getBody().getImages().get(0).getoUrl();
                    }
                    userName = baseBean.getData().getNickname();
                    userUrl = baseBean.getData().getPicUrl();
                    // Sharing is set up only if the reply also supplied an image URL.
                    initShareWhenReady();
                }
                break;
            case 0:
                setData((DiscoveryIMTokenBean) result);
                break;
            // Codes 1, 3 and 4 reload the page so it shows the new comment or like state.
            case 1:
                mWebView.reload();
                break;
            case 2:
                setIMData((DiscoveryIMTokenBean) result);
                break;
            case 3:
                mWebView.reload();
                break;
            case 4:
                mWebView.reload();
                break;
        }
    }

    /**
     * 点赞
     */
    private void setIMData(DiscoveryIMTokenBean tokenBean) {
        // Reached through isLike and then the token reply with code 2. "0" posts an add with code
        // 3, and anything else posts a delete with code 4.
        if ("0".equals(isPraise)) {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("access_token", tokenBean.getData());
            params.put("messageId", msgId);
            mPresenter.postData(3, "https://chat.example/b/circle/msg/praise/add", BaseBean.class, params, false);
        } else {
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("access_token", tokenBean.getData());
            params.put("messageId", msgId);
            mPresenter.postData(4, "https://chat.example/b/circle/msg/praise/delete", BaseBean.class, params, false);
        }
    }

    /**
     * 评论
     */
    private void setData(DiscoveryIMTokenBean tokenBean) {
        // Uses the IM token from the code 0 reply and the text stored in content. Posting with
        // code 1 makes onShowResult reload the page.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("access_token", tokenBean.getData());
        params.put("messageId", msgId);
        params.put("body", content);
        mPresenter.postData(1, "https://chat.example/b/circle/msg/comment/add", BaseBean.class, params,  true);
    }

    ///////分享开始

    /**
     * 初始化分享
     */
    private void initShare(final String url, final String title, final String content, final String imgUrl) {
        // url, title and imgUrl are fixed when sharing is set up, but userUrl and userName are
        // read from the fields at click time, so later values from the detail fetch reach the
        // poster.
        shareManager = new ShareManager(this, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // The poster and copy entries are matched by their exact label. Other entries are
                // matched by substring to check that the app is installed before sharing.
                if (snsPlatform.mShowWord.equals("生成海报")) {
                    ARouter.getInstance().build("/discovery/other/PatGeneratePosterActivity")
                            .withString("iconUrl", imgUrl).withString("content", title).withString("url", url)
                            .withString("userUrl", userUrl).withString("userName", userName).navigation();
                    return;
                } else if (snsPlatform.mShowWord.equals("复制链接")) {
                    copyText();
                    return;
                } else {
                    if (snsPlatform.mShowWord.contains("微信")) {
                        if (!IsAppInstall.isWeixinAvilible(mActivity)) {
                            showToast("亲，您微信还没有安装呢");
                            return;
                        }
                    } else if (snsPlatform.mShowWord.contains("QQ")) {
                        if (!IsAppInstall.isQQClientAvailable(mActivity)) {
                            showToast("亲，您QQ还没有安装呢");
                            return;
                        }
                    }
                }
                shareManager.showShare(share_media, url, title, content, imgUrl, new CustomShareListener(mActivity) {
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        super.onResult(platform);
                        // A WeChat favorite shows its own toast and is not reported. The platforms
                        // listed here get no toast and no report. Every other platform shows the
                        // success toast and calls sharingSuccess.
                        if (platform.name().equals("WEIXIN_FAVORITE")) {
                            showToast(" 收藏成功啦");
                        } else if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                                && platform != SHARE_MEDIA.EMAIL
                                && platform != SHARE_MEDIA.FLICKR
                                && platform != SHARE_MEDIA.FOURSQUARE
                                && platform != SHARE_MEDIA.TUMBLR
                                && platform != SHARE_MEDIA.POCKET
                                && platform != SHARE_MEDIA.PINTEREST

                                && platform != SHARE_MEDIA.INSTAGRAM
                                && platform != SHARE_MEDIA.GOOGLEPLUS
                                && platform != SHARE_MEDIA.YNOTE
                                && platform != SHARE_MEDIA.EVERNOTE) {
                            showToast("分享成功啦");
                            sharingSuccess();
                        }
                    }
                });
            }
        }, "rv_um_share_bill", "rv_um_share_copy");

    }


    /*复制url*/
    private void copyText() {
        // The clipboard service is fetched on first use and kept for later copies.
        if (myClipboard == null) {
            myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        // userCode is read again at copy time, so the copied link uses the current login, unlike
        // the share URL fixed in initShare.
        String userCode = Cookie.getStringValue(getApplicationContext(), "userCode", "");
        String urls = webUrl.indexOf("?") > 0 ? webUrl + "&shareType=app&code=" + userCode : webUrl + "?shareType=app&code=" + userCode;
        // 将ClipData内容放到系统剪贴板里。
        ClipData mClipData = ClipData.newPlainText("text", urls);
        myClipboard.setPrimaryClip(mClipData);
        showToast("复制成功！");
    }

    ///////分享结束


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the activity, so page timers and media
        // follow the activity's lifecycle.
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
        // The view is stopped and emptied before destroy, which must come last because no WebView
        // call is valid after it.
        mWebView.stopLoading();
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        // The bridge is removed only on API levels below JELLY_BEAN_MR2.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        mWebView.destroy();
    }

    /**
     * Methods called from page JavaScript through the "AndroidJs" name. They run on the WebView's
     * bridge thread, not the UI thread, which is why currentPageUrl is volatile.
     */
    public class AndroidJs {
        /**
         * 查看大图
         */
        @JavascriptInterface
        public void showImage(int index, String urls) {
            // Expects a JSON array of URLs. For example, index 1 with '["a.jpg","b.jpg"]' opens
            // the image browser at "b.jpg". A null or empty string opens nothing.
            if (!TextUtil.isEmpty(urls)) {
                Gson gson = new Gson();
                // 必须写TypeToken<List<String>>  直接写List<String>是不行的
                List<String> imgList = gson.fromJson(urls, new TypeToken<List<String>>() {
                }.getType());

                Bundle bundle = new Bundle();
                // Keys read by the image browser: the background color resource, the starting
                // index and the image list.
                bundle.putInt("background", com.fendelia.discovery.R.color.colorPrimary);
                bundle.putInt("select", index);
                bundle.putStringArrayList("image", (ArrayList<String>) imgList);
                IntentUtil.startActivity(mActivity, ActivityImageBrowseUrl2.class, bundle);
            }
        }

        /**
         * 是否点赞
         */
        @JavascriptInterface
        public void isLike(String praise) {
            // Stores the page's state in isPraise before requesting the IM token, because
            // setIMData reads it when the code 2 reply arrives. With no token it opens the login
            // screen instead.
            if (OkGoUtil.getToken() != null) {
                isPraise = praise;
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("Authorization", OkGoUtil.getToken());
                mPresenter.postData("https://backend.example", 2, "https://backend.example/api/auth/jwt/imi/login", DiscoveryIMTokenBean.class, params,params, false);
            } else {
                ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
            }
        }

        /**
         * 获取登录的Token
         */
        @JavascriptInterface
        public String getToken() {
            // The token goes only to an https page on the same host as webUrl. Otherwise, or
            // before any page has started, the result is null.
            if (!isAppPage(currentPageUrl)) {
                return null;
            }
            return OkGoUtil.getToken();
        }
    }

    private boolean isAppPage(String url) {
        if (url == null || webUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(webUrl);
        return "https".equalsIgnoreCase(page.getScheme())
                && base.getHost() != null
                && base.getHost().equalsIgnoreCase(page.getHost());
    }

    /**
     * 分享成功后调用
     */
    private void sharingSuccess() {
        // The report is sent only with a non-empty login token and known user info. Otherwise a
        // successful share is not reported.
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            BeanUserInfo.UserInfo userInfo = getUserInfo();
            if (userInfo != null) {
                int userId = userInfo.getUserid();
                SharingSuccess sharingSuccess = new SharingSuccess("SHARE", userId);
                String url = "https://backend.example/api/universal/message/app/unauth/sendMessage";
                Map<String, Object> headerParams = new LinkedHashMap<>();
                headerParams.put("Content-type", "application/json;charset=UTF-8");
                mPresenter.postBodyData("https://backend.example", 20, url, BaseBean.class, sharingSuccess, headerParams, false);
            }
        }
    }

    /**
     * Request body for the share report, carrying the rule code "SHARE" and the user id. It is
     * passed to postBodyData as an object, with a JSON content type set in the headers.
     */
    private class SharingSuccess{
        private String integralRuleCode;
        private int userId;

        public SharingSuccess(String integralRuleCode, int userId) {
            this.integralRuleCode = integralRuleCode;
            this.userId = userId;
        }

        public String getIntegralRuleCode() {
            return integralRuleCode;
        }

        public void setIntegralRuleCode(String integralRuleCode) {
            this.integralRuleCode = integralRuleCode;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }
}
