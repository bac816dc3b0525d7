/*
 * Shows one travel order by order number: a web page for the order is loaded into the WebView, and
 * the order's status is fetched through the presenter to set the title and the two bottom buttons.
 * Results of presenter requests come back through onShowResult, where the call-model number picks
 * the handler: 2 for details, 0 for WeChat Pay data and 1 for Alipay data. Paying goes from the
 * status-3 button to the type dialog, then createOrder, then the matching SDK. Alipay runs on a
 * worker thread and reports back through mHandler on the main thread. The page reaches native code
 * through the AndroidJs bridge, which hands out the login token only while the current page's
 * scheme and host match the detail URL.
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
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.frame.base.bus.CancelOrderEvent;
import com.frame.base.bus.Observer;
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
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderDetailBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class TravelOrderDetailsActivity extends BaseStatusActivity<PickerPresenter> {

    /**
     * Request code for the evaluation screen; onActivityResult handles it the same way as the
     * cancel screen's request code 1.
     */
    private static final int TYPE_REQUEST_EVALUATION = 102;

    @BindView(R2.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R2.id.webView)
    WebView mWebView;
    @BindView(R2.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R2.id.tv_pick_up_the_car)
    TextView tvPickUpTheCar;
    @BindView(R2.id.ll_item_bottom)
    LinearLayout llItemBottom;

    /**
     * Order number read from the launch intent; it feeds both URLs, the cancel screen, the QR and
     * charge screens and the payment body.
     */
    private String no;
    /**
     * Detail page URL; isDetailPage also uses it as the reference for which pages may read the
     * token.
     */
    private String webUrl;
    /**
     * Volatile because onPageStarted writes it on the main thread while AndroidJs.getToken, called
     * by the WebView from its own bridge thread, reads it.
     */
    private volatile String pageUrl;

    /**
     * The extra key "no" must match the one initView reads back.
     */
    public static Intent getIntent(Context context, String no) {
        return new Intent(context, TravelOrderDetailsActivity.class).putExtra("no", no);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_travel_order_details;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent data) {
        super.loadData(savedInstanceState, data);
        loadDetailData();

    }

    /**
     * With no token no request is sent, setDetailsData never runs, and status stays 0, so both
     * button handlers fall to their default and do nothing.
     */
    private void loadDetailData() {
        Map<String, String> header = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
            // Call model 2 is echoed back in onShowResult and routes the OrderDetailBean to
            // setDetailsData.
            mPresenter.getDataHead("https://api.example", 2, ApiConfig.HTTP_URL_PRICE_BASEORDER + no, OrderDetailBean.class,
                    header, false);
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
        super.onDestroy();
        // Teardown stops loading, clears find matches, history, SSL choices and cache, and loads a
        // blank page before destroy(), which must come last because the WebView cannot be used
        // after it.
        mWebView.stopLoading();
        mWebView.clearMatches();
        mWebView.clearHistory();
        mWebView.clearSslPreferences();
        mWebView.clearCache(true);
        mWebView.loadUrl("about:blank");

        mWebView.removeAllViews();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        mWebView.destroy();
    }

    private TitleView titleViews;
    private IWXAPI api;

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent data) {
        titleView.setTitle("");
        this.titleViews = titleView;
        initRxBus();
        // This instance is what pay() later sends the WeChat PayReq through.
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID");

        // Must be read before the next line builds webUrl from it.
        no = data.getStringExtra("no");

        webUrl = ApiConfig.HTTP_URL_CAR_TYPE_TRAVELORDERDETAIL + "?no=" + no;
        initWeb();
    }

    /**
     * orderAmount, status and dataBean are filled only by setDetailsData; until then status is 0.
     */
    private double orderAmount;
    private int status;
    private OrderDetailBean.DataBeanX dataBean;

    /**
     * callModel is the number passed with each presenter request: 0 for the WeChat pay order, 1
     * for the Alipay order, 2 for details; any other value is ignored.
     */
    @Override
    public void onShowResult(int callModel, BaseBean resultBean) {
        switch (callModel) {
            case 0:
                pay((OrderPayBean) resultBean);
                break;
            case 1:
                aliPayData((OrderAliPayBean) resultBean);
                break;
            case 2:
                setDetailsData((OrderDetailBean) resultBean);
                break;

            default:
                break;
        }
    }


    private void setDetailsData(OrderDetailBean bean) {
        // dataBean is replaced even when null, but status and amount are only updated from
        // non-null data, so a null payload keeps the last status (0 on the first load).
        dataBean = bean.getData();
        if (dataBean != null) {
            status = dataBean.getStatus();
            orderAmount = dataBean.getRealAmount();
        }

        switch (status) {
            // Status 3 (awaiting payment) shows both buttons and leaves the pick-up button with
            // its layout text; okOnclick treats it as the pay button.
            case 3:
                tvCancelOrder.setVisibility(View.VISIBLE);
                tvPickUpTheCar.setVisibility(View.VISIBLE);
                if (titleViews != null) {
                    titleViews.setTitle("待支付");
                }
                break;
            case 4:
                tvCancelOrder.setVisibility(View.VISIBLE);
                tvPickUpTheCar.setVisibility(View.VISIBLE);
                tvPickUpTheCar.setText("立即上车");
                if (titleViews != null) {
                    titleViews.setTitle("待出行");
                }
                break;
            case 5:
                tvCancelOrder.setVisibility(View.GONE);
                tvPickUpTheCar.setVisibility(View.VISIBLE);
                tvPickUpTheCar.setText("去评价");
                if (titleViews != null) {
                    titleViews.setTitle("出行中");
                }

                break;
            case 6:
                tvCancelOrder.setVisibility(View.GONE);
                tvPickUpTheCar.setVisibility(View.VISIBLE);
                tvPickUpTheCar.setText("去评价");
                if (titleViews != null) {
                    titleViews.setTitle("已完成");
                }
                break;
            // Any status other than 3 to 6, including 0 from a null first response, hides both
            // buttons and the whole bottom bar and titles the screen as cancelled.
            default:
                tvCancelOrder.setVisibility(View.GONE);
                tvPickUpTheCar.setVisibility(View.GONE);
                llItemBottom.setVisibility(View.GONE);
                if (titleViews != null) {
                    titleViews.setTitle("已取消");
                }
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // A CancelOrderEvent from any sender closes this screen; delivery is observed on a new
        // thread, not the main thread.
        RxBus.tObservable(CancelOrderEvent.class).observeOn(Schedulers.newThread())
                .subscribe(new Observer<CancelOrderEvent>(disposable) {
                    @Override
                    public void onNext(CancelOrderEvent cancelOrderEvent) {
                        finish();
                    }
                });
    }

    /**
     * Reset to 1 each time the payment dialog opens, so WeChat is the default unless the Alipay
     * row is tapped.
     */
    private int payType = 1;// 1 微信支付 2 支付宝支付

    /**
     * Request code 1 is the cancel screen, TYPE_REQUEST_EVALUATION the rating. A confirmed cancel
     * or a sent rating passes RESULT_OK up to the caller and closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1 || requestCode == TYPE_REQUEST_EVALUATION) && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @OnClick({R2.id.tv_cancel_order, R2.id.tv_pick_up_the_car})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == R.id.tv_cancel_order) {
            cancelOnclick();

        } else if (i == R.id.tv_pick_up_the_car) {
            okOnclick();
        }
    }

    /**
     * Status 3 opens payment, 4 the boarding QR code, 5 and 6 (both labelled 去评价) evaluation.
     */
    private void okOnclick() {
        // Any status outside 3 to 6, including 0 before details load, does nothing.
        switch (status) {
            case 3:
                payShowSelect(no, orderAmount);
                break;
            case 4:
                startActivity(GetOnTheCarQRCodeActivity.getIntent(mActivity, dataBean.getNo()));
                break;
            case 5:
            case 6:
                startActivityForResult(EvaluationActivity.getIntent(mActivity, dataBean.getNo()), TYPE_REQUEST_EVALUATION);

                break;

            default:
                break;
        }
    }

    private void cancelOnclick() {
        // Cancelling is offered only for statuses 3 and 4; the result comes back under request
        // code 1.
        switch (status) {
            case 3:
            case 4:
                startActivityForResult(CancelTheTripActivity.getIntent(mActivity, no, "3"), 1);
                break;

            default:
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the dialog shows the amount passed
     * in.
     */
    private void payShowSelect(final String no, final double orderAmount) {
        payType = 1;
        PaymentTypeSelection paymentTypeSelection = new PaymentTypeSelection(mActivity) {
            @Override
            public void helper(final ViewHolder helper) {
                super.helper(helper);
                // %1$s formats the double with its toString, so 128.5 shows as "￥128.5" and 100 as
                // "￥100.0".
                helper.setText(R.id.tv_amount, String.format("￥%1$s", orderAmount));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int i = view.getId();
                        if (i == R.id.iv_close) {//关闭
                            dismiss();
                        } else if (i == R.id.ll_item_wechat) {
                            payType = 1;
                            helper.getView(R.id.iv_wx_select).setSelected(true);
                            helper.getView(R.id.iv_alipy_select).setSelected(false);

                        } else if (i == R.id.ll_item_alipay) {
                            payType = 2;
                            helper.getView(R.id.iv_wx_select).setSelected(false);
                            helper.getView(R.id.iv_alipy_select).setSelected(true);

                        } else if (i == R.id.tv_pay_immediately) {
                            // The dialog closes first; createOrder then reads the payType left by
                            // the last row tapped.
                            dismiss();
                            createOrder(no);
                        }
                    }
                }, R.id.iv_close, R.id.ll_item_wechat, R.id.ll_item_alipay, R.id.tv_pay_immediately);

            }
        };
        paymentTypeSelection.setCanceledOnTouchOutside(false);
        paymentTypeSelection.show();
    }

    //去创建订单
    private void createOrder(String no) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("Authorization", OkGoUtil.getToken());
        // Both branches post the same payBody with type 1; only the call model (0 or 1) and the
        // response class differ, which decides whether pay or aliPayData handles the result.
        if (payType == 1) {
            mPresenter.postBodyData("https://api.example/api/order/", 0, ApiConfig.HTTP_URL_PAY_THE_CALLBACK,
                    OrderPayBean.class, new payBody(no, payType, 1), header, true);

        } else {
            mPresenter.postBodyData("https://api.example/api/order/", 1, ApiConfig.HTTP_URL_PAY_THE_CALLBACK,
                    OrderAliPayBean.class, new payBody(no, payType, 1), header, true);
        }
    }

    //微信支付
    private void pay(OrderPayBean payBean) {
        // Any exception, such as a missing data object, ends in a generic toast and no request
        // reaches WeChat.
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

    //支付宝支付
    private static final int SDK_ALI_PAY_FLAG = 11;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success shows nothing here; it is broadcast as a PaymentSuccessfulEvent
                        // for RxBus subscribers to handle.
                        RxBus.post(new PaymentSuccessfulEvent());
                    } else if ("6001".equals(resultStatus)) {
                        showToast("支付取消！");
                    } else {
                        // Any status other than 9000 or 6001 shows the whole PayResult text.
                        showToast(payResult.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    //支付宝支付
    public void aliPayData(final OrderAliPayBean payBean) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands its result
        // map to mHandler as message SDK_ALI_PAY_FLAG.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TravelOrderDetailsActivity.this);
                Map<String, String> result = alipay.payV2(payBean.getData(), true);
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

    //支付请求参数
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

    //WebView
    private void initWeb() {

        WebSettings settings = mWebView.getSettings();
        // Without settings the method returns before the bridge, the clients and the page load are
        // set up.
        if (settings == null) return;

        settings.setJavaScriptEnabled(true);//启用js
        settings.setDomStorageEnabled(true);//开启本地DOM存储
        settings.setDatabaseEnabled(true);//开启数据库
        //图片加载
        settings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);// 开启 Application Caches 功能
        settings.setAppCachePath(getCacheDir().getAbsolutePath());
        settings.setSupportZoom(true);
        settings.setUserAgentString("");

        // File URLs may load, but their scripts may not read other files or other origins.
        settings.setAllowFileAccess(true);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);

        //添加与js交互的addJavascript接口类
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning the default result leaves every navigation to the WebView itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Records each page's URL as it starts, so getToken checks the page that is
                // currently loading.
                pageUrl = url;
                super.onPageStarted(view, url, favicon);
            }
        });

        mWebView.loadUrl(webUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar stays visible with the current value below 100 and is hidden at 100.
                if (newProgress == 100) {
                    pbProgress.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    pbProgress.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    pbProgress.setProgress(newProgress);//设置进度值
                }
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and click handlers through the generated ViewBinding class.
        ButterKnife.bind(this);
    }

    private boolean isDetailPage(String url) {
        if (url == null || webUrl == null) return false;
        Uri current = Uri.parse(url);
        Uri expected = Uri.parse(webUrl);
        String host = current.getHost();
        String scheme = current.getScheme();
        return host != null && scheme != null
                && host.equalsIgnoreCase(expected.getHost())
                && scheme.equalsIgnoreCase(expected.getScheme());
    }

    /**
     * 通信协议
     */
    public class AndroidJs {
        @JavascriptInterface
        public String getToken() {
            // Null is returned both for pages on another scheme or host and before any page has
            // started.
            if (!isDetailPage(pageUrl)) {
                return null;
            }
            return OkGoUtil.getToken();
        }

        @JavascriptInterface
        public void onClickWeb() {
            // Opens the cancel policy page in WebActivity through ARouter with a notice URL and
            // type 3.
            ARouter.getInstance().build("/module/basic/WebActivity")
                    .withString("title", "取消政策")
                    .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                    .withInt("type", 3)
                    .navigation();
        }

        @JavascriptInterface
        public void onClick() {
            // Opens the charge details screen for the same order number.
            startActivity(ChargeDetailsActivity.getIntent(mActivity, no));//费用明细
        }


        /**
         * web点击更多,跳转到主界面的出行页
         */
        @JavascriptInterface
        public void showMore() {
            // Targets MainActivity by class name string, asks it through the "to" extra to show
            // travel, and closes this screen.
            ComponentName componentName = new ComponentName(getApplicationContext(),
                    "com.fendelia.rv.MainActivity");
            Intent intent = new Intent();
            intent.putExtra("to", "travel");
            intent.setComponent(componentName);
            startActivity(intent);
            finish();
        }


        @JavascriptInterface
        public void getCopy() {
        }
    }
}
