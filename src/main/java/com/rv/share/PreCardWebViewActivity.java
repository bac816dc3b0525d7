/*
 * Hosts a web page in an RvWebView built in code and drives a buy-and-pay flow for the goods it
 * offers. A buy tap sends a guest to login; otherwise it fetches the goods list once, caches it in
 * bean and opens AllPreCardDialog, whose PayListener opens a payment-type sheet whose pay button
 * asks the presenter to create an order. The presenter answers through onShowResult with type
 * codes 0, 1, 3 and 4, each result starting the next request, and the payType chosen in the sheet
 * is passed on to orderPay. RxBus events reload the page after login and leave the screen after a
 * payment result.
 */
package com.rv.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.base.utils.tools.android.NetworkUtil;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.PaymentFailedEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.dialog.PaymentTypeSelection;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.order.OrderListActivity;
import com.rv.share.bean.AllGoodsListBean;
import com.rv.share.bean.BeanTourOrderAliPay;
import com.rv.share.bean.BeanTourOrderPay;
import com.rv.share.bean.OrderGoodsBean;
import com.rv.share.presenter.PreCardWebviewPresenter;
import com.rv.share.view.AllPreCardDialog;
import com.rv.share.view.RvWebView;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class PreCardWebViewActivity extends BaseStatusActivity<PreCardWebviewPresenter> {
    @BindView(R2.id.ll_contact)
    LinearLayout llContact;
    @BindView(R2.id.tv_buy)
    TextView tvBuy;
    @BindView(R2.id.ll_content)
    LinearLayout llContent;
    @BindView(R2.id.img_left)
    ImageView ivTitleLeft;
    @BindView(R2.id.tv_left)
    TextView tvTitleLeft;
    @BindView(R2.id.tv_center)
    TextView tvTitleCenter;
    @BindView(R2.id.tv_right)
    TextView tvTitleRight;
    @BindView(R2.id.img_right)
    ImageView ivTitleRight;
    /**
     * Not bound by ButterKnife: created in initView and added to llContent only when a network is
     * available, but always created there, so back handling and onDestroy can use it.
     */
    private RvWebView rvWebView;
    private String url;
    private String title;
    /**
     * Goods list from the first successful type-0 result; while null, each buy tap sends a new
     * request, and once set, taps reuse it without a request.
     */
    private AllGoodsListBean bean;
    /**
     * Created lazily from the cached bean and then reused, so later buy taps show the same dialog
     * instance.
     */
    private AllPreCardDialog dialog;
    /**
     * Payment subscriptions are kept here so onDestroy can dispose them.
     */
    private Disposable disposableSuc;
    private Disposable disposableFail;

    /**
     * Called by AllPreCardDialog with the chosen item and quantity; it only forwards them to the
     * payment-type sheet.
     */
    private AllPreCardDialog.PayListener payListener = new AllPreCardDialog.PayListener() {
        @Override
        public void pay(AllGoodsListBean.DetailList item, int buyCount) {
            showPayDialog(item, buyCount);
        }
    };
    /**
     * Set to 1 by the WeChat row and 2 by the Alipay row of the sheet, defaults to 1, is never
     * reset, and is read when the type-1 order result arrives.
     */
    private int payType = 1;

    /**
     * The "url" and "title" extras are read back in initView; a null or empty value hides the
     * center title or skips loading.
     */
    public static Intent getIntent(final Context context, String url, String title) {
        Intent intent = new Intent(context, PreCardWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_pre_card_web_view;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        // The base title bar is hidden; the layout's own img_left/tv_center/img_right views act as
        // the title bar.
        mTitleView.setVisibility(View.GONE);
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        initLoginRxBus();
        // The center title is only made visible for a non-empty title; otherwise it keeps the
        // layout's visibility.
        if (!TextUtils.isEmpty(title)) {
            tvTitleCenter.setVisibility(View.VISIBLE);
            tvTitleCenter.setText(title);
        }
        // Steps back through web history before closing, matching onBackPressedSupport.
        ivTitleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvWebView.canGoBack()) {
                    rvWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        // listener is an instance field initializer, so it is already set when initView runs.
        rvWebView = new RvWebView(getApplicationContext(), listener);
        // Offline, the view is neither attached nor loaded; only a toast is shown.
        if (NetworkUtil.isNetworkAvailable(this)) {
            llContent.addView(rvWebView);
            if (!TextUtils.isEmpty(url)) {
                rvWebView.loadUrl(url);
            }
        } else {
            Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
        }
        llContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in and places no call
                // by itself.
                Intent itemIntent = new Intent(Intent.ACTION_DIAL);
                Uri uril = Uri.parse("tel:4000000000");
                itemIntent.setData(uril);
                startActivity(itemIntent);
            }
        });
        tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = OkGoUtil.getToken();
                // An empty token counts as not logged in; after login, LoginSuccessfulEvent
                // reloads the page and the user taps buy again.
                if (TextUtils.isEmpty(token)) {
                    Intent loginIntent = LoginRvActivity.getIntent(PreCardWebViewActivity.this, 1);
                    startActivity(loginIntent);
                } else {
                    if (bean != null) {
                        if (dialog == null) {
                            dialog = new AllPreCardDialog(PreCardWebViewActivity.this, bean, payListener);
                        }
                        dialog.show();
                    } else {
                        // The second getData argument, 0, is the type code that comes back to case
                        // 0 in onShowResult; the token travels in the Authorization header.
                        Map<String, Object> headers = new HashMap<>(2);
                        headers.put("Authorization", OkGoUtil.getToken());
                        Map<String, Object> params = new HashMap<>(2);
                        params.put("type", "4");
                        mPresenter.getData(
                                "https://platform.example",
                                0,
                                ApiConfig.HTTP_URL_ACTIVITY_ALL_GOODS,
                                AllGoodsListBean.class,
                                params,
                                headers,
                                true
                        );
                    }
                }
            }
        });
        // This subscribes to payment success and failure events. It is separate from initLoginRxBus,
        // which handles login.
        initPaymentRxBus();
    }

    /**
     * Reloads the page after any login so it reflects the new session; the event is moved to the
     * main thread because WebView calls belong there.
     */
    private void initLoginRxBus() {
        //登录成功后刷新页面
        RxBus.tObservable(LoginSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent event) {
                        rvWebView.reload();
                    }
                });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        // The presenter only receives the web view when one exists.
        if (rvWebView != null) {
            mPresenter.setWebView(rvWebView);
        }
    }

    /**
     * Callbacks from the page's JavaScript bridge can arrive off the UI thread, so every branch
     * that touches views or presenter dialogs posts to runOnUiThread first.
     */
    private RvWebView.WebViewListener listener = new RvWebView.WebViewListener() {
        @Override
        public void share(final String title, final String desc, final String url, final String icon, final String sourceId, final String defaultSourceId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // In the bridge's order; sourceId and defaultSourceId are not used.
                    mPresenter.showShareDialog(url, icon, title, null, desc, null);
                }
            });
        }

        @Override
        public void share(final String title, final String desc, final String url) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mPresenter.showShareDialog(url, null, title, null, desc, null);
                }
            });
        }

        // Reveals the right title icon and binds it to a share of the values captured in this
        // call; a later call replaces the click listener with newer values.
        @Override
        public void showShareIcon(final String title, final String desc, final String url, final String icon, final String sourceId, final String defaultSourceId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ivTitleRight.setVisibility(View.VISIBLE);
                    ivTitleRight.setImageResource(R.drawable.tourism_rv_rentingcar_icon_share);
                    ivTitleRight.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.showShareDialog(url, icon, title, null, desc, null);
                        }
                    });
                }
            });
        }

        // Lets the page close this activity.
        @Override
        public void finish() {
            PreCardWebViewActivity.this.finish();
        }
    };

    /**
     * Each type code is paired with one bean class (0 goods list, 1 created order, 3 and 4 payment
     * parameters); the casts depend on that pairing, and other codes are ignored.
     */
    @Override
    public void onShowResult(int type, BaseBean bean) {
        switch (type) {
            case 0:
                // The goods are cached and the dialog opened only on success.
                AllGoodsListBean goods = (AllGoodsListBean) bean;
                // On failure, bean stays null, so the next buy tap requests the list again.
                if (goods.isRel()) {
                    this.bean = goods;
                    if (dialog == null) {
                        dialog = new AllPreCardDialog(this, this.bean, payListener);
                    }
                    dialog.show();
                }
                break;
            case 1:
                // Result of createOrder: the order number and the current payType go to orderPay,
                // whose answer comes back as type 3 or 4.
                OrderGoodsBean orderGoodsBean = (OrderGoodsBean) bean;
                if (orderGoodsBean.isRel() && orderGoodsBean.getData() != null) {
                    //支付
                    mPresenter.orderPay(orderGoodsBean.getData().no, payType, 1);
                }
                break;
            case 3:
                BeanTourOrderPay tourOrderPay = (BeanTourOrderPay) bean;
                mPresenter.pay(this, tourOrderPay);
                break;
            case 4:
                BeanTourOrderAliPay aliPay = (BeanTourOrderAliPay) bean;
                mPresenter.aliPay(this, aliPay);
                break;
        }
    }

    /**
     * Same back behaviour as the left title icon.
     */
    @Override
    public void onBackPressedSupport() {
        if (rvWebView.canGoBack()) {
            rvWebView.goBack();
        } else {
            super.onBackPressedSupport();
        }
    }

    /**
     * A new sheet is built on every call. Its amount is goodsPrice × number through BigDecimal
     * then doubleValue, so a price of 99.50 with a count of 2 shows as the escaped symbol followed
     * by 199.0.
     */
    private void showPayDialog(final AllGoodsListBean.DetailList detailList, final int number) {
        PaymentTypeSelection dialog = new PaymentTypeSelection(mActivity) {
            @Override
            public void helper(final ViewHolder helper) {
                super.helper(helper);
                helper.setText(R.id.tv_amount, String.format("\uffe5%1$s", detailList.goodsPrice.multiply(BigDecimal.valueOf(number)).doubleValue()));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.iv_close) {
                            dismiss();
                        } else if (id == R.id.ll_item_wechat) {
                            // Only the selection marks and payType change here; no request is sent
                            // until the pay button is tapped.
                            payType = 1;
                            helper.getView(com.rv.home.R.id.iv_wx_select).setSelected(true);
                            helper.getView(com.rv.home.R.id.iv_alipy_select).setSelected(false);
                        } else if (id == com.rv.home.R.id.ll_item_alipay) {
                            payType = 2;
                            helper.getView(com.rv.home.R.id.iv_wx_select).setSelected(false);
                            helper.getView(com.rv.home.R.id.iv_alipy_select).setSelected(true);
                        } else if (id == R.id.tv_pay_immediately) {
                            // Dismisses before ordering; the page title, item and count go to
                            // createOrder, which answers as type 1.
                            dismiss();
                            mPresenter.createOrder(PreCardWebViewActivity.this.title, detailList, number);
                        }
                    }
                }, R.id.iv_close, R.id.ll_item_wechat, R.id.ll_item_alipay, R.id.tv_pay_immediately);
            }
        };
        dialog.show();
    }

    @SuppressLint("CheckResult")
    private void initPaymentRxBus() {
        // On payment success, opens the completed tab of the order list and closes this screen.
        disposableSuc = RxBus.tObservable(PaymentSuccessfulEvent.class)
                .observeOn(Schedulers.io())
                .subscribe(new Consumer<PaymentSuccessfulEvent>() {
                    @Override
                    public void accept(PaymentSuccessfulEvent paymentSuccessfulEvent) throws Exception {
                        startActivity(OrderListActivity.getIntent(mActivity, OrderListActivity.TYPE_COMPLETED));
                        finish();
                    }
                });

        // On payment failure, routes to the order list by its ARouter path and closes, but only
        // when mActivity is an instance of this class.
        disposableFail = RxBus.tObservable(PaymentFailedEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Consumer<PaymentFailedEvent>() {

                    @Override
                    public void accept(PaymentFailedEvent o) throws Exception {
                        if (mActivity.getClass().equals(PreCardWebViewActivity.class)) {
                            ARouter.getInstance().build("/order/OrderListActivity").navigation();
                            finish();
                        }
                    }
                });
        // Logs whether both subscriptions returned the same Disposable instance.
        Log.e("PreCardWebViewActivity", disposableSuc == disposableFail ? "true" : "false");
    }


    @Override
    public void onDestroy() {
        if (rvWebView != null) {
            // 记得remove一下
            llContent.removeAllViews();

            rvWebView.stopLoading();
            rvWebView.clearMatches();
            rvWebView.clearHistory();
            rvWebView.clearSslPreferences();
            rvWebView.clearCache(true);
            rvWebView.loadUrl("about:blank");
            // Below API 18 the "AndroidJs" bridge is removed explicitly before destroy.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                rvWebView.removeJavascriptInterface("AndroidJs");
            }
            rvWebView.destroy();
        }
        // Payment subscriptions are disposed before super.onDestroy so no event reaches a finished
        // activity.
        if (disposableSuc != null && !disposableSuc.isDisposed()) {
            disposableSuc.dispose();
        }
        if (disposableFail != null && !disposableFail.isDisposed()) {
            disposableFail.dispose();
        }
        super.onDestroy();
    }

}
