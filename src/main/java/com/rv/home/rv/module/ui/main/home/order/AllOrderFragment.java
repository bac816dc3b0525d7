/*
 * Shows the user's orders as a paged list with pull-to-refresh and load-more, opens detail or
 * action screens per order, and runs WeChat or Alipay payment. Pages go onLazyInitView or
 * onRefresh, then orderData, then a presenter request with id 0, then onShowResult, then
 * processData. Payment goes payShowSelect, then createOrder, then request id 1 (WeChat, into pay)
 * or id 2 (Alipay, into aliPayData, a worker thread, then mHandler). mPage, countPage, loadingMore
 * and pendingRefresh are shared by the refresh, load-more and error paths to keep a refresh from
 * racing a load-more. Payment-success and cancel events from RxBus also trigger a refresh.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.annotation.SuppressLint;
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
import com.rv.home.rv.module.ui.main.home.order.adapter.OrderListAdapter;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderListBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class AllOrderFragment extends BaseFragment<CommonPresenter> implements
        BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    /**
     * Created in initView with an empty list; processData fills it from page 1 and appends later
     * pages.
     */
    OrderListAdapter mAdapter;
    //微信支付
    private IWXAPI api;
    //支付
    private int payType = 1;

    /**
     * Current page. onRefresh sets it to 1, a load-more raises it before requesting, and a failed
     * load-more lowers it again.
     */
    private int mPage;
    /**
     * Total page count, taken from the first page's response and compared against mPage before
     * each load-more.
     */
    private int countPage;
    // True while a load-more request is in flight; a refresh asked for meanwhile waits for it.
    private boolean loadingMore;
    /**
     * Set when a refresh arrives during a load-more. It is consumed once that load-more succeeds
     * or fails, and dropped on a token error.
     */
    private boolean pendingRefresh;
    /**
     * The what code that carries the Alipay result map from the worker thread to mHandler.
     */
    private static final int SDK_ALI_PAY_FLAG = 11;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment.
     * handleMessage runs there, so the toasts and the RxBus post happen on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case SDK_ALI_PAY_FLAG:
                    // A 9000 status posts PaymentSuccessfulEvent, which this fragment's own
                    // subscription turns into a list refresh. The 6001 branch shows the
                    // cancellation toast, and any other status shows the whole parsed result.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        //该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        RxBus.post(new PaymentSuccessfulEvent());
                    } else if ("6001".equals(resultInfo)) {
                        showToast("支付取消！");
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        showToast(payResult.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Stores position in the arguments under the key "type".
     */
    public static AllOrderFragment getInstance(int position) {
        AllOrderFragment fragment = new AllOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    /**
     * Left empty; the first page request is made in onLazyInitView instead.
     */
    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        api = WXAPIFactory.createWXAPI(_mActivity, "YOUR_WECHAT_APP_ID");

        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        // Load-more is tied to recyclerView, so scrolling to the end calls onLoadMoreRequested.
        mAdapter = new OrderListAdapter(new ArrayList<>());
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);

        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The order type picks the detail screen, and the request codes 1 to 4 equal the
                // type. Any other type does nothing.
                OrderListBean.DataBeanX.DataBean item = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
                if (1 == item.getType()) {
                    startActivityForResult(OrderDetailActivity.getIntent(_mActivity, item.getNo()), 1);
                } else if (2 == item.getType()) {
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
                int i = view.getId();
                OrderListBean.DataBeanX.DataBean item = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
                // Status 3 opens the payment chooser from any of the four buttons. Statuses 4 and
                // 5 open the pick-up or boarding QR screens, 6 the rating. Other statuses ignore
                // child clicks.
                switch (item.getStatusX()) {
                    case 3:
                        if (i == R.id.tv_process) {
                            //立即付款
                            payShowSelect(item.getNo(), item.getRealAmount());

                        } else if (i == R.id.tv_camp_process) {
                            //立即付款
                            payShowSelect(item.getNo(), item.getRealAmount());
                        } else if (i == R.id.tv_member_pay) {
                            //立即付款
                            payShowSelect(item.getNo(), item.getRealAmount());
                        } else if (i == R.id.tv_remain_time) {
                            //立即付款
                            payShowSelect(item.getNo(), item.getRealAmount());
                        }
                        break;
                    case 4:
                        if (i == R.id.tv_process) {
                            //取车扫码
                            startActivity(PickUpTheCarQRCodeActivity.getIntent(_mActivity, item.getNo()));
                        } else if (i == R.id.tv_camp_process) {
                            //上车扫码
                            startActivity(GetOnTheCarQRCodeActivity.getIntent(_mActivity, item.getNo()));
                        }
                        break;
                    case 5:
                        if (i == R.id.tv_process) {
                            //取车扫码
                            startActivity(PickUpTheCarQRCodeActivity.getIntent(_mActivity, item.getNo()));
                        } else if (i == R.id.tv_camp_process) {
                            //上车扫码
                            startActivity(GetOnTheCarQRCodeActivity.getIntent(_mActivity, item.getNo()));
                        }
                        break;
                    // Status 6 reuses request code 1, the same code as the car-order detail
                    // screen.
                    case 6:
                        if (i == R.id.tv_process || i == R.id.tv_camp_process) {
                            //评价
                            startActivityForResult(EvaluationActivity.getIntent(_mActivity, item.getNo()), 1);
                        }
                        break;
                }
            }
        });
        initRxbus();
    }

    /**
     * Both subscriptions deliver on the main thread and call onRefresh, so a refresh triggered by
     * an event during a load-more is deferred like any other.
     */
    private void initRxbus() {
        RxBus.tObservable(PaymentSuccessfulEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaymentSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(PaymentSuccessfulEvent paymentSuccessfulEvent) {
                        //更新订单列表
                        onRefresh();
                    }


                });
        RxBus.tObservable(CancelOrderEvent.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancelOrderEvent>(disposable) {

                    @Override
                    public void onNext(CancelOrderEvent o) {
                        //更新一下订单列表
                        onRefresh();

                    }
                });
    }

    @Override
    public void onShowResult(int type, BaseBean result) {
        // The result type is the request id passed to the presenter: 0 from orderData, 1 and 2
        // from createOrder. Other ids are ignored.
        switch (type) {
            case 0:
                processData((OrderListBean) result);
                break;
            case 1:
                pay((OrderPayBean) result);
                break;
            case 2:
                aliPayData((OrderAliPayBean) result);
                break;
        }


    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        //做首次加载数据的操作
        super.onLazyInitView(savedInstanceState);
        // First time the fragment is shown: load page 1.
        onRefresh();

    }

    @Override
    public void onRefresh() {
        // Resetting mPage to 1 while a load-more response is pending would make processData treat
        // that response as page 1 and replace the list. The refresh therefore waits until
        // processData or onShowError has cleared loadingMore.
        if (loadingMore) {
            pendingRefresh = true;
            return;
        }
        mPage = 1;
        orderData(mPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // With countPage 3, mPage 3 ends load-more; with mPage 2, loadingMore is set and page 3 is
        // requested.
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            // Set before the request so that any refresh arriving before the response is deferred.
            loadingMore = true;
            mPage++;
            orderData(mPage);
        }
    }


    /**
     * The parameter hides the field of the same name. The Authorization header is added only when
     * a token exists, and each page holds 10 orders.
     */
    private void orderData(int mPage) {
        Map<String, Object> headers = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", mPage);
        params.put("limit", 10);
        // Request id 0 routes the response to processData. The last argument is true only for the
        // first page.
        mPresenter.getData("https://rv-platform.example/api/order/", 0, ApiConfig.HTTP_URL_ORDER_LIST, OrderListBean.class, params, headers, mPage == 1);

    }

    /**
     * Branches on the mPage field rather than on the response, which is why onRefresh must not
     * reset mPage during a load-more. Page 1 replaces the list via addNewData with the whole bean;
     * later pages append only the inner order list.
     */
    private void processData(OrderListBean orderListBean) {
        //请求成功
        if (mPage == 1) {
            countPage = orderListBean.getData().getTotalPage();
            mAdapter.addNewData(orderListBean);
            mSimpleRefreshLayout.onRefreshComplete();
            // A total count of 0 shows the no-order empty view.
            if (orderListBean.getData().getTotalCount() == 0) {
                mAdapter.setEmptyView(getEmptyView(recyclerView, R.drawable.icon_no_order, null, null));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            loadingMore = false;
            mAdapter.addData(orderListBean.getData().getData());
            mAdapter.loadMoreComplete();
            // loadingMore is already false here, so the deferred onRefresh runs instead of
            // deferring itself again.
            if (pendingRefresh) {
                pendingRefresh = false;
                onRefresh();
            }
        }
    }

    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        // The pull-to-refresh indicator is stopped here; a failed load-more is rolled back.
        mSimpleRefreshLayout.onRefreshComplete();
        // A failed load-more from page 2 to 3 sets mPage back to 2, so the next load-more asks for
        // page 3 again.
        if (loadingMore) {
            loadingMore = false;
            mPage--;
            mAdapter.loadMoreFail();
            if (pendingRefresh) {
                pendingRefresh = false;
                onRefresh();
            }
        }
    }

    @Override
    public void onErrorToken() {
        super.onErrorToken();
        // A token error ends a load-more as well, so later refreshes are not held back.
        loadingMore = false;
        // A deferred refresh is dropped here rather than run.
        pendingRefresh = false;
        mSimpleRefreshLayout.onRefreshComplete();
    }

    /**
     * payType resets to WeChat each time the chooser opens. The amount is the double's string form
     * after a yuan sign, so 99.5 shows as "￥99.5" and 100 as "￥100.0".
     */
    private void payShowSelect(String no, double realAmount) {
        payType = 1;
        PaymentTypeSelection orderPayPw = new PaymentTypeSelection(_mActivity) {
            @Override
            public void helper(ViewHolder helper) {
                super.helper(helper);
                helper.setText(R.id.tv_amount, String.format("￥%1$s", realAmount));
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int i = v.getId();
                        if (i == com.fenvolia.wrapper.R.id.iv_close) {
                            dismiss();

                        } else if (i == com.fenvolia.wrapper.R.id.ll_item_wechat) {
                            // Only one of the two marks is selected at a time; payType follows the
                            // last row tapped.
                            payType = 1;
                            helper.getView(com.fenvolia.wrapper.R.id.iv_wx_select).setSelected(true);
                            helper.getView(com.fenvolia.wrapper.R.id.iv_alipy_select).setSelected(false);

                        } else if (i == com.fenvolia.wrapper.R.id.ll_item_alipay) {
                            payType = 2;
                            helper.getView(com.fenvolia.wrapper.R.id.iv_wx_select).setSelected(false);
                            helper.getView(com.fenvolia.wrapper.R.id.iv_alipy_select).setSelected(true);

                        } else if (i == com.fenvolia.wrapper.R.id.tv_pay_immediately) {
                            // Closes the chooser and starts the server-side payment with whichever
                            // payType is current.
                            dismiss();
                            createOrder(no);
                        }

                    }
                }, com.fenvolia.wrapper.R.id.iv_close,
                        com.fenvolia.wrapper.R.id.ll_item_wechat,
                        com.fenvolia.wrapper.R.id.ll_item_alipay,
                        com.fenvolia.wrapper.R.id.tv_pay_immediately);
            }
        };
        // Outside taps do not close the chooser; only iv_close or pay does.
        orderPayPw.setCanceledOnTouchOutside(false);
        orderPayPw.show();
    }


    /**
     * payType 1 sends request id 1 and expects OrderPayBean (WeChat); any other value sends id 2
     * and expects OrderAliPayBean (Alipay). Unlike orderData, the token header is set even when
     * the token is null.
     */
    private void createOrder(String id) {
        Map<String, Object> headers = new LinkedHashMap<>();
        headers.put("Authorization", OkGoUtil.getToken());
        if (payType == 1) {

            mPresenter.postBodyData("https://rv-platform.example/api/order/", 1, ApiConfig.HTTP_URL_PAY_THE_CALLBACK, OrderPayBean.class, new payBody(id, payType, 1), headers, true);
        } else {
            mPresenter.postBodyData("https://rv-platform.example/api/order/", 2, ApiConfig.HTTP_URL_PAY_THE_CALLBACK, OrderAliPayBean.class, new payBody(id, payType, 1), headers, true);

        }
    }

    /**
     * Posted as the payment request body: the order number, payWay taken from payType (1 or 2),
     * and a type that createOrder always sets to 1.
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

    //调用 微信
    private void pay(OrderPayBean orderPayBean) {
        // Copies each server-signed field into a PayReq and sends it through api. Any exception,
        // including a null getData(), ends in a generic toast instead of a crash.
        try {
            PayReq request = new PayReq();
            request.appId = orderPayBean.getData().getAppid();
            request.partnerId = orderPayBean.getData().getPartnerid();
            request.prepayId = orderPayBean.getData().getPrepayid();
            request.nonceStr = orderPayBean.getData().getNoncestr();
            request.timeStamp = orderPayBean.getData().getTimestamp();
            request.packageValue = orderPayBean.getData().getPackageX();
            request.sign = orderPayBean.getData().getSign();
            request.extData = "app data"; // optional
            api.sendReq(request);
        } catch (Exception e) {
            showToast("异常");
        }
    }

    //调用支付宝支付回调
    public void aliPayData(OrderAliPayBean aliPayBean) {
        //异步处理支付宝支付
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread. The result map is wrapped in a Message tagged
                // SDK_ALI_PAY_FLAG and handed to mHandler, which parses it on the handler's
                // thread.
                PayTask alipay = new PayTask(_mActivity);
                Map<String, String> result = alipay.payV2(aliPayBean.getData(), true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_ALI_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        //必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
