/*
 * Shows rental vehicles in an embedded web page and links that page to native screens for dates,
 * shops, filters, prices, orders and vehicle details. The trip data arrives in the launch Intent
 * and lives in dataBean, begDate and endDate. Native code sends list queries to the page as JSON
 * through its callback function. The page calls back through the AndroidJs bridge to open native
 * screens. Results from the calendar and shop pickers update the shared trip state and then call
 * onFresh, which sends the list query to the page again. Network replies come through
 * onShowResult.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.rv.config.RvFrameConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.CarDetailModule;
import com.fenvolia.wrapper.bean.CarOrderModule;
import com.fenvolia.wrapper.bean.MultiItemBean;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.util.JsonUtil;
import com.fenvolia.wrapper.util.TimeManager;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.LogUtil;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.adapter.AttributeListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.ApplyModule;
import com.rv.home.rv.module.ui.main.home.bean.AvailableModule;
import com.rv.home.rv.module.ui.main.home.bean.CarAttributeListBean;
import com.rv.home.rv.module.ui.main.home.bean.CarRentalPriceBean;
import com.rv.home.rv.module.ui.main.home.bean.OrderDataBean;
import com.rv.home.rv.module.ui.main.home.dialog.CarAttributePw;
import com.rv.home.rv.module.ui.main.home.dialog.CheckPriceDialog;
import com.rv.home.rv.module.ui.main.home.dialog.SelectAttributeDialog;
import com.selvonix.okgo.OkGoUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen that hosts the vehicle-list page. The presenter answers request id 0 with the attribute
 * catalogue and request id 2 with a price.
 */
public class CarRentalListActivity extends
        BaseStatusActivity<CommonPresenter> {

    @BindView(R2.id.webView)
    WebView mWebView;
    @BindView(R2.id.pb_progress)
    ProgressBar pbProgress;

    /**
     * Page number sent with the list query. onFresh always resets it to 1.
     */
    private int mPage;
    /**
     * Category ids the user picked as filters. Both list messages send them as "catasStr" whenever
     * the list is not empty. The filter dialog and the popup rewrite this list.
     */
    List<Integer> listScreeningId;//筛选id列表
    private int selectType;
    /**
     * Trip data from the launching Intent. Many steps read it without a null check, so the Intent
     * must carry it. The result handlers and setRequestData change it in place.
     */
    private OrderDataBean dataBean;
    private String begDate;
    private String endDate;
    /**
     * Rental day count computed by getCountDay when the user picks new dates.
     */
    private long copyDay;
    private double mLon, mLat;
    private int goodsType;
    @BindView(R2.id.tv_get_address)
    TextView tvGetAddress;
    @BindView(R2.id.tv_out_address)
    TextView tvOutAddress;
    @BindView(R2.id.tv_out_date)
    TextView tvOutDate;
    @BindView(R2.id.tv_get_date)
    TextView tvGetDate;
    private int countPage;
    /**
     * Vehicle id kept by availableTime so the calendar result for request 108 can open that
     * vehicle's details.
     */
    private String vehicleId;
    @BindView(R2.id.iv_fabu)
    ImageView iv_fabu;
    @BindView(R2.id.ll_head_menu)
    LinearLayout llHeadMenu;
    @BindView(R2.id.iv_title_left_car)
    ImageView iv_title_left_car;
    private CarAttributePw mCarPw;
    private CheckPriceDialog checkPriceDialog;
    private CarAttributeListBean attributeListBean;
    /**
     * Read from the "bool" extra.
     */
    private boolean mBool;
    @BindView(R2.id.tv_home_day)
    TextView tv_home_day;

    /**
     * Builds the launch Intent. These extra keys must match the keys read in initView. dataBean
     * must be non-null, because initView calls methods on it.
     */
    public static Intent getIntent(Context context, double lat, double lon, boolean bool, OrderDataBean dataBean, String begDate, String endDate, int goodsType) {
        return new Intent(context, CarRentalListActivity.class)
                .putExtra("lat", lat)
                .putExtra("lon", lon)
                .putExtra("bean", dataBean)
                .putExtra("bool", bool)
                .putExtra("goodsType", goodsType)
                .putExtra("startTime", begDate)
                .putExtra("endTime", endDate);
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_car_rental_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Reads the launch extras, fills the header with pickup and return dates, day count and
        // addresses, then sets up the WebView. The publish button iv_fabu is shown only when
        // goodsType is 1.
        showTitle(false);
        begDate = intent.getStringExtra("startTime");
        endDate = intent.getStringExtra("endTime");
        goodsType = intent.getIntExtra("goodsType", 0);
        dataBean = (OrderDataBean) intent.getSerializableExtra("bean");
        listScreeningId = new ArrayList<>();
        mLat = intent.getDoubleExtra("lat", 0);
        mLon = intent.getDoubleExtra("lon", 0);
        mBool = intent.getBooleanExtra("bool", false);

        // Seeds the day count from the trip data. It is recomputed only after a new date range
        // comes back.
        copyDay = dataBean.getDayNum();
        if (goodsType == 1) {
            iv_fabu.setVisibility(View.VISIBLE);
        } else {
            iv_fabu.setVisibility(View.GONE);
        }

        // Shows each date through formatDate66 with a pickup or return prefix. vehicleDetail later
        // reads these prefixed strings back from the views.
        tvGetDate.setText("取" + DateUtils.formatDate66(begDate));
        tvOutDate.setText("还" + DateUtils.formatDate66(endDate));
        tv_home_day.setText("" + dataBean.getDayNum() + "天");
        tvGetAddress.setText(dataBean.getStartAddr());
        tvOutAddress.setText(dataBean.getEndAddr());

        // The host of this URL decides which links stay inside the WebView; see isPageHost.
        webUrl = ApiConfig.HTTP_URL_CAR_TYPE_LIST_WEB;

        LogUtil.d("WebView:webUrl:", webUrl);

        initWeb();

        initRxbus();
    }

    /**
     * Configures the WebView, adds the AndroidJs bridge, keeps same-host links inside the view,
     * and starts loading the list page. Returns early if the settings object is null.
     */
    private void initWeb() {
        final WebSettings settings = mWebView.getSettings();
        if (settings == null) {
            return;
        }
        settings.setJavaScriptEnabled(true);//启用JS脚本
        settings.setDomStorageEnabled(true);//开启DOM缓存
        settings.setDatabaseEnabled(true);//启用数据库缓存
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());//让WebView支持自动加载图片的特性
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);//设置缓存模式，
        settings.setAppCacheEnabled(true);//启用应用缓存
        settings.setAppCachePath(getCacheDir().getAbsolutePath());//设置缓存路径
        settings.setSupportZoom(true);//支持缩放
        settings.setUserAgentString("");//设置 User-Agent
        // 访问本地文件
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        // Remote web debugging is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        settings.setAllowUniversalAccessFromFileURLs(false);
        //添加js监听 这样html就能调用客户端
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");

        // Both overloads apply one rule. A link on the page's own host loads in the WebView. Any
        // other link is passed to openExternally and the WebView load is cancelled. For example,
        // with the page on host a.example, a link to b.example opens in another app. The
        // request-based overload serves newer platform versions and the string overload serves
        // older ones.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
                if (!isPageHost(webResourceRequest.getUrl())) {
                    openExternally(webResourceRequest.getUrl());
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, webResourceRequest);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // A null URL becomes a null Uri. It fails isPageHost and openExternally ignores
                // it, so the load is simply cancelled.
                final Uri uri = url == null ? null : Uri.parse(url);
                if (!isPageHost(uri)) {
                    openExternally(uri);
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, url);
            }
        });
        mWebView.loadUrl(webUrl);

        // Sends page console output to the log and drives the progress bar, which is hidden once
        // progress reaches 100.
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                LogUtil.i("console", message + "(" + sourceID + ":" + lineNumber + ")");
                super.onConsoleMessage(message, lineNumber, sourceID);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                LogUtil.d("console", "[" + consoleMessage.messageLevel() + "] " + consoleMessage.message() + "(" + consoleMessage.sourceId() + ":" + consoleMessage.lineNumber() + ")");
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);//开始加载
                    pbProgress.setProgress(newProgress);//设置进度值
                }
            }
        });
    }

    /**
     * Compares only the host part with the page URL's host. A link without a host, such as a tel:
     * link, fails this check when the page URL has a host.
     */
    private boolean isPageHost(Uri uri) {
        return uri != null && webUrl != null
                && TextUtils.equals(Uri.parse(webUrl).getHost(), uri.getHost());
    }

    /**
     * Hands the URI to whatever app handles ACTION_VIEW. If no such app exists, the error is
     * logged and nothing else happens.
     */
    private void openExternally(Uri uri) {
        if (uri == null) {
            return;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            LogUtil.d("WebView:openExternally", uri.toString());
        }
    }

    /**
     * Js监听
     */
    public class AndroidJs {

        public AndroidJs() {
        }

        @JavascriptInterface
        public void initComplete() {
            LogUtil.d("initComplete");
            Map<String, Object> carMap = new LinkedHashMap<>();

            if (listScreeningId != null && listScreeningId.size() > 0) {
                carMap.put("catasStr", getIdGroup());
            }
            carMap.put("parkBranchCompanyId", dataBean.getStartCompanyId());
            carMap.put("goodsType", dataBean.getGoodsType());
            carMap.put("startCompanyCity", dataBean.getStartCityName());
            carMap.put("endCompanyCity", dataBean.getEndCityName());
            carMap.put("startCompanyId", dataBean.getStartCompanyId());
            carMap.put("endCompanyId", dataBean.getEndCompanyId());
            carMap.put("startDateTamp", dataBean.getStartTime());
            carMap.put("endDateTamp", dataBean.getEndTime());
            carMap.put("lat", mLat);
            carMap.put("lon", mLon);
            final NativeToJsBean<Map<String, Object>> jsBean = new NativeToJsBean<>("vehicleRVList", carMap);

            final Gson gson = new Gson();
            final String data = gson.toJson(jsBean);
            // evaluateJavascript must run on the UI thread, so the call is posted. The JSON goes
            // through jsString before it is placed inside single quotes in the script text.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("JavaScript:data", data);
                    mWebView.evaluateJavascript("JavaScript:callback('" + BaseWebViewActivity.jsString(data) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String keCode) {
                            LogUtil.d("JavaScript:onReceiveValue", data);
                        }
                    });
                }
            });
        }

        //Js调用安卓的方法 获取用户信息
        @JavascriptInterface
        public String getToken() {
            return OkGoUtil.getToken();
        }

        @JavascriptInterface
        public String getToken(String tologin) {
            final String token = OkGoUtil.getToken();
            if (TextUtils.isEmpty(token) && tologin.equals("tologin")) {
                ARouter.getInstance()
                        .build("/ui/login/LoginRvActivity")
                        .navigation();
            }
            return token;
        }


        @JavascriptInterface
        public void showDialog() {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @JavascriptInterface
        public void hideButton() {
        }

        @JavascriptInterface
        public void showButton() {

        }

        @JavascriptInterface
        public void showTop(int a) {
        }

        @JavascriptInterface
        public void readyOrder(String data) {
        }

        //Js调用安卓的方法 跳转原生页面
        @JavascriptInterface
        public void ShowShop() {
            startActivity(ShopShowActivity.getIntent(mActivity, 0, 0));
        }

        /**
         * Needs a token. Without one it sets the login type flag to 1, opens login and drops the
         * request. Otherwise it parses the page's JSON and opens the applicant screen only when
         * cmd is "shuntingApply".
         */
        @JavascriptInterface
        public void shuntingApply(String data) {
            LogUtil.d("shuntingApply", data);
            if (TextUtils.isEmpty(OkGoUtil.getToken())) {
                RvFrameConfig.RvFrameInfo.TYPE_LOGIN = 1;
                startActivity(LoginRvActivity.getIntent(mActivity, 0));
                return;
            }
            NativeToJsBean<ApplyModule> bean = JsonUtil.fromJson(data, new TypeToken<NativeToJsBean<ApplyModule>>() {
            }.getType());
            if (bean.getCmd().equals("shuntingApply")) {
                startActivity(ApplicantActivity.getIntent(mActivity, bean.getData()));
            }
        }

        @JavascriptInterface
        public void availableTime(String data) {
            LogUtil.d("availableTime", data);
            final NativeToJsBean<AvailableModule> bean = JsonUtil.fromJson(data, new TypeToken<NativeToJsBean<AvailableModule>>() {
            }.getType());
            if (bean.getCmd().equals("availableTime")) {
                vehicleId = bean.getData().getVehicleId();

                // The day limit is stored under "key_prerent_days" and defaults to 30.
                int almostLit = AppCookie.getIntValue("key_prerent_days", 30);
                // With no return deadline, the return deadline becomes the earliest pickup date
                // plus the limit. With the default of 30, a pickup-after date on the 1st gives a
                // return-before date on the 31st.
                if (TextUtils.isEmpty(bean.getData().getToReturnMustBeforeDate())) {
                    Date date = DateUtils.StringToDate(bean.getData().getToLiftMustAfterDate());
                    date = DateUtils.addDate(date, Calendar.DATE, almostLit);
                    bean.getData().setToReturnMustBeforeDate(DateUtils.formatDate55(date));
                }
                // With no pickup bound, the candidate is the return deadline minus the limit.
                // date1 joins getCurDate() with the candidate formatted by formatDate17. The
                // candidate is used only if it falls after date1 and before the return deadline;
                // otherwise date1 is used. For example, a return deadline 10 days ahead with a
                // 30-day limit gives a candidate 20 days back, so date1 is used.
                if (TextUtils.isEmpty(bean.getData().getToLiftMustAfterDate())) {
                    Date date = DateUtils.StringToDate(bean.getData().getToReturnMustBeforeDate());
                    date = DateUtils.addDate(date, Calendar.DATE, -almostLit);
                    Date date1 = DateUtils.StringToDateDf7(DateUtils.getCurDate() + " " + DateUtils.formatDate17(date));
                    if (date.after(date1) && date.before(DateUtils.StringToDate(bean.getData().getToReturnMustBeforeDate()))) {
                        bean.getData().setToLiftMustAfterDate(DateUtils.formatDate55(date));
                    } else {
                        bean.getData().setToLiftMustAfterDate(DateUtils.formatDate55(date1));
                    }
                }

                ARouter.getInstance()
                        .build("/plugin/calendar/CalendarAvailableActivity")
                        .withString("begDate", bean.getData().getToLiftMustAfterDate())
                        .withString("endDate", bean.getData().getToReturnMustBeforeDate())
                        .withString("id", vehicleId)
                        .navigation(mActivity, 108);
            }
        }

        @JavascriptInterface
        public void rentCars(String data) {
            LogUtil.d("rentCars", data);
            if (TextUtils.isEmpty(OkGoUtil.getToken())) {
                RvFrameConfig.RvFrameInfo.TYPE_LOGIN = 1;
                startActivity(LoginRvActivity.getIntent(mActivity, 0));
                return;
            }
            NativeToJsBean<CarOrderModule> bean = JsonUtil.fromJson(data, new TypeToken<NativeToJsBean<CarOrderModule>>() {
            }.getType());
            if (bean.getCmd().equals("rentCars")) {
                if (bean.getData() != null) {
                    startActivity(ConfirmOrderActivity.getIntent(mActivity, bean.getData()));
                }
            }
        }


        @JavascriptInterface
        public void vehicleDetail(String data) {
            NativeToJsBean<CarDetailModule> bean = JsonUtil.fromJson(data, new TypeToken<NativeToJsBean<CarDetailModule>>() {
            }.getType());
            bean.getData().setDayNum(dataBean.getDayNum());
            bean.getData().setEndAddr(tvOutAddress.getText().toString());
            bean.getData().setStartAddr(tvGetAddress.getText().toString());
            bean.getData().setStartDateTamp(dataBean.getStartTime());
            bean.getData().setEndDateTamp(dataBean.getEndTime());
            bean.getData().setStartTime(tvGetDate.getText().toString());
            bean.getData().setEndTime(tvOutDate.getText().toString());
            if (bean.getCmd().equals("vehicleDetail")) {
                startActivity(CarDetailActivity.getIntent(mActivity, bean.getData()));
            }
        }

        @JavascriptInterface
        public void tourStock(int data) {
        }

        //Js调用安卓的方法 查询车辆价格
        @JavascriptInterface
        public void showOnePrice(int vehicleId) {
            getCheckPrice(vehicleId);
        }

    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        getCarAttrList();
        onFresh();
    }

    @Override
    public void onShowResult(int code, BaseBean result) {
        switch (code) {
            case 0:
                initData((CarAttributeListBean) result);
                break;
            case 2:
                checkPrice((CarRentalPriceBean) result);
                break;
            case 3:
                break;
        }
    }


    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
    }

    /**
     * Stores the filter catalogue. The filter button does nothing until this has arrived.
     */
    private void initData(CarAttributeListBean obj) {
        attributeListBean = obj;
    }

    @Override
    public void onDestroy() {
        if (mCarPw != null) {
            mCarPw.onDestroy();
        }
        super.onDestroy();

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

    @OnClick({
            R2.id.ll_item_select_date,
            R2.id.tv_get_address,
            R2.id.tv_out_address,
            R2.id.iv_title_left_car,
            R2.id.ll_item_filter,
            R2.id.iv_fabu
    })
    public void onViewClicked(View view) {
        // One handler for the header controls. The date picker returns under request 109 and both
        // shop pickers under request 110. The publish button requires a login. The filter button
        // opens the category dialog.
        int id = view.getId();
        if (id == R.id.ll_item_select_date) {
            // Passes the current date strings so the calendar can show the current range.
            ARouter.getInstance()
                    .build("/plugin/calendar/CalendarActivity")
                    .withString("begDate", begDate)
                    .withString("endDate", endDate)
                    .navigation(mActivity, 109);
        } else if (id == R.id.iv_fabu) {
            // isLogin returns true when there is no token and it has already opened the login
            // screen, so the click stops here.
            if (isLogin()) {
                return;
            }
            // Copies the trip's timestamps, company ids, location, start city name and city id
            // into a CarDetailModule. It is sent to the publish screen as a fastjson string.
            final CarDetailModule carDetailModule = new CarDetailModule();
            carDetailModule.setStartDateTamp(dataBean.getStartTime());
            carDetailModule.setEndDateTamp(dataBean.getEndTime());
            carDetailModule.setStartCompanyId(dataBean.getStartCompanyId());
            carDetailModule.setGoodsType(dataBean.getGoodsType());
            carDetailModule.setEndCompanyId(dataBean.getEndCompanyId());
            carDetailModule.setmLat(dataBean.getLat());
            carDetailModule.setmLng(dataBean.getLng());
            carDetailModule.setStartCityName(dataBean.getStartCityName());
            carDetailModule.setCityId(dataBean.getStartCity());
            ARouter.getInstance()
                    .build("/main/home/RequirementPublicActivity")
                    .withString("dataStr", JSON.toJSONString(carDetailModule))
                    .navigation();

        } else if (id == R.id.tv_get_address) {
            // shopType 1 picks the pickup shop and shopType 2 the return shop. The result's "type"
            // extra tells setRequestData which fields to update.
            ARouter.getInstance()
                    .build("/main/home/SelectShopActivity")
                    .withDouble("mLat", mLat)
                    .withDouble("mLon", mLon)
                    .withString("cityName", dataBean.getStartCityName())
                    .withInt("shopType", 1)
                    .navigation(mActivity, 110);
        } else if (id == R.id.tv_out_address) {
            ARouter.getInstance()
                    .build("/main/home/SelectShopActivity")
                    .withDouble("mLat", mLat)
                    .withDouble("mLon", mLon)
                    .withString("cityName", dataBean.getEndCityName())
                    .withInt("shopType", 2)
                    .navigation(mActivity, 110);
        } else if (id == R.id.iv_title_left_car) {
            LogUtil.d("iv_title_left_car click");
            beforeFinish();
            finish();
        } else if (id == R.id.ll_item_filter) {
            if (attributeListBean == null) {
                return;
            }
            // Passes a null list, so showPopupWindow returns at once and this call only sets
            // selectType to 3.
            setMenuSelect(3, view, null, null);

            // Flattens the catalogue into one list for the grid: each category row followed by its
            // child rows. When filters are already selected, each child is marked 1 if its id is
            // in listScreeningId and 0 if not. With no filters, isSelect keeps its last value.
            List<MultiItemBean> list = new ArrayList<>();
            for (CarAttributeListBean.DataBean.CataBean cataBean : attributeListBean.getData().getCata()) {
                list.add(cataBean);
                for (CarAttributeListBean.DataBean.CataBean.ChildrenBean childrenBean : cataBean.getChildren()) {
                    if (listScreeningId != null && listScreeningId.size() > 0) {
                        childrenBean.isSelect = listScreeningId.indexOf(childrenBean.getId()) > -1 ? 1 : 0;
                    }
                    list.add(childrenBean);
                }
            }

            showSelected(list);
        }
    }

    /**
     * Returns true when the user is not logged in, after opening the login screen. Returns false
     * when a token exists.
     */
    private boolean isLogin() {
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            startActivity(LoginRvActivity.getIntent(mActivity, 0));
            return true;
        }
        return false;
    }

    private void getCheckPrice(int carId) {
        // Sends the Authorization header only when a token is present. The price is asked for the
        // current begDate and endDate strings, with the vehicle id added to the calendar price
        // path.
        Map<String, String> headers = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("start", begDate);
        params.put("end", endDate);
        mPresenter.getData("https://rental.example", 2, ApiConfig.HTTP_URL_CALENDAR_PRICE + carId, CarRentalPriceBean.class, params, headers, true);
    }

    private void getCarAttrList() {
        // Request id 0, handled by initData through onShowResult.
        mPresenter.postData(0, ApiConfig.HTTP_URL_CAR_ATTRIBUTE_LIST, CarAttributeListBean.class, true);
    }

    /**
     * Builds the "againCarRentailList" query, ten vehicles per page, with filters, city, location,
     * company ids and the date range. It sends the query through the page's callback function,
     * just like initComplete.
     */
    private void getCarList(int page) {
        Map<String, Object> carMap = new LinkedHashMap<>();

        carMap.put("page", page);
        if (listScreeningId != null && listScreeningId.size() > 0) {
            carMap.put("catasStr", getIdGroup());
        }
        carMap.put("addrCity", dataBean.getStartCity());

        carMap.put("limit", 10);
        carMap.put("lat", mLat);
        carMap.put("lon", mLon);
        carMap.put("parkBranchCompanyId", dataBean.getStartCompanyId());
        carMap.put("startCompanyId", dataBean.getStartCompanyId());
        carMap.put("endCompanyId", dataBean.getEndCompanyId());
        // The date strings become timestamps here. If parsing fails, the stack trace is printed
        // and the message goes out without the two date keys.
        try {
            carMap.put("startDateTamp", TimeManager.dateToStamp(begDate));
            carMap.put("endDateTamp", TimeManager.dateToStamp(endDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final NativeToJsBean<Map<String, Object>> jsBean = new NativeToJsBean<>("againCarRentailList", carMap);

        final Gson gson = new Gson();
        final String data = gson.toJson(jsBean);
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("JavaScript:data", data);
                mWebView.evaluateJavascript("JavaScript:callback('" + BaseWebViewActivity.jsString(data) + "')", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String keCode) {
                        LogUtil.d("JavaScript:onReceiveValue", data);
                    }
                });
            }
        });
    }

    /**
     * Joins filter ids with commas: [3, 7] gives "3,7,", and cutting the last character leaves
     * "3,7". The list must not be empty, or the substring end becomes -1 and throws; both callers
     * check that first.
     */
    private String getIdGroup() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < listScreeningId.size(); i++) {
            builder.append(listScreeningId.get(i) + "");
            builder.append(",");
        }
        return builder.toString().substring(0, builder.toString().length() - 1);
    }

    /**
     * Every change to filters, dates or shops comes through here. Paging always starts again from
     * page 1.
     */
    private void onFresh() {
        mPage = 1;
        getCarList(mPage);
    }

    /**
     * Creates the price dialog once and reuses it, replacing its data on each reply.
     */
    private void checkPrice(CarRentalPriceBean obj) {
        if (checkPriceDialog == null) {
            checkPriceDialog = new CheckPriceDialog(mActivity);
        }
        if (checkPriceDialog != null) {
            checkPriceDialog.setNewData(obj.getData());
            checkPriceDialog.show();
        }
    }


    /**
     * Records which menu is open, then shows its popup.
     */
    private void setMenuSelect(int i, View v, List<CarAttributeListBean.DataBean.CataBean.ChildrenBean> arrayList, String name) {
        selectType = i;
        showPopupWindow(v, arrayList, i, name);
    }

    /**
     * Marks the arrow as selected and sets the label to the highlight colour, or clears both.
     */
    private void setViewStyle(ImageView ivSortArrow, TextView tvSort, boolean isSelect) {
        ivSortArrow.setSelected(isSelect);
        tvSort.setTextColor(ContextCompat.getColor(this, isSelect ? R.color.colorAuxiliaryYellow : R.color.textMain));
    }

    /**
     * Shows the single-choice attribute popup under the header menu. A click adds the item's id to
     * the filters if it is not there yet, refreshes the list and closes the popup. A null list
     * shows nothing. The popup is created once and its click listener is replaced on each call.
     */
    private void showPopupWindow(View view, List<CarAttributeListBean.DataBean.CataBean.ChildrenBean> list, int screeningId, String selectedId) {
        if (list == null) {
            return;
        }

        if (mCarPw == null) {
            mCarPw = new CarAttributePw(mActivity) {

            };
        }

        mCarPw.setOnItemClick(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CarAttributeListBean.DataBean.CataBean.ChildrenBean  childrenBean= mCarPw.attributeAdapter.getItem(position);
                if (listScreeningId != null && listScreeningId.indexOf(childrenBean.getId()) == -1) {
                    listScreeningId.add(childrenBean.getId());
                }
                onFresh();
                mCarPw.dismiss();
            }
        });
        mCarPw.showPopupWindow(llHeadMenu);
        mCarPw.setNewData(list);
        mCarPw.attributeAdapter.setSelectItem(selectedId);
    }

    /**
     * Opens the filter dialog as a six-column grid. Each row's span comes from its getSpanSize, so
     * category rows can be wider than option rows. Tapping a row toggles it in the adapter. The
     * filter list changes only when reset or confirm is pressed.
     */
    private void showSelected(List<MultiItemBean> list) {
        new SelectAttributeDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);

                RecyclerView recyclerView = holder.getView(R.id.recyclerView);
                final AttributeListAdapter adapter = new AttributeListAdapter(list);
                recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 6));
                recyclerView.setAdapter(adapter);
                holder.setOnClickListener(R.id.tv_reset, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reset clears the saved ids and the adapter's marks but keeps the dialog
                        // open and does not refresh the list.
                        if (listScreeningId != null) {
                            listScreeningId.clear();
                            adapter.resetData();
                        }
                    }
                });
                holder.setOnClickListener(R.id.tv_ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listScreeningId != null) {
                            // Confirm empties the list, then replaces it with what the adapter's
                            // getSelectId returns for it. It then refreshes the list and closes
                            // the dialog.
                            listScreeningId.clear();
                            listScreeningId = adapter.getSelectId(listScreeningId);
                            onFresh();
                            dismiss();
                        }
                    }
                });

                adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                        return list.get(position).getSpanSize();
                    }
                });

                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {
                        adapter.setItemSelect(position);
                    }
                });
            }
        }.show();
    }

    /**
     * Page URL set in initView. It is used for the first load and for the host check on every
     * link.
     */
    private String webUrl;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The date result is accepted only with result code 200. It updates the date strings, the
        // day count, the header and dataBean's timestamps, then sends the list query again.
        if (resultCode == 200 && requestCode == 109) {
            begDate = data.getStringExtra("begDate");
            endDate = data.getStringExtra("endDate");
            copyDay = getCountDay(begDate, endDate);
            tvGetDate.setText("取" + DateUtils.formatDate66(begDate));
            tvOutDate.setText("还" + DateUtils.formatDate66(endDate));
            dataBean.setDayNum(Integer.valueOf("" + copyDay));
            tv_home_day.setText("" + dataBean.getDayNum() + "天");
            dataBean.setStartTime(DateUtils.StringToTimeMillis2(begDate));
            dataBean.setEndTime(DateUtils.StringToTimeMillis2(endDate));
            onFresh();
        }

        // This branch checks only that data is non-null, not the result code. It opens the details
        // of the vehicle saved by availableTime, with the chosen dates as timestamps and formatted
        // strings. The local begDate and endDate hide the fields, so the screen's own range is not
        // changed.
        if (requestCode == 108) {
            if (data != null) {
                String dateString = data.getStringExtra("begDate");
                String dateEnd = data.getStringExtra("endDate");
                String begDate = DateUtils.formatDate66(dateString);
                String endDate = DateUtils.formatDate66(dateEnd);
                final CarDetailModule carDetailModule = new CarDetailModule();
                carDetailModule.setStartDateTamp(DateUtils.StringToTimeMillis2(dateString));
                carDetailModule.setEndDateTamp(DateUtils.StringToTimeMillis2(dateEnd));
                carDetailModule.setStartTime(begDate);
                carDetailModule.setEndTime(endDate);
                carDetailModule.setStartCompanyId(dataBean.getStartCompanyId());
                carDetailModule.setEndCompanyId(dataBean.getEndCompanyId());
                carDetailModule.setVehicleId(vehicleId);
                startActivity(CarDetailActivity.getIntent(mActivity, carDetailModule));
            }
        } else if (requestCode == 110) {
            // A confirmed shop choice is passed to setRequestData with its type, names,
            // coordinates and ids.
            if (resultCode == RESULT_OK) {
                double mLat = data.getDoubleExtra("latitude", 0);
                double mLng = data.getDoubleExtra("longitude", 0);
                int mType = data.getIntExtra("type", 1);
                String address = data.getStringExtra("location");
                String company = data.getStringExtra("company");
                int company_id = data.getIntExtra("company_id", 1);
                String city = data.getStringExtra("location");
                int cityId = data.getIntExtra("id", 0);
                setRequestData(mType, address, mLat, mLng, company, cityId, company_id, city);
            }
        }
    }

    /**
     * Counts rental days from the seconds between the two dates. A stay under one day counts as
     * one day. Otherwise an extra day is added when more than four hours (14400 s) are left over.
     * Example: 30 hours is 108000 s, which is 1 day with 21600 s left, so 2 days. 26 hours is
     * 93600 s, which is 1 day with 7200 s left, so 1 day.
     */
    private long getCountDay(String startDate, String endDate) {
        long seconds = DateUtils.compareDateSecond3(endDate, startDate);
        long copyDay = seconds / 86400L; //换算天数
        if (copyDay == 0) {
            copyDay++; //最少一天起步
        } else {
            long copyHour = seconds % 86400L; //不足一天的剩余秒数
            if (copyHour > 14400L) {
                copyDay++; //大于4小时加一天
            }
        }
        return copyDay;
    }


    /**
     * Type 1, the pickup shop, sets both the pickup and the return side to the chosen shop. Type 2
     * changes only the return side. Any other type changes nothing. The list is refreshed in every
     * case.
     */
    private void setRequestData(int type, String address, double lat, double lng, String company, int cityID, int company_id, String city) {
        if (type == 1) {
            tvGetAddress.setText(company);
            dataBean.setStartAddr(company);
            dataBean.setStartCity(cityID);
            dataBean.setStartCityName(city);
            dataBean.setStartCompanyId(company_id);
            tvOutAddress.setText(company);
            dataBean.setEndAddr(company);
            dataBean.setEndCity(cityID);
            dataBean.setEndCityName(city);
            dataBean.setEndCompanyId(company_id);
        } else if (type == 2) {
            tvOutAddress.setText(company);
            dataBean.setEndAddr(company);
            dataBean.setEndCity(cityID);
            dataBean.setEndCityName(city);
            dataBean.setEndCompanyId(company_id);
        }
        onFresh();
    }

    /**
     * Called at the end of initView. Its body is empty.
     */
    private void initRxbus() {
    }
}
