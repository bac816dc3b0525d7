/*
 * Shows a pre-card order in an embedded WebView and lets the user cancel it or pay for it with
 * WeChat or Alipay. The order number arrives as the "no" extra. initView builds the page URL from
 * it and loads the page, while loadData fetches the order detail, whose status decides whether the
 * cancel-and-pay bar is shown. Each server reply comes back through onShowResult, keyed by request
 * type: 1 is the detail, 2 the cancel, 3 the WeChat pay parameters and 4 the Alipay order string.
 * A PaymentSuccessfulEvent on RxBus, which an Alipay success posts, finishes the screen with
 * RESULT_OK, and onDestroy tears down the WebView and drops that subscription.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.frame.base.bus.CancelOrderEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.frame.rv.widget.PayResult;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.bean.OrderAliPayBean;
import com.fenvolia.wrapper.bean.OrderPayBean;
import com.fenvolia.wrapper.dialog.PaymentTypeSelection;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.component.dialog.TipsDialog;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.order.bean.CancelTheTripBean;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderDetailBean;
import com.rv.home.rv.module.ui.main.home.order.view.PreCardTimerView;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class PreCardOrderDetailsActivity extends BaseStatusActivity<PickerPresenter> {

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.tv_pay_immediately)
    PreCardTimerView preCardTimerView;
    @BindView(R.id.ll_item_bottom)
    LinearLayout llItemBottom;
    /**
     * Detail returned by request type 1; it stays null until that reply arrives, and the pay
     * button reads the order amount from it.
     */
    private OrderDetailBean.DataBeanX dataBean;
    private static final int SDK_ALI_PAY_FLAG = 11;//支付宝支付
    private Disposable disposableSuc;
    private IWXAPI api;
    private String webUrl;
    /**
     * Written in onPageStarted on the UI thread and read by the JavaScript bridge on another
     * thread, so volatile makes the latest value visible to the bridge.
     */
    private volatile String pageUrl;
    /**
     * Starts at 0 and keeps its previous value when the detail reply has no data, so a reply
     * without data leaves the bottom bar hidden.
     */
    private int status;
    String no;

    /**
     * The "no" extra key must match the key initView reads.
     */
    public static Intent getIntent(Context context, String no) {
        return new Intent(context, PreCardOrderDetailsActivity.class).putExtra("no", no);
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_precard_order_details;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        loadDetailData();
    }

    /**
     * With no token no request is sent, so setData never runs and the bottom bar keeps its layout
     * visibility.
     */
    private void loadDetailData() {
        Map<String, String> header1 = new LinkedHashMap<>();
        if (null != OkGoUtil.getToken()) {
            header1.put("Authorization", OkGoUtil.getToken());
            mPresenter.getDataHead("https://platform.example", 1,
                    ApiConfig.HTTP_URL_PRICE_BASEORDER + no, OrderDetailBean.class,
                    header1, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mWebView.onPause();
    }

    @Override
    public void onDestroy() {
        // Teardown runs in a fixed order: stop and clear the page, switch to a blank page, detach
        // child views, and only then destroy, after which the WebView must not be touched.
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
        // Disposing stops a late PaymentSuccessfulEvent from calling setResult and finish on a
        // destroyed activity.
        if (disposableSuc != null && !disposableSuc.isDisposed()) {
            disposableSuc.dispose();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("确认订单");
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
        initRxBus();

        // webUrl depends on the order number, so it must be read before initWeb loads the page.
        no = intent.getStringExtra("no");
        webUrl = String.format(ApiConfig.HTTP_URL_PRECARD_ORDERDETAIL, no);
        initWeb();
    }

    @Override
    public void onShowResult(int requestType, BaseBean bean) {
        // The request type is the integer passed to the presenter: 1 from loadDetailData, 2 from
        // the cancel dialog, and 3 or 4 from createOrder depending on payType.
        switch (requestType) {
            case 1:
                OrderDetailBean orderDetailBean = (OrderDetailBean) bean;
                setData(orderDetailBean);
                break;
            case 2:
                showToast("取消成功！");
                RxBus.post(new CancelOrderEvent());
                finish();
                break;
            case 3:
                OrderPayBean orderPayBeanWx = (OrderPayBean) bean;
                pay(orderPayBeanWx);
                break;
            case 4:
                OrderAliPayBean orderAliPayBean = (OrderAliPayBean) bean;
                aliPayData(orderAliPayBean);
                break;
        }
    }

    private void setData(OrderDetailBean orderDetailBean) {
        dataBean = orderDetailBean.getData();
        if (dataBean != null) {
            status = dataBean.getStatus();
        }
        // Only status 3 shows the bar with both buttons; for example status 3 makes it VISIBLE,
        // while 0 or any other value hides it.
        if (status != 3) {
            llItemBottom.setVisibility(View.GONE);
        } else {
            llItemBottom.setVisibility(View.VISIBLE);
            tvCancelOrder.setVisibility(View.VISIBLE);
            preCardTimerView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // observeOn(Schedulers.io()) means setResult and finish run on an IO thread rather than
        // the main thread.
        disposableSuc = RxBus.tObservable(PaymentSuccessfulEvent.class).observeOn(Schedulers.io()).subscribe(event -> {
                    setResult(Activity.RESULT_OK);
                    finish();

                }
        );
    }

    /**
     * Copies the server's signed parameters into a PayReq and hands it to the WeChat app through
     * api; a null data object throws inside the try and ends in the toast rather than a crash.
     */
    private void pay(OrderPayBean orderPayBean) {
        try {
            PayReq req = new PayReq();
            //从服务器返回的订单中获取相关信息
            req.appId = orderPayBean.getData().getAppid();
            req.partnerId = orderPayBean.getData().getPartnerid();
            req.prepayId = orderPayBean.getData().getPrepayid(); // 从 统一支付接口返回的 prepay_id 参数获取到的值
            req.nonceStr = orderPayBean.getData().getNoncestr(); // 从 统一支付接口返回的 nonce_str 参数获取到的值
            req.timeStamp = orderPayBean.getData().getTimestamp();// 从服务器返回的订单中拿下单时间戳
            req.packageValue = orderPayBean.getData().getPackageX();
            req.sign = orderPayBean.getData().getSign(); // 签名
            req.extData = "app data"; // optional 暂填
            // 微信支付(调起微信支付)
            api.sendReq(req);
        } catch (Exception e) {
            showToast("异常");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    //将数据经过一个payResult的转换
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    //获取支付状态
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        RxBus.post(new PaymentSuccessfulEvent());

                    } else {
                        // 6001——用户中途取消
                        if (TextUtils.equals(resultStatus, "6001")) {
                            showToast("支付取消！");
                        } else {
                            // Any status other than 9000 or 6001 shows the whole PayResult text.
                            showToast(payResult.toString());
                        }
                    }
                    break;
                }
            }
        }

        ;
    };

    public void aliPayData(OrderAliPayBean orderAliPayBean) {
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread; the true argument
        // asks the SDK to show its loading indicator, and the result map is passed back through
        // mHandler.
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(PreCardOrderDetailsActivity.this);
            Map<String, String> result = alipay.payV2(orderAliPayBean.getData(), true);
            Log.i("msp", result.toString());

            Message msg = new Message();
            msg.what = SDK_ALI_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        };
        // 在子线程中调起支付宝支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @OnClick({R.id.tv_cancel_order, R.id.tv_pay_immediately})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel_order) {
            cancelOnclick();
        } else if (id == R.id.tv_pay_immediately) {
            // Reads the amount from dataBean, so it depends on the detail reply having arrived
            // with data.
            payShowSelect(no, dataBean.getOrderAmount());
        }
    }

    /**
     * Shared by the payment dialog and createOrder: 1 is WeChat and 2 is Alipay. It defaults to
     * WeChat and is not reset, so a reopened dialog pays with the last choice.
     */
    int payType = 1;

    private void payShowSelect(String no, double orderAmount) {
        PaymentTypeSelection dialog = new PaymentTypeSelection(mActivity) {
            @Override
            public void helper(ViewHolder viewHolder) {
                super.helper(viewHolder);
                // The double is formatted with %s, so an amount of 99.5 shows as "￥99.5" and 100
                // as "￥100.0".
                viewHolder.setText(R.id.tv_amount, String.format("￥%1$s", orderAmount));
                viewHolder.setOnClickListener(view -> {
                    int id = view.getId();
                    if (id == R.id.iv_close) {
                        dismiss();
                    } else if (id == R.id.ll_item_wechat) {
                        payType = 1;
                        viewHolder.getView(R.id.iv_wx_select).setSelected(true);
                        viewHolder.getView(R.id.iv_alipy_select).setSelected(false);
                    } else if (id == R.id.ll_item_alipay) {
                        payType = 2;
                        viewHolder.getView(R.id.iv_wx_select).setSelected(false);
                        viewHolder.getView(R.id.iv_alipy_select).setSelected(true);
                    } else if (id == R.id.tv_pay_immediately) {
                        dismiss();
                        // The dialog is closed first, then the order is posted with the payType
                        // selected at that moment.
                        createOrder(no);
                    }
                }, R.id.iv_close, R.id.ll_item_wechat, R.id.ll_item_alipay,
                        R.id.tv_pay_immediately);
            }
        };
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * payType 1 asks for WeChat parameters as request 3; any other value asks for an Alipay string
     * as request 4. Both send payBody(no, payType, 1) to the same endpoint.
     */
    final void createOrder(String no) {
        Map<String, Object> headerMap = new LinkedHashMap<>();
        headerMap.put("Authorization", OkGoUtil.getToken());
        if (payType == 1) {
            mPresenter.postBodyData("https://platform.example/api/order/", 3, ApiConfig.HTTP_URL_PAY_THE_CALLBACK,
                    OrderPayBean.class, new payBody(no, payType, 1), headerMap, true);
        } else {
            mPresenter.postBodyData("https://platform.example/api/order/", 4, ApiConfig.HTTP_URL_PAY_THE_CALLBACK,
                    OrderAliPayBean.class, new payBody(no, payType, 1), headerMap, true);
        }
    }


    private void cancelOnclick() {
        TipsDialog tipsDialog = new TipsDialog(mActivity) {
            @Override
            public void helper(ViewHolder viewHolder) {
                super.helper(viewHolder);
                viewHolder.setText(R.id.tv_content, "是否确定取消订单");
                viewHolder.setOnClickListener(view -> {
                    int id = view.getId();
                    if (id == R.id.tv_ok) {
                        Map<String, Object> headerMap = new LinkedHashMap<>();
                        headerMap.put("Authorization", OkGoUtil.getToken());
                        // Posts request type 2 with a fixed cancel reason; onShowResult then shows
                        // a toast, posts CancelOrderEvent and finishes.
                        mPresenter.postBodyData("https://platform.example/api/order/", 2, ApiConfig.HTTP_URL_BASEORDER_CANCEL + no,
                                CancelTheTripBean.class, new CancelReasConBean("不想买了"), headerMap, true);
                        dismiss();
                    } else if (id == R.id.tv_cancel) {
                        dismiss();
                    }
                }, R.id.tv_ok, R.id.tv_cancel);
            }
        };
        tipsDialog.show();
    }

    private void initWeb() {
        /*webView setting*/
        WebSettings webSettings = mWebView.getSettings();
        // Without settings the method returns before the bridge is added or the page is loaded, so
        // the screen stays blank.
        if (webSettings == null) {
            return;
        }
        //  设置与Js交互的权限
        webSettings.setJavaScriptEnabled(true);
        // 启用DOM存储
        webSettings.setDomStorageEnabled(true);
        // 是否自动加载图片
        webSettings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        //  启用数据库
        webSettings.setDatabaseEnabled(true);
        // 设置Cache模式
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        //  开启 Application Caches 功能
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        //支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setUserAgentString("");
        webSettings.setAllowFileAccess(true);
        // File access stays on, but pages loaded from file URLs cannot read other files or other
        // origins.
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // The page's JavaScript reaches AndroidJs under this name; onDestroy removes the same
        // name.
        mWebView.addJavascriptInterface(new PreCardOrderDetailsActivity.AndroidJs(), "AndroidJs");
        mWebView.loadUrl(webUrl);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Records each page as it starts so getToken can check which page is asking.
                pageUrl = url;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading view is hidden once a progress callback reports 85 or more.
                if (newProgress >= 85) {
                    onHideLoading();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    private boolean isOrderPage(String url) {
        if (url == null || webUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(webUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme());
    }

    public class AndroidJs {
        @JavascriptInterface
        public String getToken() {
            // The login token is handed out only while the current page shares host and scheme
            // with the order page; otherwise JavaScript gets null.
            return isOrderPage(pageUrl) ? OkGoUtil.getToken() : null;
        }

        @JavascriptInterface
        public void getCopy() {
        }

        @JavascriptInterface
        public void showMore() {
            // Opens the member screen by class name, then closes this screen.
            ComponentName componentName = new ComponentName(getApplicationContext(), "com.rv.member.MemberCenterActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void contact() {
            // The no-argument overload dials a fixed number.
            contact("4000000000");
        }

        @JavascriptInterface
        public void contact(String tel) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL only opens the dialer with the number filled in; it places no call and
            // needs no call permission.
            intent.setData(Uri.parse("tel:" + tel));
            startActivity(intent);
        }

    }

    /**
     * Request body for the pay call: payWay comes from payType, and type is always 1 from
     * createOrder.
     */
    public class payBody {

        private String orderNo;
        private int payWay;//1：微信支付，2：支付宝支付
        private int type;//传1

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
     * Request body for the cancel call, carrying the reason string.
     */
    class CancelReasConBean {
        /**
         * cancelReason : string
         */

        private String cancelReason;

        public CancelReasConBean(String cancelReason) {
            this.cancelReason = cancelReason;
        }

        public String getCancelReason() {
            return cancelReason;
        }

        public void setCancelReason(String cancelReason) {
            this.cancelReason = cancelReason;
        }
    }
}
