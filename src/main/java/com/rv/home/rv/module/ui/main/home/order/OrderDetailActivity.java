/*
 * Shows one order. The order number from the launching intent builds the page URL loaded into a
 * web view, and a separate authorized request fetches the order's status and amount. That status
 * sets the title and the labels and actions of the two bottom buttons. Each presenter request
 * carries a request code, and onShowResult uses it to route the reply: 2 to the detail state, 0 to
 * WeChat payment and 1 to Alipay. A PaymentSuccessfulEvent or CancelOrderEvent on RxBus ends the
 * screen with RESULT_OK, as does an OK result from the evaluation or cancel screens. The page
 * script reaches native code through the AndroidJs bridge.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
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
import com.fenvolia.wrapper.bean.payBody;
import com.fenvolia.wrapper.dialog.PaymentTypeSelection;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.webview.SafeWebView;
import com.rv.component.utils.ClipboardUtil;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderDetailBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseStatusActivity<PickerPresenter> {
    @BindView(R2.id.pb_progress)
    ProgressBar pbProgress;
    @BindView(R2.id.webView)
    WebView mWebView;
    private Disposable paySucDisposable;
    @BindView(R2.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R2.id.tv_pick_up_the_car)
    TextView tvPickUpTheCar;
    private TitleView titleViews;
    @BindView(R2.id.ll_item_bottom)
    LinearLayout llItemBottom;
    private double orderAmount;
    /**
     * Filled from the detail reply. It stays 0 until then, and no button handler has a case for 0,
     * so clicks made before the detail arrives do nothing.
     */
    private int status;
    /**
     * Order number from the launching intent, used in the page URL, the detail request, payment
     * and the screens opened from here.
     */
    private String no;
    private OrderDetailBean.DataBeanX dataBean;
    private String webUrl;

    public static Intent getIntent(Context context, String no) {
        // Stores the order number under the key "no", which initView reads back.
        return new Intent(context, OrderDetailActivity.class).putExtra("no", no);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_order_to_travel;
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        loadDetailData();
    }

    private void loadDetailData() {
        // Sends the detail request with request code 2, so onShowResult hands the reply to
        // setDetailData. With no token no request is sent, and the title and buttons are never
        // updated.
        Map<String, Object> mapHead = new LinkedHashMap<String, Object>();
        if (OkGoUtil.getToken() != null) {
            mapHead.put("Authorization", OkGoUtil.getToken());
            mPresenter.getDataHead("https://platform.example", 2, ApiConfig.HTTP_URL_PRICE_BASEORDER + no, OrderDetailBean.class, mapHead, false);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the activity's resume and pause to the web view, so the page pauses and resumes
        // with the screen.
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
        mWebView.clearCache(true);
        // Loading a blank page stops the order page's content before destroy(), which comes last
        // because the view can't be used afterwards.
        mWebView.loadUrl("about:blank");
        mWebView.removeAllViews();
        if (Build.VERSION.SDK_INT < 18) {
            mWebView.removeJavascriptInterface("AndroidJs");
        }
        mWebView.destroy();
        // Disposing here keeps a later payment event from calling setResult and finish on a
        // destroyed activity.
        if (paySucDisposable != null && !paySucDisposable.isDisposed())
            paySucDisposable.dispose();
    }


    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleViews, Intent intent) {
        titleViews.setTitle("");
        this.titleViews = titleViews;
        initRxBus();
        // The handle is kept for pay(), which sends the payment request through it.
        api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID");
        // The order number must be read before webUrl is built, and webUrl must be set before
        // initWeb, which loads it and compares links against it.
        no = intent.getStringExtra("no");
        webUrl = ApiConfig.HTTP_URL_CAR_TYPE_ORDERDETAIL + "?orderId=" + no;
        initWeb();
    }

    @Override
    public void onShowResult(int requestCode, BaseBean data) {
        // Codes 0 and 1 come from createOrder for the WeChat and Alipay replies, and 2 comes from
        // loadDetailData. Other codes are ignored.
        switch (requestCode) {
            case 0:
                pay((OrderPayBean) data);
                break;
            case 1:
                aliPayData((OrderAliPayBean) data);
                break;
            case 2:
                OrderDetailBean bean = (OrderDetailBean) data;
                setDetailData(bean);
                break;
        }
    }

    /**
     * Fills status and orderAmount from the reply, then sets the title and button labels for that
     * status. okOnclick and cancelOnclick switch on the same values, so a new status here needs
     * cases there too. If the reply has no data, status keeps its previous value, which is 0 on
     * first load and falls to the default branch.
     */
    private void setDetailData(OrderDetailBean bean) {
        dataBean = bean.getData();
        if (dataBean != null) {
            status = dataBean.getStatus();
            orderAmount = dataBean.getRealAmount();
        }
        switch (status) {
            // For -1 and 6 the left button opens deposit details and the right one opens
            // evaluation. For an order of type 3 the left button is hidden, though its text is
            // still set.
            case -1:
            case 6:
                if (dataBean.getType() == 3)
                    tvCancelOrder.setVisibility(View.GONE);
                tvCancelOrder.setText(mActivity.getString(R.string.deposit_information));
                tvPickUpTheCar.setText(mActivity.getString(R.string.rv_to_evaluate));
                if (titleViews != null) {
                    titleViews.setTitle("已完成");
                }
                break;
            case 5:
                tvCancelOrder.setText(mActivity.getString(R.string.rv_contact_staff));
                tvPickUpTheCar.setText(mActivity.getString(R.string.rv_return_car));
                if (titleViews != null) {
                    titleViews.setTitle("出行中");
                }
                break;
            case 4:
                tvCancelOrder.setText(mActivity.getString(R.string.rv_cancel_order));
                tvPickUpTheCar.setText(mActivity.getString(R.string.rv_pick_up_the_car));
                if (titleViews != null) {
                    titleViews.setTitle("待出行");
                }
                break;
            case 3:
                tvCancelOrder.setText(mActivity.getString(R.string.rv_cancel_order));
                tvPickUpTheCar.setText(mActivity.getString(R.string.rv_pay_immediately));
                if (titleViews != null) {
                    titleViews.setTitle("待支付");
                }
                break;
            // Any other status, including the initial 0, hides both buttons and their container.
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
        RxBus.tObservable(CancelOrderEvent.class).
                observeOn(Schedulers.newThread())
                .subscribe(new Observer<CancelOrderEvent>(disposable) {
                    @Override
                    public void onNext(CancelOrderEvent cancelOrderEvent) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });

        paySucDisposable = RxBus.tObservable(PaymentSuccessfulEvent.class).
                observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PaymentSuccessfulEvent>() {
                    @Override
                    public void accept(PaymentSuccessfulEvent paySuc) throws Exception {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // TYPE_REQUEST_EVALUATION launches both the evaluation and the cancel-trip screens, so
        // RESULT_OK from either one closes this screen with RESULT_OK too.
        if (requestCode == TYPE_REQUEST_EVALUATION && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @OnClick({R2.id.tv_cancel_order, R2.id.tv_pick_up_the_car})
    public void onViewClicked(View view) {
        // The left button goes to cancelOnclick and the right one to okOnclick, and each then
        // switches on status.
        int id = view.getId();
        if (id == R.id.tv_cancel_order) {
            cancelOnclick();
        } else if (id == R.id.tv_pick_up_the_car) {
            okOnclick();
        }
    }

    /**
     * Right button by status: -1 and 6 open evaluation for a result, 4 and 5 open the QR-code
     * screen with the order number from the detail reply, and 3 starts payment with the loaded
     * amount. Other statuses do nothing.
     */
    private void okOnclick() {
        switch (status) {
            case -1:
            case 6:
                startActivityForResult(EvaluationActivity.getIntent(mActivity, no), TYPE_REQUEST_EVALUATION);
                break;
            case 5:
                startActivity(PickUpTheCarQRCodeActivity.getIntent(mActivity, dataBean.getNo()));
                break;
            case 4:
                startActivity(PickUpTheCarQRCodeActivity.getIntent(mActivity, dataBean.getNo()));
                break;
            case 3:
                payShowSelect(no, orderAmount);
                break;
        }
    }


    /**
     * Left button by status: -1 and 6 open deposit details, 5 opens the dialer with the number
     * filled in (ACTION_DIAL places no call itself), and 3 and 4 open the cancel screen for a
     * result.
     */
    private void cancelOnclick() {
        switch (status) {
            case -1:
            case 6:
                startActivity(DepositefundProgressDetailsActivity.getIntent(mActivity, no));
                break;
            case 5:
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:4000000000");
                intent.setData(data);
                startActivity(intent);
                break;
            case 4:
            case 3:
                startActivityForResult(CancelTheTripActivity.getIntent(mActivity, no, "8"), TYPE_REQUEST_EVALUATION);
                break;
        }
    }

    /**
     * Payment channel picked in the dialog: 1 for WeChat, 2 for Alipay. createOrder reads it after
     * the dialog closes.
     */
    private int payType = 1;

    /**
     * 支付方式选择
     */
    private void payShowSelect(String no, double orderAmount) {
        // Reset so each dialog starts on the WeChat channel, whatever was chosen last time.
        payType = 1;
        PaymentTypeSelection paymentTypeSelection = new PaymentTypeSelection(mActivity) {
            @Override
            public void helper(ViewHolder helper) {
                super.helper(helper);
                // The amount goes through %s, so the double prints in Double.toString form: 120
                // shows as ￥120.0 and 99.5 as ￥99.5.
                helper.setText(R.id.tv_amount, String.format("￥%1$s", orderAmount));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.iv_close) {
                            dismiss();
                        } else if (v.getId() == R.id.ll_item_wechat) {
                            payType = 1;
                            helper.getView(R.id.iv_wx_select).setSelected(true);
                            helper.getView(R.id.iv_alipy_select).setSelected(false);
                        } else if (v.getId() == R.id.ll_item_alipay) {
                            payType = 2;
                            helper.getView(R.id.iv_wx_select).setSelected(false);
                            helper.getView(R.id.iv_alipy_select).setSelected(true);
                        } else if (v.getId() == R.id.tv_pay_immediately) {
                            // The dialog closes before the request is sent, and the reply later
                            // reaches onShowResult under code 0 or 1.
                            dismiss();
                            createOrder(no);
                        }
                    }
                }, R.id.iv_close, R.id.ll_item_wechat, R.id.ll_item_alipay, R.id.tv_pay_immediately);
            }
        };
        // Touching outside does not close the dialog. Only the close icon or paying does.
        paymentTypeSelection.setCanceledOnTouchOutside(false);
        paymentTypeSelection.show();
    }

    private void createOrder(String no) {
        Map<String, Object> mapHead = new LinkedHashMap<String, Object>();
        mapHead.put("Authorization", OkGoUtil.getToken());
        // payType 1 asks for a WeChat prepay reply (code 0, OrderPayBean), and any other value
        // asks for an Alipay order string (code 1, OrderAliPayBean). Both send the same body
        // shape.
        if (payType == 1)
            mPresenter.postBodyData("https://platform.example/api/order/", 0, ApiConfig.HTTP_URL_PAY_THE_CALLBACK, OrderPayBean.class, new payBody(no, payType, 1), mapHead, true);
        else
            mPresenter.postBodyData("https://platform.example/api/order/", 1, ApiConfig.HTTP_URL_PAY_THE_CALLBACK, OrderAliPayBean.class, new payBody(no, payType, 1), mapHead, true);
    }


    private static final int SDK_ALI_PAY_FLAG = 11;
    private final int TYPE_REQUEST_EVALUATION = 1;

    private IWXAPI api;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the generated OrderDetailActivity_ViewBinding, which fills the @BindView fields
        // and wires both buttons to onViewClicked.
        ButterKnife.bind(this);
    }

    /**
     * Copies the server's signed prepay fields into a PayReq and hands it to the WeChat app
     * through api. Any exception, such as missing data in the reply, shows a toast instead of
     * crashing.
     */
    private void pay(OrderPayBean bean) {
        try {
            PayReq req = new PayReq();
            req.appId = bean.getData().getAppid();
            req.partnerId = bean.getData().getPartnerid();
            req.prepayId = bean.getData().getPrepayid();
            req.nonceStr = bean.getData().getNoncestr();
            req.timeStamp = bean.getData().getTimestamp();
            req.packageValue = bean.getData().getPackageX();
            req.sign = bean.getData().getSign();
            req.extData = "app data"; // optional
            api.sendReq(req);
        } catch (Exception e) {
            showToast("异常");
        }
    }

    /**
     * payV2 blocks until the Alipay flow ends, so it runs on its own thread. The result map is
     * sent to mHandler under SDK_ALI_PAY_FLAG so it is handled on the main thread.
     */
    public void aliPayData(final OrderAliPayBean bean) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(OrderDetailActivity.this);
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

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultStatus = payResult.getResultStatus();
                    //判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        RxBus.post(new PaymentSuccessfulEvent());
                    } else if ("6001".equals(resultStatus)) {
                        //"6001" 支付取消
                        showToast("支付取消！");
                    } else {
                        // Any other status shows PayResult's text form.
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
     * Configures the web view, installs the bridge and link handling, then loads webUrl. If no
     * settings object is returned, nothing is set up or loaded.
     */
    private void initWeb() {
        WebSettings mWebSettings = mWebView.getSettings();

        if (mWebSettings == null) {
            return;
        }
        //如果访问的页面中要与Javascript交互，则webView必须设置支持Javascript
        mWebSettings.setJavaScriptEnabled(true);

        mWebSettings.setDomStorageEnabled(true);//DOM Storage
        mWebSettings.setDatabaseEnabled(true);

        mWebSettings.setLoadsImagesAutomatically(SafeWebView.hasKitkat());


        //缓存模式
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAppCachePath(getCacheDir().getAbsolutePath());
        //支持缩放
        mWebSettings.setSupportZoom(true);
        mWebSettings.setUserAgentString("");
        //设置允许访问文件数据
        mWebSettings.setAllowFileAccess(true);
        // The view may read files, but pages loaded from file URLs can't read other file URLs or
        // other origins.
        mWebSettings.setAllowFileAccessFromFileURLs(false);
        mWebSettings.setAllowUniversalAccessFromFileURLs(false);

        //与 Androidjs 调用
        mWebView.addJavascriptInterface(new AndroidJs(), "AndroidJs");
        // Links with the same scheme and host as webUrl load inside the view. Any other link goes
        // to the system as ACTION_VIEW and the view stays put. The request-based and string-based
        // overrides share this rule, so old and new platform versions behave the same.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                if (isOrderPageUrl(request.getUrl())) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                openExternally(request.getUrl());
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = url == null ? null : Uri.parse(url);
                if (isOrderPageUrl(uri)) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                openExternally(uri);
                return true;
            }
        });
        mWebView.loadUrl(webUrl);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden. Any lower value shows it at that percentage, so a
                // later page load shows it again.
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
     * Compares only scheme and host, ignoring case and path. With webUrl on https, a link to the
     * same host with another path or query matches, while http on that host, or any other host,
     * does not. A null link or an unset webUrl never matches.
     */
    private boolean isOrderPageUrl(Uri uri) {
        if (uri == null || webUrl == null) {
            return false;
        }
        Uri base = Uri.parse(webUrl);
        return base.getHost() != null
                && base.getHost().equalsIgnoreCase(uri.getHost())
                && base.getScheme() != null
                && base.getScheme().equalsIgnoreCase(uri.getScheme());
    }

    private void openExternally(Uri uri) {
        if (uri == null) {
            return;
        }
        // If no app can open the link, the failure is only logged and the tap does nothing.
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            Log.w("OrderDetailActivity", "No activity for " + uri);
        }
    }

    /**
     * The page script calls these methods on a background thread of the web view, not on the main
     * thread.
     */
    public class AndroidJs {
        //  AndroidJs 是后台(原生)和 WebView 之间的桥梁
        @JavascriptInterface
        public String getToken() {
            return OkGoUtil.getToken();
        }

        @JavascriptInterface
        public void getCopy() {
            // Posts to the view so the clipboard write of the order number happens on the main
            // thread.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    ClipboardUtil.setText(mActivity, no);
                }
            });

        }

        @JavascriptInterface
        public void onClick() {
            startActivity(ChargeDetailsActivity.getIntent(mActivity, no));
        }

        @JavascriptInterface
        public void onClickWeb() {
            // Opens a routed web screen by path, passing a title, the notice URL and type 26 as
            // extras.
            ARouter.getInstance().build("/module/basic/WebActivity")
                    .withString("title", "违约金说明")
                    .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                    .withInt("type", 26)
                    .navigation();
        }

        @JavascriptInterface
        public void onClickDeposit() {
            startActivity(DepositefundProgressDetailsActivity.getIntent(mActivity, no));
        }

        @JavascriptInterface
        public void showMore() {
            // Starts the main screen by class name with the extra "to" set to "home", then closes
            // this order screen.
            ComponentName componentName = new ComponentName(getApplicationContext(), "com.fendelia.rv.MainActivity");
            Intent intent = new Intent();
            intent.putExtra("to", "home");
            intent.setComponent(componentName);
            startActivity(intent);
            finish();
        }
    }
}
