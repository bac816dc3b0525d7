/*
 * Shows a tour's detail page in a WebView and adds native booking, sharing, favourite-status and
 * call-support actions around it. The routed tour id builds the page address in initView and keys
 * the requests started in loadData. Their replies come back through onShowResult by request type:
 * type 4 fills DetailsData for the booking dialog, and type 3 fills missing share data. Page
 * scripts reach native code through the AndroidJs bridge, which releases the token based on the
 * page address the WebViewClient last recorded. RxBus events close the page after payment or
 * reopen the page's modal after identity certification.
 */
package com.rv.tourism.other;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.frame.base.bus.IDCardCertificationEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.PaymentFailedEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.IsAppInstall;
import com.rv.tourism.R;
import com.rv.tourism.bean.BeanOrderParam;
import com.rv.tourism.bean.BeanTourDetail;
import com.rv.tourism.bean.BeanTourDetailData;
import com.rv.tourism.bean.BeanTourismCollection;
import com.rv.tourism.dialog.TravelBookingDialog;
import com.rv.tourism.presenter.TourismPresenter;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Describe：旅游详情界面
 */
@Route(path = "/tourism/other/TravelDetailsActivity")
public class TravelDetailsActivity extends BaseStatusActivity<TourismPresenter> {


    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.tv_center)
    TextView tvTitleCenter;
    @BindView(R.id.ll_item_bottom)
    LinearLayout llItemBottom;
    @BindView(R.id.tv_appointment)
    TextView TvAppointment;
    /**
     * Page address built once in initView. It is reused as the base for the share, copy-link and
     * poster links and as the reference host for isPlatformPage.
     */
    private String webUrl;
    //分享
    private ShareManager shareManager;
    private ClipboardManager myClipboard;

    @Autowired
    String id;
    @Autowired
    String name;
    @Autowired
    String url;
    @Autowired
    String content;
    @Autowired
    String posterBackground;//商品海报背景图
    @Autowired
    double price;//价格
    /**
     * User code read from the cookie store each time a share link is built and appended as the
     * code query value.
     */
    private String code;
    /**
     * Static, so the favourite status is shared by every instance of this activity and outlives
     * it. It is written by setCollect and by onShowError.
     */
    private static String isCollection = "0";
    /**
     * Favourite record id from the status reply; this is the id cancelCollect sends for removal.
     */
    private String mCollectId;
    private TravelBookingDialog travelBookingDialog;
    /**
     * Booking data from request type 4. travelBooking shows no dialog until this is set.
     */
    private BeanTourDetailData.DataBeanX DetailsData;
    private BeanOrderParam beanOrderParam;
    /**
     * Volatile because onPageStarted writes it on the UI thread while AndroidJs.getToken reads it
     * on the WebView's bridge thread.
     */
    private volatile String currentPageUrl;


    @Override
    protected int setLayout() {
        return R.layout.activity_travel_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        showTitle(false);
        tvTitleCenter.setText(mActivity.getString(R.string.tour_details));
        // With id "42" the query becomes id=42&v=1, and a null id is concatenated as the text
        // "null". initWeb must run after this line because it loads webUrl.
        webUrl = "https://platform.example/h5/view/travelDetails.html?id=" + id + "&v=" + 1;
        initWeb();
        initRxbus();
        // When both extras came with the route, the share board is built now with a single space
        // as the description. Otherwise loadData fetches them through getTourDetail, and
        // onShowResult builds the board.
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(url)) {
            code = Cookie.getStringValue(getApplicationContext(), "userCode", "");
            initShare(webUrl + "&shareType=app&code=" + code, name, " ", url);
        }
        // Calls the page's getTourStock function through a javascript: URL on the WebView.
        mWebView.loadUrl("JavaScript:getTourStock()");
    }

    /**
     * Each subscription is created with the inherited disposable, which ties it to the activity's
     * subscription container.
     */
    private void initRxbus() {
        // Identity-certification completion reopens the page's modal and hides the native bottom
        // bar. It is observed on the main thread because both steps touch views.
        RxBus.tObservable(IDCardCertificationEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<IDCardCertificationEvent>(disposable) {
                    @Override
                    public void onNext(IDCardCertificationEvent result) {
                        mWebView.loadUrl("JavaScript:openModal()");
                        llItemBottom.setVisibility(View.GONE);
                    }
                });

        // A payment result of either kind, success or failure, closes this page.
        RxBus.tObservable(PaymentSuccessfulEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<PaymentSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(PaymentSuccessfulEvent result) {
                        finish();
                    }
                });

        RxBus.tObservable(PaymentFailedEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<PaymentFailedEvent>(disposable) {
                    @Override
                    public void onNext(PaymentFailedEvent result) {
                        finish();
                    }
                });
    }


    @OnClick({R.id.iv_back, R.id.rl_item_share, R.id.tv_customer_service, R.id.tv_appointment})
    public void onViewClicked(View view) {
        // The ids checked here must match both the @OnClick list and the listeners wired in
        // TravelDetailsActivity_ViewBinding.
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.rl_item_share) {
            if (shareManager != null) {
                shareManager.open();
            }
        } else if (viewId == R.id.tv_customer_service) {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + "4001234567");
            intent.setData(data);
            startActivity(intent);
        } else if (viewId == R.id.tv_appointment) {
            travelBooking();
        }
    }

    private void travelBooking() {
        // A missing or empty token sends the user to login, and nothing else happens.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
            return;
        }
        // The dialog is created on first use and then reused, and it receives the latest
        // DetailsData each time before it is shown.
        if (DetailsData != null) {
            if (travelBookingDialog == null) {
                travelBookingDialog = new TravelBookingDialog(mActivity);
            }
            if (travelBookingDialog != null) {
                travelBookingDialog.setNewData(DetailsData);
                travelBookingDialog.show();
            }
        }
        // The confirm listener is set again on every call. Confirming opens the order confirmation
        // screen with the chosen BeanOrderParam.
        if (travelBookingDialog != null) {
            travelBookingDialog.setOnDayClickListener(new TravelBookingDialog.OnOKClickListener() {
                @Override
                public void onClickData(BeanOrderParam param) {
                    startActivity(TravelerConfirmOrderActivity.getIntent(mActivity, param));
                }
            });
        }
    }

    // 取消收藏
    private void cancelCollect() {
        Map<String, Object> headers = new LinkedHashMap<>();
        // A null token skips the call, while an empty token still sends it. The reply comes back
        // as type 2, which onShowResult passes to its default branch.
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
            mPresenter.postBodyData("https://platform.example", 2, "https://platform.example/api/admin/app/user/collect/remove", BaseBean.class,
                    new CancelCollection(mCollectId, "1"), headers, true);
        }
    }

    // 收藏
    private void addCollect() {
        Map<String, Object> headers = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
            // Request type 1 sends the tour id with type "2", the same type requestCollect
            // queries. Like type 2, its reply falls into the default branch.
            mPresenter.postBodyData("https://platform.example", 1, "https://platform.example/api/admin/app/user/collect/add", BaseBean.class,
                    new AddCollection(id, "2"), headers, true);
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        // The three requests start in this order, but their replies return independently and are
        // matched by request type in onShowResult.
        requestCollect();
        // Fetched only when the route left name or url empty, since case 3 fills those fields and
        // builds the share board.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            getTourDetail();
        }
        getDetailData();
    }


    //请求详情界面
    private void getDetailData() {
        Map<String, Object> params = new HashMap<>();
        // Goes to an unauthenticated endpoint, so it runs even when logged out. The reply arrives
        // as type 4.
        params.put("goodId", id);
        mPresenter.getData("https://platform.example", 4, "https://platform.example/api/tour/good/app/unauth/details", BeanTourDetailData.class, params, false);
    }

    /**
     * 请求收藏
     */
    private void requestCollect() {
        Map<String, Object> headers = new LinkedHashMap<>();
        Map<String, Object> params = new HashMap<>();
        // The status lookup runs only with a non-null token. Its reply arrives as type 0 and is
        // handled by setCollect.
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
            params.put("id", id);
            params.put("type", "2");
            mPresenter.getData("https://platform.example", 0, "https://platform.example/api/admin/app/user/collect", BeanTourismCollection.class, params, headers, false);
        }
    }


    @Override
    public void onShowResult(int requestType, BaseBean result) {
        // Request types handled here: 0 is favourite status, 3 is basic tour info and 4 is booking
        // details. Any other type, including 1, 2 and 20 sent elsewhere in this class, falls to
        // default.
        switch (requestType) {
            case 0://请求收藏
                setCollect((BeanTourismCollection) result);
                break;
            case 3:
                BeanTourDetail detail = (BeanTourDetail) result;
                // Overwrites the routed fields with server values and rebuilds shareManager, this
                // time using the real content as the description.
                if (null != detail.getData()) {
                    url = detail.getData().getCover();
                    name = detail.getData().getName();
                    content = detail.getData().getContent();
                    price = Double.valueOf(detail.getData().getPrice());
                    code = Cookie.getStringValue(getApplicationContext(), "userCode", "");
                    initShare(webUrl + "&shareType=app&code=" + code, name, content, url);
                }
                break;
            case 4://旅游订票详情
                setDetailsData((BeanTourDetailData) result);
                break;
            default:
                break;
        }
    }

    //设置详情
    private void setDetailsData(BeanTourDetailData result) {
        DetailsData = result.getData();
        if (DetailsData != null) {
            // Stock below one marks the tour sold out. With stock 0 the button is disabled,
            // relabelled and greyed; with stock 1 it keeps its normal state.
            double stock = DetailsData.getStock();
            if (stock < 1.0) {
                TvAppointment.setEnabled(false);
                TvAppointment.setText(mActivity.getString(R.string.sold_out));
                TvAppointment.setBackground(mActivity.getResources().getDrawable(R.color.colorGray));
            }
        }

    }

    @Override
    public void onShowError(String error, int requestType) {
        super.onShowError(error, requestType);
        // A failed request of any type sets the favourite status to "1".
        isCollection = "1";
    }

    /**
     * 设置收藏状态
     */
    private void setCollect(BeanTourismCollection result) {
        // Takes the status string and the record id straight from the reply data.
        isCollection = result.getData().getStatus();
        mCollectId = result.getData().getId();
    }


    // 初始化
    @SuppressLint("JavascriptInterface")
    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        // With no settings object the method returns before the bridge, the clients or the page
        // load are set up.
        if (settings == null) {
            return;
        }
        //是否可以和js交互
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // Automatic image loading follows SafeWebView.hasKitkat().
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        //是否可以用缩放
        settings.setSupportZoom(true);
        //浏览器用户代理
        settings.setUserAgentString("");
        // Local file access stays on, but pages loaded from file URLs may not read other file or
        // cross-origin content.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //注入对象Object,JS接口
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded as each new page starts loading, so getToken checks against the page
                // now being loaded.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.loadUrl(webUrl);

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress 100 hides the bar; any lower value shows the bar at that value.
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
     * 分享
     */
    private void initShare(final String webUrls, final String name, final String content, final String logo) {
        shareManager = new ShareManager(this, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                // Board entries are told apart by their shown label text, so these tests depend on
                // the string resources. The WeChat and QQ tests match any label that contains the
                // name.
                if (snsPlatform.mShowWord.equals(mActivity.getString(R.string.generate_poster))) {
                    // The poster image is the posterBackground field, falling back to the url
                    // field when posterBackground is empty.
                    String logos = TextUtils.isEmpty(posterBackground) ? url : posterBackground;
                    ARouter.getInstance().build("/poster/plugin/PosterActivity").withString("url", webUrls)
                            .withString("imageUrl", logos).navigation();
                } else if (snsPlatform.mShowWord.equals(mActivity.getString(R.string.copy_link))) {
                    copyText();
                } else if (snsPlatform.mShowWord.contains(mActivity.getString(R.string.wechat))) {
                    // Only the WeChat and QQ tests can stop before showShare, and only when their
                    // app is not installed.
                    if (!IsAppInstall.isWeixinAvilible(mActivity)) {
                        showToast(mActivity.getString(R.string.not_wechat_hint));
                        return;
                    }
                } else if (snsPlatform.mShowWord.contains("QQ")) {
                    if (!IsAppInstall.isQQClientAvailable(mActivity)) {
                        showToast(mActivity.getString(R.string.not_qq_hint));
                        return;
                    }
                }
                // Shares the link, title, description and logo captured when initShare was called.
                shareManager.showShare(share_media, webUrls, name, content, logo,
                        new CustomShareListener(mActivity) {
                            @Override
                            public void onResult(SHARE_MEDIA media) {
                                super.onResult(media);
                                // Saving to WeChat favorites shows the collection toast. The
                                // platforms listed below show no toast at all. Every other
                                // successful share is reported through sharingSuccess.
                                if (media.name().equals("WEIXIN_FAVORITE")) {
                                    showToast(mActivity.getString(R.string.collection_success));
                                } else if (media != SHARE_MEDIA.MORE && media != SHARE_MEDIA.SMS
                                        && media != SHARE_MEDIA.EMAIL && media != SHARE_MEDIA.FLICKR
                                        && media != SHARE_MEDIA.FOURSQUARE && media != SHARE_MEDIA.TUMBLR
                                        && media != SHARE_MEDIA.POCKET && media != SHARE_MEDIA.PINTEREST
                                        && media != SHARE_MEDIA.INSTAGRAM && media != SHARE_MEDIA.GOOGLEPLUS
                                        && media != SHARE_MEDIA.YNOTE && media != SHARE_MEDIA.EVERNOTE) {
                                    showToast(mActivity.getString(R.string.sharing_success));
                                    sharingSuccess();
                                }
                            }

                        });
            }
        }, "rv_um_share_bill", "rv_um_share_copy");
    }

    /**
     * Returns true only for an https page whose host equals webUrl's host, ignoring case. The same
     * host over http, an empty address or a different host all give false.
     */
    private boolean isPlatformPage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(webUrl)) {
            return false;
        }
        Uri page = Uri.parse(pageUrl);
        String host = Uri.parse(webUrl).getHost();
        return "https".equalsIgnoreCase(page.getScheme()) && host != null && host.equalsIgnoreCase(page.getHost());
    }

    private void getTourDetail() {
        // The id is placed in the path, so a null id becomes the text "null". The reply arrives as
        // type 3.
        String url = String.format("https://platform.example/api/tour/tourGood/app/unauth/usable/%s", id);
        mPresenter.getData(3, url, BeanTourDetail.class, false);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board on any configuration change, such as rotation.
        if (shareManager != null) {
            shareManager.close();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resumes and pauses the WebView together with the activity lifecycle.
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
        // Releases the sharing SDK's hold on this activity.
        UMShareAPI.get(this).release();
        // The WebView is stopped, cleared, blanked and emptied of child views before destroy.
        // destroy must come last because a destroyed WebView may not be used again.
        mWebView.stopLoading();
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        // The bridge is removed explicitly only below API 18.
        if (android.os.Build.VERSION.SDK_INT < 18) {
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        mWebView.destroy();
    }


    /**
     * 复制连接
     */
    private void copyText() {
        // The clipboard service is fetched once and kept.
        if (myClipboard == null) {
            myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        }
        // The copied link is the same share link initShare builds, with the user code read fresh
        // at copy time.
        String code = Cookie.getStringValue(getApplicationContext(), "userCode", "");
        ClipData myClip = ClipData.newPlainText("text", webUrl + "&shareType=app&code=" + code);
        myClipboard.setPrimaryClip(myClip);
        showToast(mActivity.getString(R.string.copy_successful));
    }


    //分享成功
    private void sharingSuccess() {
        // Needs both a token and cached user info; if either is missing, the report is skipped.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            return;
        }
        BeanUserInfo.UserInfo info = getUserInfo();
        if (info == null) {
            return;
        }
        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put("Content-type", "application/json;charset=UTF-8");
        // Request type 20 reports a SHARE event for the user id, and onShowResult leaves its reply
        // to the default branch.
        mPresenter.postBodyData("https://platform.example", 20, "https://platform.example/api/universal/message/app/unauth/sendMessage", BaseBean.class,
                new SharingSuccess("SHARE", info.getUserid()), headers, false);
    }

    /**
     * Request body for addCollect, holding the favourite target id and its type.
     */
    private class AddCollection {
        private String typeId;
        private String type;

        public AddCollection(String typeId, String type) {
            this.typeId = typeId;
            this.type = type;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Request body for cancelCollect, holding the favourite record id and a status.
     */
    private class CancelCollection {
        private String id;
        private String status;

        public CancelCollection(String id, String status) {
            this.id = id;
            this.status = status;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

    /**
     * Request body for sharingSuccess, carrying the rule code and the user id.
     */
    private class SharingSuccess {
        //规则编码:SHARE：分享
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

    public class AndroidJs {
        @JavascriptInterface
        public String getToken() {
            // A page that is not on webUrl's host over https gets null instead of the token.
            if (!isPlatformPage(currentPageUrl)) {
                return null;
            }
            String token = OkGoUtil.getToken();
            // With no token the login screen is opened, and the null or empty token is still
            // returned to the page.
            if (TextUtils.isEmpty(token)) {
                ARouter.getInstance().build("/ui/login/LoginRvActivity").navigation();
            }
            return token;
        }

        @JavascriptInterface
        public void readyOrder(String code) {

        }


        @JavascriptInterface
        public void showButton() {

        }

        @JavascriptInterface
        public void hideButton() {

        }

        @JavascriptInterface
        public void showTop(int s) {

        }

        @JavascriptInterface
        public void tourStock(int stock) {
        }

        @JavascriptInterface
        public void showDialog() {
            // Posted to the WebView's UI thread because travelBooking creates and shows a dialog,
            // which must happen on that thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    travelBooking();
                }
            });
        }
    }
}
