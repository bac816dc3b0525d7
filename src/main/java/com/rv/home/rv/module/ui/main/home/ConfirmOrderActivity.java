/*
 * Runs the car-order confirmation screen as a web page inside a WebView and connects that page to
 * native pickers, coupon lookup and WeChat or Alipay payment. initView gets the order from the
 * "bean" extra, or parses it from the injected dataBeanStr, then builds the page URL, sets up the
 * WebView and subscribes to payment events. The page calls the AndroidJs methods. Native results
 * go back to the page through one JavaScript callback that receives a JSON command object; these
 * results come from picker activities, from network replies routed by request code through
 * onShowResult, and from the page's own ready signal. Payment runs from orderParams to the
 * confirmOrder dialog, then orderCreate (reply code 10), orderPay (code 2 or 3), and finally pay
 * or aliPayData; the Alipay result ends in mHandler.
 */
package com.rv.home.rv.module.ui.main.home;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.frame.base.bus.LoginUserInfoEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.PaymentFailedEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.frame.rv.widget.PayResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.CommonWebActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.CarOrderModule;
import com.fenvolia.wrapper.bean.NativeToJsBean;
import com.fenvolia.wrapper.bean.OrderAliPayBean;
import com.fenvolia.wrapper.bean.OrderPayBean;
import com.fenvolia.wrapper.bean.UrlTitleModule;
import com.fenvolia.wrapper.dialog.PaymentTypeSelection;
import com.fenvolia.wrapper.util.JsonUtil;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.component.utils.LogUtil;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.SelectedItemAdapter;
import com.rv.home.rv.module.ui.main.home.bean.ConfirmOrderBean;
import com.rv.home.rv.module.ui.main.home.bean.CouponModule;
import com.rv.home.rv.module.ui.main.home.bean.DrivingListBean;
import com.rv.home.rv.module.ui.main.home.bean.OrderCreateBean;
import com.rv.home.rv.module.ui.main.home.bean.OrderCreateResultBean;
import com.rv.home.rv.module.ui.main.home.bean.OrderMemberBean;
import com.rv.home.rv.module.ui.main.home.bean.OrderPayModule;
import com.rv.home.rv.module.ui.main.home.bean.SelectItemBean;
import com.rv.home.rv.module.ui.main.home.bean.SelectItemModule;
import com.rv.home.rv.module.ui.main.home.order.OrderListActivity;
import com.rv.home.rv.module.ui.main.home.other.SelectItemActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valnotec.coupon.api.CouponApi;
import com.valnotec.coupon.bean.CarCouponBean;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers this screen with ARouter under this path, so other modules can open it by path and
 * pass dataBeanStr as a string extra.
 */
@Route(path = "/main/home/ConfirmOrderActivity")
public class ConfirmOrderActivity extends BaseStatusActivity<CommonPresenter> {

    /**
     * Bound by ButterKnife.bind in onCreate; hosts the order page whose script calls the AndroidJs
     * bridge.
     */
    @BindView(R2.id.web_view_fragment)
    WebView mWebView;
    @BindView(R2.id.pb_progress)
    ProgressBar pbProgress;
    /**
     * Order being confirmed. initView sets it and finishes the screen if it is still null, so the
     * bridge methods can rely on it; the driver picker result writes the chosen driver id into it.
     */
    private CarOrderModule dataBean;
    /**
     * Last driver chosen in the driver list; selectedDrvier passes it back to that list as the
     * current choice.
     */
    private DrivingListBean.DataBeanX.DataBean drivingListBean;
    /**
     * Chosen once in initView; its host also decides which links stay inside the WebView, see
     * isPageHost.
     */
    private String webUrl;

    /**
     * Created in initView and used only by pay to hand the signed request to WeChat.
     */
    private IWXAPI api;
    /**
     * Request code for the driver picker, matched in onActivityResult.
     */
    private final int TYPE_REQUEST_DRIVING = 3;
    /**
     * Filled from the "dataBeanStr" extra by the generated ARouter injector; initView parses it
     * only when no serialized "bean" extra is present.
     */
    @Autowired
    String dataBeanStr;

    /**
     * The what value that aliPayData's worker thread uses to post the Alipay result map to
     * mHandler.
     */
    private static final int SDK_ALI_PAY_FLAG = 11;
    /**
     * orderPay treats 1 as WeChat and any other value as Alipay; confirmOrder resets it to 1 each
     * time the dialog opens, so WeChat is preselected.
     */
    private int payType = 1;
    private int drivingType = 0;
    /**
     * Amount text received from the page's toPay call and shown in the payment dialog.
     */
    private String totalAmt;
    private double oldCarAmount;
    private double carAmount;
    /**
     * Coupon discount: couponData sets it from the server's default coupon, and the coupon picker
     * result (133) sets it to the sum of the picked coupons.
     */
    private double couponAmount = 0;
    private String status = "1";
    private String orderNo;
    /**
     * Ticket numbers of the chosen coupons, rebuilt together with selectCouponList.
     */
    private List<String> couponIdList = new ArrayList<>();
    /**
     * One "id,number" string per picked item, rebuilt on each goods picker result.
     */
    private List<String> selectItemList = new ArrayList<>();
    /**
     * Coupon types from the last coupon list reply; selectedCoupon opens the picker only once this
     * is non-null.
     */
    private List<CarCouponBean.DataBean.CarCouponTypeDataBean> couponDataList;
    /**
     * Becomes an empty list at the end of initView; couponData and the coupon picker result both
     * call clear() on it, so they depend on initView having run.
     */
    private List<CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean> selectCouponList = null;
    private SelectedItemAdapter mSelectedItemAdapter;
    private int isMemberType;
    /**
     * Items returned by the goods picker; selectedGoods sends them back to the picker as the
     * current selection.
     */
    private List<SelectItemBean.DataBean> selectItem;
    /**
     * Order body received from the page in orderParams; orderCreate sends nothing while it is
     * null.
     */
    private OrderCreateBean orderCreateBean = null;

    /**
     * new Handler() attaches to the looper of the thread that builds the activity, which is the
     * main thread. Alipay results posted from aliPayData's worker thread are therefore handled
     * where toasts, startActivity and finish may run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    // The cast relies on aliPayData putting payV2's result map in msg.obj. For a
                    // status other than the two handled codes, the code only shows a toast and the
                    // screen stays open, so the user can pay again from the page.
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        startActivity(OrderListActivity.getIntent(mActivity, 1));
                        // The success event also reaches the PaymentSuccessfulEvent subscriber
                        // that initRxBus registered for this activity.
                        showToast("支付成功！");
                        RxBus.post(new PaymentSuccessfulEvent());
                        finish();
                    } else if ("6001".equals(resultStatus)) {
                        // “6001”代表用户取消支付
                        startActivity(OrderListActivity.getIntent(mActivity, 0));
                        // On cancel the order list opens at index 0, where success uses index 1.
                        showToast("支付取消！");
                        RxBus.post(new PaymentFailedEvent());
                        finish();
                    } else {
                        // 其他值显示返回的支付结果
                        showToast(payResult.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * initView reads this extra back with getSerializableExtra under the same "bean" key.
     */
    public static Intent getIntent(Context context, CarOrderModule dataBean) {
        Intent intent = new Intent(context, ConfirmOrderActivity.class);
        intent.putExtra("bean", dataBean);
        return intent;
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_confim_order;
    }

    /**
     * Sets up the WebView so the page can run script, keep DOM and database storage and call the
     * AndroidJs bridge. Links to other hosts leave the WebView, and page progress drives
     * pbProgress. It loads webUrl, so initView must set that field first.
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        // Without settings the method returns before anything is set up or loaded, so the page
        // stays blank.
        if (settings == null) return;
        //支持 JavaScript
        settings.setJavaScriptEnabled(true);
        //支持本地缓存
        settings.setDomStorageEnabled(true);
        //支持本地数据库
        settings.setDatabaseEnabled(true);
        //自动加载图片
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        // The app cache is kept under this app's private cache directory.
        settings.setAppCachePath(getCacheDir().getAbsolutePath());

        settings.setSupportZoom(true);
        settings.setUserAgentString("");
        settings.setAllowFileAccess(true);
        // 这个属性能够限制在 WebView 中可以访问的资源（JavaScript, 图片, 等等）
        settings.setAllowFileAccessFromFileURLs(false);

        // FLAG_DEBUGGABLE is one bit of the flags field, so remote content debugging is on only
        // for debuggable builds.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        settings.setAllowUniversalAccessFromFileURLs(false);
        // The page reaches the methods of AndroidJs as window.AndroidJs; only methods marked
        // @JavascriptInterface are exposed.
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true cancels the load in the WebView. For example, with webUrl on host
                // a.com, a tap on a link to b.com goes to an outside app, while a link to another
                // a.com path loads in place.
                if (!isPageHost(request.getUrl())) {
                    openExternally(request.getUrl());
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Every request passes through unchanged to the default handling.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });

        // Loading is asynchronous: the page later calls initComplete, which sends the order back
        // to it.
        mWebView.loadUrl(webUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden only when loading reaches 100; any lower value shows it with
                // that progress.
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
        // Only the hosts are compared; scheme, port and path are ignored. A null uri or null
        // webUrl gives false, so the link is treated as external.
        return uri != null && webUrl != null
                && TextUtils.equals(Uri.parse(webUrl).getHost(), uri.getHost());
    }

    private void openExternally(Uri uri) {
        // ACTION_VIEW lets the system choose an app. If no app can handle the link, it is only
        // logged and nothing opens.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            LogUtil.d("WebView:openExternally", uri.toString());
        }
    }

    @Override
    protected void initView(Bundle state, TitleView titleView, Intent intent) {
        titleView.setTitle(mActivity.getString(R.string.confirm_order));
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // The serialized "bean" extra takes priority. The injected JSON string is used only when
        // that extra is missing and the string is not empty.
        dataBean = (CarOrderModule) intent.getSerializableExtra("bean");
        if (dataBean == null && !TextUtils.isEmpty(dataBeanStr)) {
            LogUtil.d("ConfirmOrder", dataBeanStr != null ? dataBeanStr : "");
            dataBean = JSON.parseObject(dataBeanStr, CarOrderModule.class);
        }
        // With no order there is nothing to confirm. The return stops before the URL, WebView and
        // subscriptions are set up.
        if (dataBean == null) {
            finish();
            return;
        }
        // A non-empty applyId selects the application-order page, which has no query. Otherwise
        // the rental page gets sc and ec (start and end company ids), st and et (start and end
        // timestamps) and v (vehicle id), e.g. "?sc=12&ec=34&st=...&et=...&v=5".
        if (dataBean != null && !TextUtils.isEmpty(dataBean.getApplyId())) {
            webUrl = ApiConfig.HTTP_URL_CAR_APPLY_ORDER;
        } else {
            webUrl = ApiConfig.HTTP_URL_CAR_ORDER + "?sc=" + dataBean.getStartCompanyId() + "&ec=" + dataBean.getEndCompanyId() + "&st=" + dataBean.getStartDateTamp() + "&et=" + dataBean.getEndDateTamp()
                    + "&v=" + dataBean.getVehicleId();
        }
        // intiView has an empty body.
        intiView();
        initWeb();
        initRxBus();
        // Set after initWeb, so it exists before any page callback that needs it.
        selectCouponList = new ArrayList<>();
    }

    /**
     * Registers three RxBus subscriptions, each given the base class's disposable.
     * observeOn(newThread) means each onNext runs on a new thread, not the main thread. Events
     * posted anywhere on RxBus, including by mHandler here, reach these subscriptions.
     */
    @SuppressLint("CheckResult")
    private void initRxBus() {
        RxBus.tObservable(PaymentSuccessfulEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<PaymentSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(PaymentSuccessfulEvent bean) {
                        startActivity(OrderListActivity.getIntent(mActivity, 1));
                        mActivity.finish();
                    }
                });

        RxBus.tObservable(PaymentFailedEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<PaymentFailedEvent>(disposable) {
                    @Override
                    public void onNext(PaymentFailedEvent bean) {
                        // Acts only when mActivity's runtime class is exactly
                        // ConfirmOrderActivity, so an instance of a subclass ignores failure
                        // events.
                        if (mActivity.getClass().equals(ConfirmOrderActivity.class)) {
                            startActivity(OrderListActivity.getIntent(mActivity, 0));
                            mActivity.finish();
                        }
                    }
                });
        RxBus.tObservable(LoginUserInfoEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<LoginUserInfoEvent>(disposable) {
                    // Login events are received but change nothing on this screen.
                    @Override
                    public void onNext(LoginUserInfoEvent loginUserInfoEvent) {

                    }
                });
    }

    private void intiView() {

    }

    /**
     * No data is requested at start; every request is started by the page through AndroidJs.
     */
    @Override
    protected void loadData(Bundle state, Intent intent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding comes after super.onCreate, so the content view set from setLayout exists before
        // the views are looked up.
        ButterKnife.bind(this);
    }

    /**
     * Handles the coupon list reply (code 4). selectCouponList is always emptied first. When data
     * is present, the type list is stored, and a default coupon from the server becomes the only
     * selection: for example, a coupon with usedAmount 20 gives couponAmount 20 and couponIdList
     * holding its ticket number. Without a default coupon the discount is 0. Without data, the
     * type list is emptied and the discount is 0.
     */
    private void couponData(CarCouponBean dataBean) {
        selectCouponList.clear();
        if (dataBean.getData() != null) {
            couponDataList = dataBean.getData().getArray();
            if (dataBean.getData().getCoupon() == null) {
                couponAmount = 0;
            } else {
                couponIdList.clear();
                selectCouponList.add(dataBean.getData().getCoupon());
                couponIdList.add(dataBean.getData().getCoupon().getTickerNo());
                couponAmount = dataBean.getData().getCoupon().getUsedAmount();
            }
        } else {
            // The list is emptied but kept, so selectedCoupon still opens the picker, with no
            // types to show.
            if (couponDataList != null) {
                couponDataList.clear();
            }
            couponAmount = 0;
        }
    }

    /**
     * typeForm is the code passed with each presenter request: 2 and 3 from orderPay, 4 from
     * geCouponDataList, 10 from orderCreate. Each case casts t to the bean class that the request
     * asked for.
     */
    @Override
    public void onShowResult(int typeForm, BaseBean t) {
        switch (typeForm) {
            case 0:
                getMember();
                break;
            case 1:
                orderPay(((ConfirmOrderBean) t).getData().getNo());
                break;
            case 2:
                pay((OrderPayBean) t);
                break;
            case 3:
                aliPayData((OrderAliPayBean) t);
                break;
            case 4:
                couponData((CarCouponBean) t);
                break;
            case 10:
                // An order number leads straight to the pay call. An empty number stops the flow
                // silently, with no message shown.
                OrderCreateResultBean orderCreateResultBean = (OrderCreateResultBean) t;
                if (!TextUtils.isEmpty(orderCreateResultBean.getData().getNo())) {
                    orderPay(orderCreateResultBean.getData().getNo());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A result other than RESULT_OK, such as the user backing out, changes nothing and keeps
        // the earlier choices.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TYPE_REQUEST_DRIVING:
                    // Even a null driver is sent on to the page, as data null.
                    drivingListBean = (DrivingListBean.DataBeanX.DataBean) intent.getSerializableExtra("bean");
                    if (drivingListBean != null && dataBean != null) {
                        dataBean.setMyDriverIds(String.valueOf(drivingListBean.getId()));
                    }
                    // Every native-to-page message follows this pattern: a command name plus data
                    // as JSON, escaped by jsString so it fits inside the single-quoted argument of
                    // callback.
                    NativeToJsBean nativeToJsBean = new NativeToJsBean<>("selectedDrvier", drivingListBean);
                    String content = new Gson().toJson(nativeToJsBean);
                    // evaluateJavascript must be called on the WebView's own thread, so the call
                    // is posted to the view rather than made here.
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("JavaScript:data", content);
                            // The page's return value is only logged.
                            mWebView.evaluateJavascript("JavaScript:callback('" + BaseWebViewActivity.jsString(content) + "')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    LogUtil.d("JavaScript:onReceiveValue", content);
                                }
                            });
                        }
                    });
                    break;
                case 133:
                    selectCouponList.clear();
                    // The field is replaced by the list parsed from the picker; the null check
                    // below covers a missing extra.
                    selectCouponList = JSON.parseArray(intent.getStringExtra("selectCoupon"), CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean.class);
                    couponIdList.clear();

                    // This local hides the field on purpose. It stays null unless coupons were
                    // picked, so the page receives data null when nothing is chosen. For example,
                    // picks with usedAmount 10 and 5 give couponAmount 15 and two ticket numbers.
                    List<CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean> selectCouponList = null;
                    double couponAmount = 0;
                    if (this.selectCouponList != null && this.selectCouponList.size() > 0) {
                        for (int i = 0; i < this.selectCouponList.size(); i++) {
                            couponIdList.add(this.selectCouponList.get(i).getTickerNo());
                            couponAmount += this.selectCouponList.get(i).getUsedAmount();
                        }
                        selectCouponList = this.selectCouponList;
                        this.couponAmount = couponAmount;
                    } else {
                        this.couponAmount = 0.0;
                    }
                    NativeToJsBean nativeToJsBean1 = new NativeToJsBean<>("selectedCoupon", selectCouponList);
                    String content1 = new Gson().toJson(nativeToJsBean1);
                    mWebView.post(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.d("JavaScript:data", content1);
                            mWebView.evaluateJavascript("JavaScript:callback('" + BaseWebViewActivity.jsString(content1) + "')", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String value) {
                                    LogUtil.d("JavaScript:onReceiveValue", content1);
                                }
                            });
                        }
                    });
                    break;
                case 134:
                    // The picker returns the picked items and the default items as JSON strings,
                    // under the keys "selectItem" and "defaulItem".
                    selectItem = JSON.parseArray(intent.getStringExtra("selectItem"), SelectItemBean.DataBean.class);
                    List<SelectItemBean.DataBean> defaultItem = JSON.parseArray(intent.getStringExtra("defaulItem"), SelectItemBean.DataBean.class);
                    selectItemList.clear();
                    // Each pick becomes "id,number", e.g. id 7 with number 2 gives "7,2". An empty
                    // selection clears selectItemList but sends nothing to the page.
                    if (selectItem != null && selectItem.size() > 0) {
                        for (int i = 0; i < selectItem.size(); i++) {
                            selectItemList.add(selectItem.get(i).getId() + "," + selectItem.get(i).getNumber());
                        }
                        SelectItemModule selectItemModule = new SelectItemModule();
                        selectItemModule.setDefaultItem(defaultItem);
                        selectItemModule.setSelectItem(selectItem);
                        NativeToJsBean nativeToJsBean2 = new NativeToJsBean<>("selectedGoods", selectItemModule);
                        String content2 = new Gson().toJson(nativeToJsBean2);
                        mWebView.post(new Runnable() {
                            @Override
                            public void run() {
                                LogUtil.d("JavaScript:data", content2);
                                mWebView.evaluateJavascript("JavaScript:callback('" + BaseWebViewActivity.jsString(content2) + "')", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        LogUtil.d("JavaScript:onReceiveValue", content2);
                                    }
                                });
                            }
                        });
                    }


                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the payment type dialog, called from toPay and orderParams. The WeChat and Alipay rows
     * set payType and move the check mark. The close button only dismisses. The pay button
     * dismisses and calls orderCreate, which uses the current orderCreateBean.
     */
    private void confirmOrder() {
        payType = 1;
        new PaymentTypeSelection(mActivity) {
            @Override
            public void helper(ViewHolder helper) {
                super.helper(helper);
                // totalAmt is set only by toPay, so after orderParams alone the dialog shows the
                // last amount toPay gave, if any.
                helper.setText(R.id.tv_amount, totalAmt);
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.iv_close) {
                            dismiss();
                        } else if (id == R.id.ll_item_wechat) {
                            payType = 1;
                            helper.getView(R.id.iv_wx_select).setSelected(true);
                            helper.getView(R.id.iv_alipy_select).setSelected(false);
                        } else if (id == R.id.ll_item_alipay) {
                            payType = 2;
                            helper.getView(R.id.iv_wx_select).setSelected(false);
                            helper.getView(R.id.iv_alipy_select).setSelected(true);

                        } else if (id == R.id.tv_pay_immediately) {
                            dismiss();
                            orderCreate();
                        }
                    }
                }, R.id.iv_close, R.id.ll_item_wechat, R.id.ll_item_alipay, R.id.tv_pay_immediately);
            }
        }.show();
    }

    /**
     * Sends the member request only when a token exists; its reply comes back with code 6.
     */
    private void getMember() {
        Map<String, Object> header = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
            mPresenter.getDataHead("https://platform.example", 6, ApiConfig.RVENTHUSIAST_GETUSERMEMBER, OrderMemberBean.class, header, true);
        }
    }

    /**
     * 创建支付订单
     */
    private void orderCreate() {
        // Without a body from orderParams this returns and nothing is sent. The Authorization
        // header is added only when a token exists.
        if (orderCreateBean == null) {
            return;
        }
        Map<String, Object> header = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }
        LogUtil.d("orderCreate", JSON.toJSONString(orderCreateBean));
        // An empty applyId uses the create endpoint, otherwise the apply endpoint; both replies
        // come back as code 10 in onShowResult.
        if (TextUtil.isEmpty(orderCreateBean.getApplyId())) {
            mPresenter.postBodyData("https://platform.example/api/order/", 10, ApiConfig.HTTP_URL_PAY_ORDER_CREATE, OrderCreateResultBean.class, orderCreateBean, header, false);
        } else {
            mPresenter.postBodyData("https://platform.example/api/order/", 10, ApiConfig.HTTP_URL_PAY_ORDER_APPLY, OrderCreateResultBean.class, orderCreateBean, header, false);
        }
    }

    /**
     * 支付订单
     */
    private void orderPay(String orderNo) {
        // Both paths send payWay equal to payType and type 1. WeChat replies as code 2 and goes to
        // pay; Alipay replies as code 3 and goes to aliPayData.
        Map<String, Object> header = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }
        if (payType == 1) {
            mPresenter.postBodyData("https://platform.example/api/order/", 2, ApiConfig.HTTP_URL_PAY_THE_CALLBACK, OrderPayBean.class, new payBody(orderNo, payType, 1), header, false);
        } else {
            mPresenter.postBodyData("https://platform.example/api/order/", 3, ApiConfig.HTTP_URL_PAY_THE_CALLBACK, OrderAliPayBean.class, new payBody(orderNo, payType, 1), header, false);
        }
    }

    /**
     * Body posted by orderPay: the order number, payType as payWay, and a type that orderPay
     * always sets to 1.
     */
    public class payBody {
        private String orderNo;
        private int payWay;
        private int type;

        public payBody(String orderNo, int payWay, int type) {
            this.orderNo = orderNo;
            this.payWay = payWay;
            this.type = type;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public int getPayWay() {
            return payWay;
        }

        public void setPayWay(int payWay) {
            this.payWay = payWay;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * Turns a layout dimension into a measure spec: WRAP_CONTENT becomes UNSPECIFIED and any other
     * value becomes EXACTLY, with the size taken from the value's size bits.
     */
    private int makeDropDownMeasureSpec(int measureSpec) {
        int mode;
        if (measureSpec == ViewGroup.LayoutParams.WRAP_CONTENT) {
            mode = View.MeasureSpec.UNSPECIFIED;
        } else {
            mode = View.MeasureSpec.EXACTLY;
        }
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(measureSpec), mode);
    }

    /**
     * Copies the server-signed fields into a WeChat PayReq and hands it to the API. Any exception,
     * for example from null reply data, only shows a toast, and the order stays unpaid on this
     * screen.
     */
    private void pay(OrderPayBean payBean) {
        try {
            PayReq request = new PayReq();
            request.appId = payBean.getData().getAppid();
            request.partnerId = payBean.getData().getPartnerid();
            request.prepayId = payBean.getData().getPrepayid();
            request.nonceStr = payBean.getData().getNoncestr();
            request.timeStamp = payBean.getData().getTimestamp();
            request.packageValue = payBean.getData().getPackageX();
            request.sign = payBean.getData().getSign();
            request.extData = "app data"; // optional
            api.sendReq(request);
        } catch (Exception e) {
            showToast("异常");
        }
    }

    /**
     * payV2 blocks until Alipay finishes, so it runs on a new thread. The result reaches the main
     * thread only through the message posted to mHandler.
     */
    public void aliPayData(final OrderAliPayBean bean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                Map<String, String> result = alipay.payV2(bean.getData(), true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_ALI_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Methods the page calls through window.AndroidJs. These calls arrive on a WebView bridge
     * thread, not the main thread, which is why initComplete posts its reply to mWebView.
     */
    public class AndroidJs {
        /**
         * 去支付
         */
        @JavascriptInterface
        public void toPay(String content) {
            // Accepts only the "toPay" command with data present; it stores the order number and
            // amount, then opens the payment dialog. Any other input shows a parameter error
            // toast.
            LogUtil.d("toOrder", content);
            NativeToJsBean<OrderPayModule> nativeToJsBean = JsonUtil.fromJson(content, new TypeToken<NativeToJsBean<OrderPayModule>>() {
            }.getType());
            if (nativeToJsBean.getCmd().equals("toPay") && nativeToJsBean.getData() != null) {
                orderNo = nativeToJsBean.getData().getOrderNo();
                totalAmt = nativeToJsBean.getData().getTotalAmt();
                confirmOrder();
            } else {
                showToast("参数错误");
            }

        }

        @JavascriptInterface
        public void showNewView(String content) {
            LogUtil.d("showNewView", content);
            // Opens the given URL and title in CommonWebActivity. isFinish 1 also closes this
            // screen.
            NativeToJsBean<UrlTitleModule> nativeToJsBean = JsonUtil.fromJson(content, new TypeToken<NativeToJsBean<UrlTitleModule>>() {
            }.getType());
            startActivity(CommonWebActivity.getIntent(mActivity, nativeToJsBean.getData().getUrl(), nativeToJsBean.getData().getTitle()));
            if (nativeToJsBean.getData().getIsFinish() == 1) {
                finish();
            }
        }

        /**
         * 优惠券Data数据
         */
        @JavascriptInterface
        public void geCouponDataList(String content) {
            // Asks for the coupon list using type, channel and amount from the page. The reply
            // comes back as code 4 and couponData applies it.
            NativeToJsBean<CouponModule> nativeToJsBean = JsonUtil.fromJson(content, new TypeToken<NativeToJsBean<CouponModule>>() {
            }.getType());
            Map<String, Object> token = new LinkedHashMap<>();
            if (OkGoUtil.getToken() != null) {
                token.put("Authorization", OkGoUtil.getToken());
            }
            Map<String, Object> params;
            params = new LinkedHashMap<>();
            params.put("type", nativeToJsBean.getData().getType());
            params.put("channel", nativeToJsBean.getData().getChannel());
            params.put("amount", nativeToJsBean.getData().getAmount());
            mPresenter.getData("https://platform.example", 4, CouponApi.HTTP_URL_COUPON_TYPELIST, CarCouponBean.class, params, token, false);
        }

        @JavascriptInterface
        public void selectedDrvier() {
            // The current driver is preselected; the choice returns with TYPE_REQUEST_DRIVING.
            startActivityForResult(DrivingListActivity.getIntent(mActivity, drivingListBean, 1), TYPE_REQUEST_DRIVING);
        }

        @JavascriptInterface
        public void showAgreement() {
            // Opens the contract agreement page; showCarnotice opens the same URL with a different
            // type value.
            ARouter.getInstance()
                    .build("/module/basic/WebActivity")
                    .withString("title", mActivity.getString(R.string.rv_contract_agreement))
                    .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                    .withInt("type", 25)
                    .navigation();
        }

        @JavascriptInterface
        public void showCargoods() {
            ARouter.getInstance()
                    .build("/module/basic/WebActivity")
                    .withString("title", "随车物品说明")
                    .withString("url", ApiConfig.HTTP_URL_WEBVIEW_CARGOODS)
                    .navigation();
        }

        @JavascriptInterface
        public void showCarnotice() {
            ARouter.getInstance()
                    .build("/module/basic/WebActivity")
                    .withString("title", "预订须知")
                    .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                    .withInt("type", 2)
                    .navigation();
        }

        @JavascriptInterface
        public void selectedCoupon() {
            // The picker opens only after a coupon list reply has stored the types. Both lists
            // travel as JSON strings, and the choice returns as code 133.
            if (couponDataList != null) {
                ARouter.getInstance().build("/xxrv/coupon/CarCouponActivity")
                        .withSerializable("coupon", JSON.toJSONString(couponDataList))
                        .withSerializable("selectCoupon", JSON.toJSONString(selectCouponList))
                        .navigation(mActivity, 133);
            }
        }

        @JavascriptInterface
        public void selectedGoods() {
            // The current goods selection goes to the picker as JSON; the choice returns as code
            // 134.
            startActivityForResult(SelectItemActivity.getIntent(mActivity, JSON.toJSONString(selectItem)), 134);
        }

        @JavascriptInterface
        public String getToken() {
            // When no token exists, the login screen opens and the page still receives the empty
            // token.
            LogUtil.d("getToken");
            String token = OkGoUtil.getToken();
            if (TextUtils.isEmpty(token)) {
                ARouter.getInstance()
                        .build("/ui/login/LoginRvActivity")
                        .navigation();
            }
            return token;
        }

        @JavascriptInterface
        public String getToken(String type) {
            // Opens login for a missing token only when the page passes "tologin"; any other type
            // just returns the token.
            LogUtil.d("getToken");
            String token = OkGoUtil.getToken();
            if (TextUtils.isEmpty(token) && "tologin".equals(type)) {
                ARouter.getInstance()
                        .build("/ui/login/LoginRvActivity")
                        .navigation();
            }
            return token;
        }

        @JavascriptInterface
        public void initComplete() {
            // Sent when the page is ready. dataBean is non-null here because initView finishes the
            // screen otherwise. The command is "vehicleApplyCheckout" for an application order and
            // "rentCars" for a rental.
            LogUtil.d("initComplete");
            String type = !TextUtils.isEmpty(dataBean.getApplyId()) ? "vehicleApplyCheckout" : "rentCars";
            NativeToJsBean nativeToJsBean = new NativeToJsBean<>(type, dataBean);
            String content = new Gson().toJson(nativeToJsBean);
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d("JavaScript:data", content);
                    mWebView.evaluateJavascript("JavaScript:callback('" + BaseWebViewActivity.jsString(content) + "')", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {
                            LogUtil.d("JavaScript:onReceiveValue", content);
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void orderParams(String content) {
            LogUtil.d("orderParams", content);
            NativeToJsBean<OrderCreateBean> nativeToJsBean = JsonUtil.fromJson(content, new TypeToken<NativeToJsBean<OrderCreateBean>>() {
            }.getType());
            // Only stores the body and opens the dialog; the order is created when the dialog's
            // pay button is pressed.
            orderCreateBean = nativeToJsBean.getData();
            confirmOrder();
        }

    }


}
