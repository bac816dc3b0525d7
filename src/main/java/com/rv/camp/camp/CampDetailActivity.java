/*
 * Shows one campsite's detail as a web page, with calling, sharing and a map jump around it.
 * initView builds the page URL from the routed id and coordinates and sets up the WebView. When
 * longitude is 0.0 it also asks for location, so that initGps later redoes the URL and the detail
 * request with the device position. loadData requests the detail JSON with request code 0, and
 * resultData stores it and builds the share board around a link carrying the user code. Page
 * scripts reach the app through the AndroidJs bridge, and a counted share posts a SHARE message
 * with request code 20.
 */
package com.rv.camp.camp;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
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

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.fenvolia.wrapper.util.um.CustomShareListener;
import com.fenvolia.wrapper.util.um.ShareManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.camp.api.CampApi;
import com.rv.camp.bean.CampDetailsBean;
import com.rv.camp.presenter.CampPresenter;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.IsAppInstall;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.rv.camp.R;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

import pub.devrel.easypermissions.AppSettingsDialog;

@Route(path = "/camp/camp/CampDetailActivity")
public class CampDetailActivity  extends BaseStatusActivity<CampPresenter> {

    /**
     * Goes into both the page URL and the detail request parameters.
     */
    @Autowired(name = "id")
    String id;
    /**
     * Both coordinates stay 0.0 without extras; initGps overwrites them once a position arrives.
     */
    @Autowired
    double longitude;
    @Autowired
    double latitude;

    /**
     * Detail response stored by resultData, null until request 0 answers. The share board exists
     * only after a response with a data body has been stored here.
     */
    private CampDetailsBean data;
    @BindView(R.id.webView)
    WebView mWebView;

    /**
     * Detail page URL with id, longitude and latitude query parameters. initGps rebuilds it, and
     * it is the base of both shared and copied links.
     */
    private String webUrl;
    /**
     * Value of the "userCode" cookie, or empty when unset, appended to the share link built in
     * resultData.
     */
    private String code;
    @BindView(R.id.pb_progress)
    ProgressBar pbProgress;

    @BindView(R.id.rl_item_share)
    LinearLayout rl_item_share;

    private ShareManager shareManager;
    private ClipboardManager myClipboard;

    private LocationManager locationManager;

    /**
     * Written in the page-start callback and read by the JavaScript bridge, whose methods run on a
     * WebView background thread, hence volatile.
     */
    private volatile String currentPageUrl;



    @Override
    protected int setLayout() {
        return com.rv.camp.R.layout.activity_camp_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // 0.0 is taken as "no position passed". The page first loads with zero coordinates and
        // reloads once a location fix arrives.
        if (longitude == 0.0){
            permissionProcess();
        }
        titleView.setTitle(mActivity.getString(com.rv.camp.R.string.camp_details));
        // Example: id 12 at 120.1, 30.2 gives
        // campsiteDetail.html?id=12&longitude=120.1&latitude=30.2.
        webUrl=CampApi.TRAVEL_CAMPSITEDETAI+"?id="+id+"&longitude="+longitude+"&latitude="+latitude;
        initWeb();
        code = Cookie.getStringValue(getApplicationContext(), "userCode", "");
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent getIntent) {
        super.loadData(savedInstanceState, getIntent);
        loadDetail();
    }
    /**
     * Sends id and coordinates to the shop detail endpoint under request code 0, so onShowResult
     * hands the answer to resultData. It runs on load and again from initGps.
     */
    private void loadDetail() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id);
        map.put("longitude", longitude);
        map.put("latitude", latitude);
        mPresenter.getData("https://rv-app.example",0,
                CampApi.TRAVEL_UNAUTH_SHOP,CampDetailsBean.class, map, false);
    }


    @Override
    public void onShowResult(int requestCode, BaseBean data) {
        // 0 is the detail; 20, the share reward, needs nothing more.
        if (requestCode == 0) {
            resultData((CampDetailsBean) data);
        }
    }

    /**
     * The share board uses the camp name as title, a single space as text and the logo as image.
     */
    private void resultData(CampDetailsBean CampDetailsBean) {
        data=CampDetailsBean;
        if(data!=null&&data.getData()!=null){
            String  url =webUrl;
            // webUrl is always built with "?id=", so the "&" branch is taken, giving for example
            // ...&latitude=30.2&shareType=app&code=ABC.
            if (url.indexOf("?") > 0) {
                url+= "&shareType=app&code="+code;
            } else {
                url+= "?shareType=app&code="+code;
            }
            initShare(url,data.getData().getName()," ",data.getData().getLogo());
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void initWeb() {
        WebSettings webSettings = mWebView.getSettings();
        if(webSettings==null){
            return;
        }
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(this.getCacheDir().getAbsolutePath());
        webSettings.setSupportZoom(true);
        // An empty user agent string makes the WebView use the system default.
        webSettings.setUserAgentString("");
        // File URLs may load, but scripts in them cannot read other files or other origins.
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // The bridge is exposed to every page the WebView shows, which is why getToken checks the
        // current page itself.
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        mWebView.setWebViewClient(new WebViewClient() {

            // Returning the default keeps link navigation inside this WebView, so pages from other
            // hosts can also reach the bridge.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recorded at page start, so the bridge judges the page that is about to run
                // scripts rather than the previous one.
                currentPageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.loadUrl(webUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar hides. Any lower value shows it with that percentage, so a later
                // navigation makes it visible again.
                if (newProgress == 100) {
                    //加载完毕
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgress(newProgress);
                }
            }
        });
    }




    /**
     * The booking button dials the camp's phone once detail has arrived. Share opens the board
     * built by resultData, and customer service dials a fixed number.
     */
    @OnClick({R.id.rl_item_share, R.id.tv_scheduled_camp, R.id.tv_customer_service})
    public void onViewClicked(View view) {
        int i=view.getId();
        if (i == com.rv.camp.R.id.tv_scheduled_camp) {
            if(data!=null&&data.getData()!=null&&data.getData().getPhone()!=null){
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // This local Uri named data shadows the field, so the phone is read through
                // this.data.
                Uri data = Uri.parse("tel:"+this.data.getData().getPhone());
                intent.setData(data);
                startActivity(intent);
            }

        } else if (i == com.rv.camp.R.id.rl_item_share) {
            // A tap before the detail response arrives does nothing, since the board does not
            // exist yet.
            if (shareManager!=null) {
                shareManager.open();
            }

        } else if (i == com.rv.camp.R.id.tv_customer_service) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:"+"4000000000");
            intent.setData(data);
            startActivity(intent);
        }
    }

    /**
     * Page scripts call these methods as window.AndroidJs on a WebView background thread, not the
     * UI thread.
     */
    public class AndroidJs {

        /**
         * 获取Token
         */
        @JavascriptInterface
        public String getToken() {
            // A page on any other scheme or host gets an empty string instead of the login token.
            if (!isAppPage(currentPageUrl)) {
                return "";
            }
            return OkGoUtil.getToken();
        }

        @JavascriptInterface
        public void showMap() {
            // Before the detail arrives the call does nothing; afterwards it opens the map screen
            // with the stored camp's address, phone, name, logo and coordinates.
            if (data!=null&&data.getData()!=null){

                ARouter.getInstance()
                        .build("/main/home/CarDetailMapActivity")
                        .withString("addrDetail",data.getData().getAddress())
                        .withString("phone",data.getData().getPhone())
                        .withString("name",data.getData().getName())
                        .withString("img",data.getData().getLogo())
                        .withDouble("latitude", data.getData().getLatitude())
                        .withDouble("longitude", data.getData().getLongitude()).navigation();
            }


        }

    }

    private static boolean isAppPage(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(CampApi.TRAVEL_CAMPSITEDETAI);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        // The WebView is paused and resumed with the activity, so the page's extra processing
        // stops while the screen is hidden.
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mWebView.onPause();
    }


    @Override
    public void onDestroy() {
        // Stops and clears the page, cache and history, blanks the page and destroys the WebView.
        // It stops the location client only if initGps created one.
        super.onDestroy();
        mWebView.stopLoading();
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        if(android.os.Build.VERSION.SDK_INT < 18)
        {
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        mWebView.destroy();
        if (locationManager != null) {
            locationManager.stopLocation();
        }
    }


    /**
     * 弹出分享
     */
    private void initShare(String url,String title,String text,String image){
        // Each call builds a new board and replaces the previous one; the listener decides what a
        // tap on each entry does.
        this.shareManager=new ShareManager(this, new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platform) {
                String shareUrl=url;
                // Only the missing-app cases return early, so after the poster or copy action
                // showShare is still called for the chosen platform. The poster uses the poster
                // background, or the logo when that is empty.
                if (snsPlatform.mShowWord.equals(mActivity.getString(com.rv.camp.R.string.generate_poster))){
                    if (data.getData()!=null){
                        String imageUrl = TextUtils.isEmpty(data.getData().getPosterBackground())?data.getData().getLogo():data.getData().getPosterBackground();
                        ARouter.getInstance().build("/poster/plugin/PosterActivity")
                                .withString("url", shareUrl)
                                .withString("imageUrl", imageUrl)
                                .navigation();
                    }

                } else if (snsPlatform.mShowWord.equals(mActivity.getString(com.rv.camp.R.string.copy_link))){
                    // copyText rebuilds the board, so the showShare call below then goes through
                    // the new ShareManager.
                    copyText();
                } else if (snsPlatform.mShowWord.contains(mActivity.getString(com.rv.camp.R.string.wechat))) {
                    // Matching uses a substring, so any entry whose label contains the WeChat word
                    // needs the app installed; without it a hint is shown and nothing is shared.
                    if (!IsAppInstall.isWeixinAvilible(mActivity)) {
                        showToast(mActivity.getString(com.rv.camp.R.string.not_wechat_hint));
                        return;
                    }
                } else if (snsPlatform.mShowWord.contains("QQ")) {
                    if (!IsAppInstall.isQQClientAvailable(mActivity)) {
                        showToast(mActivity.getString(com.rv.camp.R.string.not_qq_hint));
                        return;
                    }
                }
                shareManager.showShare(platform, shareUrl, title, text, image, new CustomShareListener(mActivity){
                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        super.onResult(platform);
                        // A WeChat favourite gets a "collected" toast and no reward. The listed
                        // platforms get neither a toast nor a reward, and all others count as a
                        // share and call sharingSuccess.
                        if (platform.name().equals("WEIXIN_FAVORITE")) {
                            showToast(mActivity.getString(com.rv.camp.R.string.collection_success));
                        } else {
                            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST

                                    && platform != SHARE_MEDIA.INSTAGRAM && platform != SHARE_MEDIA.GOOGLEPLUS
                                    && platform != SHARE_MEDIA.YNOTE && platform != SHARE_MEDIA.EVERNOTE) {
                                showToast(mActivity.getString(com.rv.camp.R.string.sharing_success));
                                sharingSuccess();
                            }
                        }

                    }
                });
            }
        },"rv_um_share_bill","rv_um_share_copy");



    }
    /**
     * 复制链接
     */
    private void copyText() {
        // The clipboard service is fetched on first use and then kept.
        if (myClipboard == null) {
            myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        }
        // Read again at copy time, so the copied link carries the current cookie value.
        String code = Cookie.getStringValue(getApplicationContext(), "userCode", "");
        String url =webUrl;
        if (url.indexOf("?") > 0) {
            url+= "&shareType=app&code="+code;
        } else {
            url+= "?shareType=app&code="+code;
        }
        initShare(url,data.getData().getName()," ",data.getData().getLogo());
        ClipData clipData = ClipData.newPlainText("text", url);
        myClipboard.setPrimaryClip(clipData);
        showToast(mActivity.getString(com.rv.camp.R.string.copy_successful));

    }

    /**
     * 分享成功
     */
    private void sharingSuccess() {
        // Posts only for a logged-in user whose info is available. Request code 20 is ignored by
        // onShowResult.
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            BeanUserInfo.UserInfo userInfo= getUserInfo();
            if (userInfo!=null){
                Map<String, Object> map = new LinkedHashMap<>();
                // Passed as the map argument to postBodyData; the body itself is a SharingSuccess
                // with rule code "SHARE" and the user's id.
                map.put("Content-type", "application/json;charset=UTF-8");
                mPresenter.postBodyData("https://rv-app.example",20,
                        "https://rv-app.example/api/universal/message/app/unauth/sendMessage", BaseBean.class, new CampDetailActivity.SharingSuccess("SHARE", userInfo.getUserid()), map, false);
            }
        }
    }

    /**
     * 请求权限
     */
    private void permissionProcess() {
        // Below Android 6 permissions come with the install, so location starts at once. Otherwise
        // a grant starts it, and a refusal shows a dialog pointing to the app settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermission rxPermission = new RxPermission(mActivity);
            rxPermission.request("android.permission.ACCESS_COARSE_LOCATION",
                    "android.permission.ACCESS_FINE_LOCATION")
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean isGranted) throws Exception {
                            if (isGranted) {//请求权限成功
                                initGps();
                            } else {//请求权限失败
                                //弹出对话框引导用户去设置
                                new AppSettingsDialog
                                        .Builder(mActivity)
                                        .setTitle(mActivity.getString(com.rv.camp.R.string.positioning_permission))   //设置对话框标题
                                        .setRationale(mActivity.getString(com.rv.camp.R.string.positioning_permission_hint))  //设置对话框内容
                                        .build()
                                        .show();
                            }
                        }
                    });
        } else {
            initGps();
        }
    }


    /**
     * Body object of the share message, holding the rule code and the user's id.
     */
    private class SharingSuccess {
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

    /**
     * Last fix received by initGps, copied straight into latitude and longitude.
     */
    private double latLatitude=0;
    private double lonLongitude=0;

    /**
     * On the first fix it rewrites the coordinates and the page URL, reloads the page, repeats the
     * detail request, and then stops the location client.
     */
    public void initGps(){

        locationManager=new LocationManager(mActivity);
        locationManager.getLocationDetail(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                float radius = location.getRadius();
                String coorType = location.getCoorType();
                int locType = location.getLocType();
                latLatitude= location.getLatitude();
                lonLongitude= location.getLongitude();
                latitude=latLatitude;
                longitude=lonLongitude;
                webUrl=CampApi.TRAVEL_CAMPSITEDETAI+"?id="+id+"&longitude="+longitude+"&latitude="+latitude;
                // The repeated detail request makes resultData run again, which rebuilds the share
                // board with the new URL.
                mWebView.loadUrl(webUrl);
                loadDetail();
                locationManager.stopLocation();
            }
        });
    }

}
