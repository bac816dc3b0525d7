/*
 * Shows a paged, pull-to-refresh list of orders requested with status 3 and lets the user pay one
 * of them by WeChat or Alipay. Refresh and load-more both go through orderData, and its reply
 * comes back through onShowResult type 0 into processData. A pay button on a row stores the row's
 * bean and position and opens a payment-type dialog, then createOrder posts a request whose reply
 * (type 1 or 2) starts the matching SDK. Alipay runs on a worker thread and reports back through
 * mHandler, which posts PaymentSuccessfulEvent on success, and the RxBus subscription then removes
 * the paid row and asks the listener to switch tabs. Cancel and login events, and an OK result
 * from a detail screen, reload page one.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.CancelOrderEvent;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.frame.rv.widget.PayResult;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.OrderAliPayBean;
import com.fenvolia.wrapper.bean.OrderPayBean;
import com.fenvolia.wrapper.dialog.PaymentTypeSelection;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.order.adapter.ForPaymentAdapter;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderListBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ForPaymentFragment extends BaseFragment<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {
    /**
     * This message what-code routes the Alipay result from the worker thread to mHandler.
     */
    private static final int SDK_ALI_PAY_FLAG = 11;

    /**
     * Chosen payment channel, where 1 sends a WeChat request (reply type 1) and any other value an
     * Alipay one (reply type 2).
     */
    private int payType = 1;

    /**
     * The order being paid and its adapter position are set on a pay-button click and read when
     * PaymentSuccessfulEvent arrives, to find the row to remove and the tab to switch to.
     */
    private OrderListBean.DataBeanX.DataBean payBean = null;
    private int payPosition = -1;

    /**
     * The page type is stored as the "type" argument of a new fragment.
     */
    public static ForPaymentFragment getInstance(int pageType) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", pageType);
        ForPaymentFragment orderListFragment = new ForPaymentFragment();
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    /**
     * The tab-switch listener is a plain field set after creation, so unlike the arguments it is
     * not kept if the system recreates the fragment.
     */
    public static ForPaymentFragment getInstance(int pageType, OrderListActivity.SwitchListener mListener) {
        ForPaymentFragment forPaymentFragment = getInstance(pageType);
        forPaymentFragment.mListener = mListener;
        return forPaymentFragment;
    }


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;

    ForPaymentAdapter mAdapter;

    /**
     * mPage is the last requested page, counted from 1, and countPage is the total taken from the
     * page-one reply; load-more stops once mPage reaches countPage.
     */
    private int mPage;
    private int countPage;
    private OrderListActivity.SwitchListener mListener;

    /**
     * Holds the PaymentSuccessfulEvent subscription, which onDestroyView disposes.
     */
    private Disposable disposables;

    private IWXAPI api;

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }


    /**
     * The first request is made in onLazyInitView instead.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Creates the WeChat API handle that pay uses to send the payment request.
        api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new ForPaymentAdapter(new ArrayList<>());
        // Binding load-more to this recyclerView makes scrolling to the end call
        // onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        recyclerView.setAdapter(mAdapter);

        initRxBus();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderListBean.DataBeanX.DataBean item = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
                // The order type picks both the detail screen and the request code; each screen is
                // started for a result so that an OK result refreshes the list, and types outside
                // 1 to 4 do nothing.
                if (1 == item.getType()) { //车服
                    startActivityForResult(OrderDetailActivity.getIntent(_mActivity, item.getNo()), 1);
                } else if (2 == item.getType()) {   //房车租赁
                    startActivityForResult(TravelOrderDetailsActivity.getIntent(_mActivity, item.getNo()), 2);
                } else if (3 == item.getType()) {
                    startActivityForResult(MemberOrderDetailsActivity.getIntent(_mActivity, item.getNo()), 3);
                } else if (4 == item.getType()) {
                    startActivityForResult(PreCardOrderDetailsActivity.getIntent(_mActivity, item.getNo()), 4);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is recorded for any child click, before the view id is checked.
                payPosition = position;
                switch (view.getId()) {
                    case R.id.tv_member_pay:                        //会员卡支付
                    case R.id.tv_process:                           //支付按钮
                    // All four pay-related views open the same dialog with the row's order number
                    // and real amount.
                    case R.id.tv_remain_time:
                    case R.id.tv_camp_process:                      //露营支付按钮
                        payBean = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
                        payShowSelect(payBean.getNo(), payBean.getRealAmount());
                        break;
                }
            }
        });

    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        disposables = RxBus.tObservable(PaymentSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PaymentSuccessfulEvent>() {
                    @Override
                    public void accept(PaymentSuccessfulEvent event) throws Exception {
                        // The event carries no order number, so the row holding the chosen
                        // order bean is looked up and removed if it is still listed.
                        int index = (mAdapter != null && payBean != null) ? mAdapter.getData().indexOf(payBean) : -1;
                        // The row is found by indexOf on the stored bean, so if the list has been
                        // reloaded since the click and no longer holds that bean, nothing is
                        // removed.
                        if (payPosition != -1 && index != -1) {
                            OrderListBean.DataBeanX.DataBean dataBean = (OrderListBean.DataBeanX.DataBean) mAdapter.getData()
                                    .get(index);
                            mAdapter.getData().remove(index);
                            mAdapter.notifyDataSetChanged();
                        }

                        // Member-card orders (type 3) switch to tab 3, and all other orders switch
                        // to tab 1.
                        if (mListener != null && payBean != null) {
                            if (payBean.getType() == 3) {   //会员卡
                                mListener.switchTab(3);

                            } else {
                                mListener.switchTab(1);
                            }
                        }

                    }
                });

        // Cancel and login events reload from page one, so the list reflects the new state.
        RxBus.tObservable(CancelOrderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancelOrderEvent>(disposable) {
                    @Override
                    public void onNext(CancelOrderEvent event) {
                        onRefresh();
                    }
                });

        RxBus.tObservable(LoginSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent event) {
                        onRefresh();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing the subscription stops the payment callback from touching mAdapter after the
        // view is gone.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onShowResult(int type, BaseBean baseBean) {
        // type is the request code given to the presenter: 0 comes from orderData, and 1 and 2
        // come from createOrder.
        switch (type) {
            case 0:        //订单列表
                OrderListBean orderListBean = (OrderListBean) baseBean;
                processData(orderListBean);
                break;

            case 1:     //微信支付回调
                OrderPayBean orderPayBean = (OrderPayBean) baseBean;
                pay(orderPayBean);
                break;


            case 2:        //支付宝支付回调
                OrderAliPayBean orderAliPayBean = (OrderAliPayBean) baseBean;
                aliPayData(orderAliPayBean);
                break;
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load happens when the fragment first becomes visible, not when its view is
        // created.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes processData replace the list and read the page count again.
        mPage = 1;
        orderData(mPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with countPage 3 and mPage 3 no request is made and the adapter shows its
        // end state, while with mPage 2 it requests page 3.
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
            return;
        }
        // mPage is advanced before the request, and onShowError steps it back if the request
        // fails.
        mPage++;
        orderData(mPage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            onRefresh();
        }
    }

    private void orderData(int page) {
        Map<String, Object> header = new LinkedHashMap<>();
        // The authorization header is added only when a token exists.
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }

        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        // Pages hold 10 orders filtered by status 3, and the last argument is true only for page
        // 1.
        params.put("limit", 10);
        params.put("status", 3);
        mPresenter.getData("https://api.example/api/order/", 0, ApiConfig.HTTP_URL_ORDER_LIST, OrderListBean.class, params, header, page == 1);
    }


    private void processData(OrderListBean orderListBean) {
        // Page 1 replaces the adapter data and ends pull-to-refresh, while later pages append
        // their rows and end the load-more state.
        if (mPage == 1) {
            countPage = orderListBean.getData().getTotalPage();
            mAdapter.addNewData(orderListBean);
            mSimpleRefreshLayout.onRefreshComplete();
            // When there are zero orders, an empty-state view with the no-order icon takes the
            // list's place.
            if (orderListBean.getData().getTotalCount() == 0) {
                mAdapter.setEmptyView(getEmptyView(recyclerView, R.drawable.icon_no_order, null, null));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.addData(orderListBean.getData()
                    .getData());
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onShowError(String showMessage, int type) {
        super.onShowError(showMessage, type);
        // A failed page 1 only stops the refresh spinner; a failed load-more steps mPage back so
        // that the next attempt retries the same page.
        if (mPage == 1) {
            mSimpleRefreshLayout.onRefreshComplete();
        } else if (mAdapter.isLoading()) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }


    //支付类型选择
    private void payShowSelect(String no, final double orderAmount) {
        // Resets the choice to WeChat (1) each time the dialog opens, because payType outlives
        // earlier dialogs.
        payType = 1;

        PaymentTypeSelection paymentTypeSelection = new PaymentTypeSelection(_mActivity) {
            @Override
            public void helper(ViewHolder helper) {
                super.helper(helper);
                // The amount gets a ￥ prefix, so for example 128.5 is shown as ￥128.5.
                helper.setText(R.id.tv_amount, String.format("￥%1$s", orderAmount));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.iv_close:
                                dismiss();
                                break;
                            case R.id.ll_item_wechat:
                                payType = 1;

                                // The two check icons are toggled alongside payType, so the dialog
                                // shows which channel will be used.
                                helper.getView(R.id.iv_wx_select).setSelected(true);
                                helper.getView(R.id.iv_alipy_select).setSelected(false);
                                break;

                            case R.id.ll_item_alipay:
                                payType = 2;

                                helper.getView(R.id.iv_wx_select).setSelected(false);
                                helper.getView(R.id.iv_alipy_select).setSelected(true);
                                break;

                            case R.id.tv_pay_immediately:
                                dismiss();
                                // createOrder reads payType at this moment, so the last channel
                                // tapped before paying is the one used.
                                createOrder(no);
                                break;
                        }
                    }
                }, R.id.iv_close, R.id.ll_item_wechat, R.id.ll_item_alipay, R.id.tv_pay_immediately);

            }
        };

        // Touches outside the dialog are ignored, so it closes through its own buttons.
        paymentTypeSelection.setCanceledOnTouchOutside(false);
        paymentTypeSelection.show();
    }


    //创建订单
    private void createOrder(String no) {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("Authorization", OkGoUtil.getToken());

        // Both channels post the same body to the same endpoint; only the reply class and the
        // result type differ, and that type routes the reply in onShowResult.
        if (payType == 1) {
            mPresenter.postBodyData("https://api.example/api/order/", 1, ApiConfig.HTTP_URL_PAY_THE_CALLBACK, OrderPayBean.class, new payBody(no, payType, 1), header, true);
        } else {
            mPresenter.postBodyData("https://api.example/api/order/", 2, ApiConfig.HTTP_URL_PAY_THE_CALLBACK, OrderAliPayBean.class, new payBody(no, payType, 1), header, true);
        }
    }

    //微信支付
    private void pay(OrderPayBean orderPayBean) {
        // Copies the server's prepay fields into a WeChat PayReq, and any exception during this,
        // such as a missing data object, only shows a toast.
        try {
            PayReq req = new PayReq();
            req.appId = orderPayBean.getData().getAppid();
            req.partnerId = orderPayBean.getData().getPartnerid();
            req.prepayId = orderPayBean.getData().getPrepayid();
            req.nonceStr = orderPayBean.getData().getNoncestr();
            req.timeStamp = orderPayBean.getData().getTimestamp();
            req.packageValue = orderPayBean.getData().getPackageX();
            req.sign = orderPayBean.getData().getSign();
            req.extData = "app data";
            api.sendReq(req);
        } catch (Exception e) {
            showToast("异常");
        }
    }

    /**
     * Request body for the pay endpoint, holding the order number, payWay taken from payType, and
     * a type that createOrder always sets to 1.
     */
    public class payBody {
        private String orderNo;
        private int payWay;
        private int type;

        public payBody(String no, int payType, int type) {
            this.orderNo = no;
            this.payWay = payType;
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
     * 支付宝的 的handler
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        //支付成功
                        RxBus.post(new PaymentSuccessfulEvent());

                    } else if ("6001".equals(resultInfo)) {
                        showToast("支付取消！");
                    } else {
                        // Any status other than success or 6001 shows the whole PayResult as text.
                        showToast(payResult.toString());
                    }
                    break;
                }
            }
        }
    };


    /**
     * 支付宝支付
     */
    public void aliPayData(final OrderAliPayBean orderAliPayBean) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands the result
        // map to mHandler.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(_mActivity);
                // The server's order string is passed unchanged, and true lets the SDK show its
                // own loading indicator.
                Map<String, String> result = alipay.payV2(orderAliPayBean.getData(), true);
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


}
