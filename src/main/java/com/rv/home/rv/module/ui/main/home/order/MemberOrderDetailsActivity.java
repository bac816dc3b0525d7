/*
 * Shows an order's detail page in a WebView and sets the title and bottom action button from a
 * separately fetched order detail. Status 3 shows a pay button, status 6 an evaluate button, and
 * any other status hides the bar. Paying opens a dialog to pick WeChat or Alipay, posts a payment
 * order and hands the reply to the matching SDK. An Alipay result comes back through mHandler, and
 * a success is broadcast as PaymentSuccessfulEvent. Payment events received over RxBus close the
 * screen, as does a successful evaluation. Page JavaScript can call the AndroidJs bridge, which
 * gives out the login token only to pages on the order URL's scheme and host.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.os.Bundle;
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
import com.frame.base.bus.PaymentFailedEvent;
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
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderDetailBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class MemberOrderDetailsActivity extends BaseStatusActivity<PickerPresenter> {
    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.tv_pick_up_the_car)
    TextView tvPickUpTheCar;

    @BindView(R.id.ll_item_bottom)
    LinearLayout llItemBottom;

    /**
     * Kept from initView so that setData can change the title once the detail arrives; setData
     * checks it for null.
     */
    private TitleView titleViews;
    /**
     * Latest order detail; okOnclick reads the evaluation order number from it.
     */
    private OrderDetailBean.DataBeanX dataBean;

    /**
     * Request code for the evaluation screen, matched in onActivityResult.
     */
    private static final int TYPE_REQUEST_EVALUATION = 102;
    /**
     * Payment-event subscriptions, disposed in onDestroy.
     */
    private Disposable disposableSuc;
    private Disposable disposableFail;
    private IWXAPI api;
    /**
     * Order number from the launching intent, used both in the detail request path and in the web
     * page URL.
     */
    private String no;
    private double orderAmount;
    private String webUrl;
    /**
     * URL of the page currently loading. The WebView client writes it and bridge calls read it on
     * another thread, which is why it is volatile.
     */
    private volatile String pageUrl;
    /**
     * Order status from the detail; it is 0 until a detail with data arrives, which falls into the
     * default branches.
     */
    private int status;

    @Override
    protected int setLayout() {
        return R.layout.activity_travel_order_details;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * initView reads the order number back from the extra "no".
     */
    public static Intent getIntent(Context context, String no) {
        return new Intent(context, MemberOrderDetailsActivity.class)
                .putExtra("no", no);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        loadDetailData();
    }

    /**
     * 详情
     */
    private void loadDetailData() {
        Map<String, Object> map = new LinkedHashMap<>();
        // Without a token no detail is requested, so setData never runs and status stays 0.
        if (OkGoUtil.getToken() != null) {
            map.put("Authorization", OkGoUtil.getToken());
            // Request type 1 routes the reply to setData through onShowResult; the order number is
            // appended to the path.
            mPresenter.getDataHead("https://api.platform.example",
                    1, ApiConfig.HTTP_URL_PRICE_BASEORDER + no, OrderDetailBean.class, map, false);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The WebView is resumed and paused together with the activity, so its processing follows
        // the screen's lifecycle.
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
        mWebView.stopLoading();
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        // 清空缓存
        mWebView.clearCache(true);
        // Navigating to a blank page drops the loaded order page before the WebView is destroyed.
        mWebView.loadUrl("about:blank");

        // 移除所有视图
        mWebView.removeAllViews();

        // Below API 18 the bridge is removed explicitly before destroy.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        mWebView.destroy();
        // Disposing the payment subscriptions stops a later event from calling finish on this
        // destroyed activity.
        if (disposableSuc != null && !disposableSuc.isDisposed()) {
            disposableSuc.dispose();
        }
        if (disposableFail != null && !disposableFail.isDisposed()) {
            disposableFail.dispose();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleViews, Intent intent) {
        titleViews.setTitle("");
        this.titleViews = titleViews;
        initRxBus();
        // Handle used by pay to send the WeChat payment request.
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");
        no = intent.getStringExtra("no");
        // The order number is put into the detail page URL format before initWeb loads it, so it
        // must be read first.
        webUrl = String.format(ApiConfig.HTTP_URL_VIP_ORDERDETAIL, no);
        initWeb();
    }

    @Override
    public void onShowResult(int what, BaseBean response) {
        // 0 and 2 are the WeChat and Alipay payment orders posted by createOrder; 1 is the order
        // detail.
        switch (what) {
            case 0:
                pay((OrderPayBean) response);
                break;
            case 1:
                setData((OrderDetailBean) response);
                break;
            case 2:
                aliPayData((OrderAliPayBean) response);
                break;
            default:
                break;
        }
    }

    private void setData(OrderDetailBean response) {
        // When data is null, the previous status and amount stay; on the first reply that leaves
        // status at 0.
        dataBean = response.getData();
        if (dataBean != null) {
            status = dataBean.getStatus();
            orderAmount = dataBean.getRealAmount();
        }

        // Example: status 3 shows only the pay button and the title 待支付; status 6 relabels the
        // button 去评价; any other status hides the whole bottom bar.
        switch (status) {
            case 3:
                // 待付款
                tvCancelOrder.setVisibility(View.GONE);
                tvPickUpTheCar.setVisibility(View.VISIBLE);
                if (titleViews != null){
                    titleViews.setTitle("待支付");
                }
                break;
            case 6:
                // 已完成
                tvCancelOrder.setVisibility(View.GONE);
                tvPickUpTheCar.setVisibility(View.VISIBLE);
                tvPickUpTheCar.setText("去评价");
                if (titleViews != null){
                    titleViews.setTitle("已完成");
                }
                break;
            default:
                // 已取消
                tvCancelOrder.setVisibility(View.GONE);
                tvPickUpTheCar.setVisibility(View.GONE);
                llItemBottom.setVisibility(View.GONE);
                if (titleViews != null){
                    titleViews.setTitle("已取消");
                }
                break;
        }
    }

    /**
     * 设置通知
     */
    @SuppressLint("CheckResult")
    private void initRxBus() {
        // A PaymentSuccessfulEvent, which the Alipay handler below posts on success, closes the
        // screen.
        disposableSuc = RxBus.tObservable(PaymentSuccessfulEvent.class)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<PaymentSuccessfulEvent>() {
                    @Override
                    public void accept(PaymentSuccessfulEvent paymentSuccessfulEvent) throws Exception {
                        finish();
                    }
                });
        // A PaymentFailedEvent also closes the screen.
        disposableFail = RxBus.tObservable(PaymentFailedEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<PaymentFailedEvent>() {
                    @Override
                    public void accept(PaymentFailedEvent paymentFailedEvent) throws Exception {
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK is passed back to the caller before closing.
        if (requestCode == TYPE_REQUEST_EVALUATION && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R.id.tv_cancel_order, R.id.tv_pick_up_the_car})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Both bound views delegate, and what each does depends on the current status.
        if (id == R.id.tv_cancel_order) {
            cancelOnclick();
        } else if (id == R.id.tv_pick_up_the_car) {
            okOnclick();
        }
    }

    private void okOnclick() {
        // Status 3 opens the payment dialog with the order number and amount, status 6 starts the
        // evaluation screen, and other statuses do nothing.
        switch (status) {
            case 3:
                // 待付款
                payShowSelect(no, orderAmount);
                break;
            case 6:
                // 已完成
                startActivityForResult(EvaluationActivity.getIntent(mActivity, dataBean.getNo()), TYPE_REQUEST_EVALUATION);
                break;
            default:
                break;
        }
    }

    private void cancelOnclick() {
        switch (status) {
            default:
                break;
        }
    }

    /**
     * Shared with the dialog's click listener, which reads it when tv_pay_immediately is pressed.
     */
    private int payType = 1;// 1 微信支付 2 支付宝支付

    /**
     * 选择付款方式
     */
    private void payShowSelect(String orderNo, double orderAmount) {
        // Each dialog starts on WeChat, whatever was chosen last time.
        payType = 1;
        PaymentTypeSelection dialog = new PaymentTypeSelection(mActivity) {
            @Override
            public void helper(ViewHolder helper) {
                super.helper(helper);
                // The double amount is formatted with %s; for example, 128.5 shows as ￥128.5 and
                // 100 as ￥100.0.
                helper.setText(R.id.tv_amount, String.format("￥%1$s", orderAmount));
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
                            // Pay type 1 posts a WeChat order and 2 an Alipay order; the last
                            // argument is always 1 from this dialog.
                            createOrder(orderNo, payType, 1);
                        }
                    }
                }, new int[]{R.id.iv_close, R.id.ll_item_wechat, R.id.ll_item_alipay, R.id.tv_pay_immediately});
            }
        };
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    private void createOrder(String orderNo, int payWay, int type) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("Authorization", OkGoUtil.getToken());

        // A WeChat order comes back with what 0 and is handed to pay(), an Alipay one with 2.
        if (payWay == 1) {
            mPresenter.postBodyData("https://api.platform.example/api/order/",
                    0, ApiConfig.HTTP_URL_PAY_THE_CALLBACK, OrderPayBean.class, new payBody(orderNo, payWay, type), header, true);
        } else {
            mPresenter.postBodyData("https://api.platform.example/api/order/",
                    2, ApiConfig.HTTP_URL_PAY_THE_CALLBACK, OrderAliPayBean.class, new payBody(orderNo, payWay, type), header, true);
        }
    }


    /**
     * Copies each signed field of the server's prepay reply into a PayReq and sends it through the
     * WeChat API. Any exception, such as a missing data object, shows a toast instead.
     */
    private void pay(OrderPayBean payBean) {
        try {

            PayReq req = new PayReq();
            req.appId = payBean.getData().getAppid();
            req.partnerId = payBean.getData().getPartnerid();
            req.prepayId = payBean.getData().getPrepayid();
            req.nonceStr = payBean.getData().getNoncestr();
            req.timeStamp = payBean.getData().getTimestamp();
            req.packageValue = payBean.getData().getPackageX();
            req.sign = payBean.getData().getSign();
            req.extData = "app data";
            api.sendReq(req);
        } catch (Exception e) {
            showToast("异常");
        }

    }

    //支付宝支付
    private static final int SDK_ALI_PAY_FLAG = 11;
    /**
     * Created on the main thread as a field, so the Alipay result posted from the worker thread is
     * handled on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_ALI_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    RxBus.post(new PaymentSuccessfulEvent());
                } else if ("6001".equals(resultStatus)) {
                    showToast("支付取消！");
                } else {
                    showToast(payResult.toString());
                }
            }
        }
    };

    private void aliPayData(final OrderAliPayBean payBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 waits for the Alipay flow to finish, so it runs on a new thread instead of
                // the main thread.
                Map<String, String> result = new PayTask(MemberOrderDetailsActivity.this).payV2(payBean.getData(), true);
                // The result map travels as the message object and is cast back in handleMessage.
                mHandler.sendMessage(mHandler.obtainMessage(SDK_ALI_PAY_FLAG, result));
            }
        }).start();
    }

    private void initWeb() {
        WebSettings settings = mWebView.getSettings();
        if (settings == null)
            return;
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 启用数据库
        settings.setDatabaseEnabled(true);
        // 设置可以访问本地文件
        settings.setAllowFileAccess(true);
        // File access stays on, but pages loaded from file URLs may not read other files or other
        // origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        // 设置图片自动加载
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        // 设置缓存模式
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 启用应用缓存
        settings.setAppCacheEnabled(true);
        // 设置应用缓存路径
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        // 支持缩放
        settings.setSupportZoom(true);
        settings.setUserAgentString("");

        // The bridge is added before the first load, so the page can reach AndroidJs from the
        // start.
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        mWebView.loadUrl(webUrl);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Recording the URL at page start lets the bridge check which page is calling.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The loading indicator is hidden once progress reaches 85, before the page has
                // fully loaded.
                if (newProgress >= 85) {
                    onHideLoading();
                }
            }

        });


    }

    /**
     * Compares only scheme and host, with the host case-insensitive; path, query and port are
     * ignored. For example, the same host in other letter case with another path matches, while
     * the same host over another scheme does not. A null URL, or a base URL with no host, gives
     * false.
     */
    private boolean isPageFromWebUrl(String url) {
        if (url == null || webUrl == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(webUrl);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(page.getHost())
                && TextUtils.equals(base.getScheme(), page.getScheme());
    }

    /**
     * Methods exposed to page JavaScript under the name AndroidJs; the WebView calls them on a
     * background thread, not the main thread.
     */
    public class AndroidJs {
        @JavascriptInterface
        public String getToken() {
            // A page on another scheme or host, or a call made before any page has started, gets
            // null instead of the token.
            return isPageFromWebUrl(pageUrl) ? OkGoUtil.getToken() : null;
        }

        @JavascriptInterface
        public void getCopy() {

        }

        @JavascriptInterface
        public void showMore() {
            // Opens the member center by class name through a ComponentName, then closes this
            // screen.
            ComponentName componentName = new ComponentName(getApplicationContext(), "com.rv.member.MemberCenterActivity");
            Intent intent = new Intent();
            intent.setComponent(componentName);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the bound view fields and the click handler from the activity's views.
        ButterKnife.bind(this);
    }

    /**
     * Body of the payment order post: the order number, the pay way (1 WeChat, 2 Alipay) and a
     * type, exposed through getters and setters.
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
}
