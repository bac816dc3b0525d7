/*
 * Adds ordering and payment to a web-view presenter, along with its own share dialog. createOrder
 * posts the chosen spec as an order under request code 1, and orderPay asks the server for a
 * WeChat or Alipay payment payload. pay and aliPay then hand that payload to the matching SDK. The
 * Alipay result arrives on a background thread and goes through mHandler, which shows a toast and
 * posts a success or failure event on RxBus; context, set in aliPay, is what those toasts use.
 */
package com.rv.share.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.frame.base.bus.PaymentFailedEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.frame.rv.widget.PayResult;
import com.fenvolia.wrapper.weight.ToastView;
import com.rv.home.rv.module.ApiConfig;
import com.rv.share.bean.AllGoodsListBean;
import com.rv.share.bean.BeanTourOrderAliPay;
import com.rv.share.bean.BeanTourOrderPay;
import com.rv.share.bean.OrderGoodsBean;
import com.rv.share.bean.PayBodyBean;
import com.rv.share.view.ShareChoiceDialog;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvonix.okgo.OkGoUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PreCardWebviewPresenter extends WebViewPresenter {
    private static final int SDK_ALI_PAY_FLAG = 11;
    /**
     * Only aliPay assigns this. The handler's toasts read it, which works because every handled
     * message comes from aliPay.
     */
    private Context context;

    @Override
    public void showShareDialog(String url, String icon_Url, String title, String CircleTitle, String descript, String img_Url) {
        // Each call overwrites the inherited share fields, even when the dialog already exists.
        mUrl = url;
        iconUrl = icon_Url;
        mCircleTitle = CircleTitle;
        mTitle = title;
        mDescript = descript;
        imgUrl = img_Url;
        // Built once, showing copy, WeChat and Moments and hiding QQ and bill.
        if (dialog == null) {
            dialog = new ShareChoiceDialog.Builder(getPresenterContext())
                    .setShareListener(myListener)
                    .setCopyVisiable(true)
                    .setWxVisiable(true)
                    .setWxCVisiable(true)
                    .setQQVisiable(false)
                    .setBillVisiable(false)
                    .create();
        }
        dialog.show();
    }

    public void createOrder(String name, AllGoodsListBean.DetailList item, int number) {
        // A null spec sends nothing. Otherwise the spec's goodsId, id, goodsSpecs, specsImg and
        // name become productId, specsId, productSpecs, picture and productName.
        if (item != null) {
            OrderBody body = new OrderBody();
            body.name = name;
            body.picture = item.specsImg;
            body.productId = item.goodsId;
            body.specsId = item.id;
            body.productSpecs = item.goodsSpecs;
            body.productName = item.name;
            body.number = number;
            Map<String, Object> header = new HashMap<>(2);
            // The token is put in as it is, even when null, unlike orderPay, which leaves it out
            // when absent.
            header.put("Authorization", OkGoUtil.getToken());
            postBodyData(1, ApiConfig.HTTP_URL_ACTIVITY_ADD, OrderGoodsBean.class, body, header, true);
        }
    }

    /**
     * payWay 1 asks for a WeChat payload under request code 3, and any other value asks for an
     * Alipay payload under code 4. The token header is left out when no token is stored.
     */
    public void orderPay(String orderNo, int payWay, int type) {
        Map<String, Object> paramsSearch = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            paramsSearch.put("Authorization", OkGoUtil.getToken());
        }
        if (payWay == 1) {
            postBodyData("https://platform.example/api/order/", 3, ApiConfig.COMMIT_ORDER_PAY,
                    BeanTourOrderPay.class, new PayBodyBean(orderNo, payWay, type), paramsSearch, true);
        } else {
            postBodyData("https://platform.example/api/order/", 4, ApiConfig.COMMIT_ORDER_PAY,
                    BeanTourOrderAliPay.class, new PayBodyBean(orderNo, payWay, type), paramsSearch, true);
        }
    }

    public void pay(Context mContext, BeanTourOrderPay beanTourOrderPay) {
        // Any exception while building or sending, such as a response with null data, is caught
        // and shown as a generic toast.
        try {
            IWXAPI api = WXAPIFactory.createWXAPI(mContext, "WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = beanTourOrderPay.getData().getAppid();
            req.partnerId = beanTourOrderPay.getData().getPartnerid();
            req.prepayId = beanTourOrderPay.getData().getPrepayid();
            req.nonceStr = beanTourOrderPay.getData().getNoncestr();
            req.timeStamp = beanTourOrderPay.getData().getTimestamp();
            req.packageValue = beanTourOrderPay.getData().getPackageX();
            req.sign = beanTourOrderPay.getData().getSign();
            req.extData = "app data"; // optional
            api.sendReq(req);
        } catch (Exception e) {
            ToastView.getInstance(mContext).showToastContent("异常", 0);
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * results posted from the pay thread are handled there, normally on the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only success and cancellation give feedback: success posts
                // PaymentSuccessfulEvent, cancel posts PaymentFailedEvent, and any other status
                // shows nothing and posts no event.
                case SDK_ALI_PAY_FLAG:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, PayResult.STATUS_SUCCESS)) {
                        ToastView.getInstance(context).showToastContent("支付成功！", 0);
                        RxBus.post(new PaymentSuccessfulEvent());
                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (PayResult.STATUS_CANCELLED.equals(resultInfo)) {
                            ToastView.getInstance(context).showToastContent("支付取消！", 0);
                            RxBus.post(new PaymentFailedEvent());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    class OrderBody {
        /**
         * createOrder never changes type, so every order body sent here carries 1.
         */
        public int type = 1;
        public String name;
        public String picture;
        public long productId;
        public long specsId;
        public String productSpecs;
        public String productName;
        public int number;

    }

        public void aliPay(final Activity activity, final BeanTourOrderAliPay bean) {
            // Stored so the handler can toast on this activity once the result arrives.
            context = activity;
            Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(activity);
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(bean.getData(), true);
                    Log.i("msp", result.toString());

                    // what is set to SDK_ALI_PAY_FLAG so handleMessage takes the Alipay branch and
                    // casts obj back to the result map.
                    Message msg = new Message();
                    msg.what = SDK_ALI_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }
    }
