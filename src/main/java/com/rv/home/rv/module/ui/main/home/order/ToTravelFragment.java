/*
 * Shows a paged, pull-to-refresh list of orders requested with a fixed status filter, and routes
 * taps to detail or QR-code screens. The first lazy display, a pull-to-refresh and three bus
 * events (order cancelled, payment successful, login successful) all reset to page 1 and request
 * it. Scrolling to the end requests the next page until the page count taken from the first
 * response is reached. Responses arrive through onShowResult under request id 0 and either replace
 * the list (page 1) or are appended. mPage is the shared state that decides how each response and
 * each error is handled.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.CancelOrderEvent;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.order.adapter.ToTravelAdapter;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderListBean;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ToTravelFragment extends BaseFragment<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    /**
     * Created in initView, so it is null until the view has been set up.
     */
    ToTravelAdapter mAdapter;
    //当前页码
    private int mPage;
    //总页码数
    private int countPage;

    /**
     * Arguments set through a Bundle are kept by Android when it re-creates the fragment, unlike
     * constructor parameters.
     */
    public static ToTravelFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ToTravelFragment toTravelFragment = new ToTravelFragment();
        toTravelFragment.setArguments(bundle);
        return toTravelFragment;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public int getViewLayout() {
        return R.layout.common_refresh;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initRxBus();
        recyclerView.setLayoutManager(new LinearLayoutManager(_mActivity));
        mAdapter = new ToTravelAdapter(new ArrayList<>());
        // Binding the listener to the RecyclerView lets the adapter call onLoadMoreRequested when
        // the user scrolls near the end of the list.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderListBean.DataBeanX.DataBean item = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
                // Type 1 opens the order detail screen with request code 1, and type 2 opens the
                // travel order detail screen with request code 2; any other type ignores the tap.
                if (1 == item.getType()) {
                    startActivityForResult(OrderDetailActivity.getIntent(_mActivity,item.getNo()),1);
                }else if (2 == item.getType()){
                    startActivityForResult(TravelOrderDetailsActivity.getIntent(_mActivity,item.getNo()),2);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Both buttons pass the tapped row's order number to a QR-code screen: tv_process
                // opens the pick-up screen and tv_camp_process opens the get-on screen.
                switch (view.getId()) {
                    case R.id.tv_process:
                        OrderListBean.DataBeanX.DataBean item = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
                        startActivity(PickUpTheCarQRCodeActivity.getIntent(_mActivity,item.getNo()));
                        break;
                    case R.id.tv_camp_process:
                        OrderListBean.DataBeanX.DataBean itemX = (OrderListBean.DataBeanX.DataBean) adapter.getItem(position);
                        startActivity(GetOnTheCarQRCodeActivity.getIntent(_mActivity,itemX.getNo()));
                        break;
                }
            }
        });
    }

    @SuppressLint("CheckResult")
    private void initRxBus() {
        // Each of the three subscriptions observes on the main thread, because onRefresh touches
        // the adapter and views.
        RxBus.tObservable(CancelOrderEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.frame.base.bus.Observer<CancelOrderEvent>(disposable) {
                    @Override
                    public void onNext(CancelOrderEvent event) {
                        onRefresh();
                    }
                });
        RxBus.tObservable(PaymentSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.frame.base.bus.Observer<PaymentSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(PaymentSuccessfulEvent event) {
                        onRefresh();
                    }
                });
        RxBus.tObservable(LoginSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new com.frame.base.bus.Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent event) {
                        onRefresh();
                    }
                });
    }

    @Override
    public void onShowResult(int method, BaseBean baseBean) {
        // orderData always sends id 0, so results for any other id are ignored here.
        if (method == 0) {
            OrderListBean orderListBean = (OrderListBean) baseBean;
            processData(orderListBean);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load happens when the fragment first becomes visible, not when its view is
        // built.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting the page before the request makes processData and onShowError treat the reply
        // as a first page.
        mPage = 1;
        orderData(mPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with countPage 3 and mPage 3 the list shows its end and sends no request.
        // Before any first-page reply, countPage is 0, so load-more ends at once.
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            mPage++;
            orderData(mPage);
        }
    }

    private void orderData(int page) {
        Map<String, Object> headerMap = new LinkedHashMap<>();
        // The Authorization header is added only when a token exists, so requests made while
        // logged out carry no such header.
        if (OkGoUtil.getToken() != null) {
            headerMap.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page", page);
        map.put("limit", 10);
        map.put("status", 4);
        // Pages are 10 rows long, and the final argument tells the presenter whether this is the
        // first page.
        mPresenter.getData("https://platform.example/api/order/", 0, ApiConfig.HTTP_URL_ORDER_LIST, OrderListBean.class, map, headerMap, page == 1);
    }

    private void processData(OrderListBean orderListBean) {
        if (mPage == 1) {
            // Only the first page's reply sets the page count; later pages do not update it.
            countPage = orderListBean.getData().getTotalPage();
            mAdapter.addNewData(orderListBean);
            mSimpleRefreshLayout.onRefreshComplete();
            // When the total count is zero, the no-order picture is shown as the empty view.
            if (orderListBean.getData().getTotalCount() == 0) {
                mAdapter.setEmptyView(getEmptyView(recyclerView, R.drawable.icon_no_order, null, null));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            // Appends only the inner row list and clears the adapter's loading footer.
            mAdapter.addData(orderListBean.getData().getData());
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onShowError(String error, int method) {
        super.onShowError(error, method);
        if (mPage == 1) {
            mSimpleRefreshLayout.onRefreshComplete();
        } else {
            // Stepping back lets the next scroll retry the same page. For example, if page 3
            // fails, mPage becomes 2 and the next request asks for page 3 again.
            mPage--;
            mAdapter.loadMoreFail();
        }
    }
}
