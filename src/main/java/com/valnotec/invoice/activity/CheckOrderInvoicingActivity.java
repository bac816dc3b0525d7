/*
 * Lists one type of order that can still be invoiced, ten per request, with pull-to-refresh and
 * load-more. loadData and pull-to-refresh both go through onRefresh, which resets to page 1 and
 * calls orderData; load-more advances mPage and calls orderData too. Replies come back through
 * onShowResult or onShowError, and processData either replaces or appends the list. mPage,
 * countPage and mRefreshCount are shared by these paths and together decide which replies are
 * applied and when paging stops.
 */
package com.valnotec.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.valnotec.invoice.R;
import com.valnotec.invoice.adapter.CheckOrderInvoicingAdapter;
import com.valnotec.invoice.api.InvoiceApi;
import com.valnotec.invoice.bean.OrderInvoicingCarBean;
import com.valnotec.invoice.presenter.InvoicePresenter;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 查看订单
 */
public class CheckOrderInvoicingActivity extends BaseStatusActivity<InvoicePresenter> implements
    BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {
    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;

    private CheckOrderInvoicingAdapter adapter;
    /**
     * 1-based page last requested; stepped back by one when a load-more fails, so the next
     * load-more asks for the same page again.
     */
    private int mPage;
    /**
     * Total page count, taken only from a page-1 reply and used to decide when load-more ends.
     */
    private int countPage;
    /**
     * Counts refreshes; pages after the first send it as their result code so a reply can be
     * matched to the refresh it belongs to.
     */
    private int mRefreshCount;
    private String type;
    private String orderIds;
    private double totalPrice;
    /**
     * initView reads these extras back under the same "type" and "orderIds" keys.
     */
    public static Intent getIntent(Context context, String type, String orderIds) {
        return new Intent(context, CheckOrderInvoicingActivity.class)
                .putExtra("type", type)
                .putExtra("orderIds", orderIds);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_check_order_invoicing;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("订单详情");
        type = intent.getStringExtra("type");
        orderIds = intent.getStringExtra("orderIds");
        adapter = new CheckOrderInvoicingAdapter();
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        adapter.setOnLoadMoreListener(this, rvContent);
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(this));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        rvContent.setAdapter(adapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Reusing onRefresh means the first load also sets mPage to 1 and mRefreshCount to 1.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        // Example: after a second pull-to-refresh mRefreshCount is 2, so a page-3 reply still
        // carrying code 1 fails the check in onShowResult and is dropped.
        ++mRefreshCount;
        orderData(mPage);
    }

    private void orderData(int page) {
        Map<String, Object> headers = new LinkedHashMap<>();
        // The Authorization header is only added when a token exists; otherwise the request goes
        // out without it.
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("limit", 10);
        //订单id
        params.put("orderIds", orderIds);
        //多个状态拼接用逗号隔开
        params.put("multiStatus", "6");
        //汽车票订单: 1
        //景区(旅游)门票订单:2
        //会员订单: 3
        params.put("type", type);
        //1没有开发票
        params.put("invoiceStatus", "1");

        // Result code 0 marks the first page and later pages carry the current refresh count, so
        // replies requested before a refresh are dropped; the last argument is true only for the
        // first page.
        mPresenter.getData("https://api.example/api/order/", page == 1 ? 0 : mRefreshCount, InvoiceApi.HTTP_URL_ORDER_LIST, OrderInvoicingCarBean.class, params, headers, page == 1);
    }

    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        mSimpleRefreshLayout.onRefreshComplete();
        // Only a failed load-more is rolled back. Example: a request for page 3 fails, mPage
        // returns to 2, and the next load-more asks for page 3 again. A failed page 1 only stops
        // the refresh spinner.
        if (mPage > 1 && adapter.isLoading()) {
            mPage--;
            adapter.loadMoreFail();
        }
    }

    @Override
    public void onShowResult(int code, BaseBean bean) {
        // The spinner is stopped for every reply, including replies that are then dropped.
        mSimpleRefreshLayout.onRefreshComplete();
        switch (code) {
            case 0:
                processData((OrderInvoicingCarBean) bean);
                break;
            default:
                // Page-1 replies arrive with code 0 and are always applied. Later pages apply only
                // when the code matches the current refresh count and paging is past page 1.
                if (code == mRefreshCount && mPage > 1) {
                    processData((OrderInvoicingCarBean) bean);
                }
                break;
        }
    }

    private void processData(OrderInvoicingCarBean bean) {
        // Replace versus append is decided by the current mPage, not by the page the reply was
        // requested for.
        if (mPage == 1) {
            countPage =  bean.getData().getTotalPage();
            adapter.setNewData(bean.getData().getData());
            mSimpleRefreshLayout.onRefreshComplete();
        } else {
            adapter.addData(bean.getData().getData());
            adapter.loadMoreComplete();
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Example: totalPage 3 lets load-more fetch pages 2 and 3. The next request finds mPage 3
        // >= 3 and ends load-more.
        if (mPage >= countPage) {
            adapter.loadMoreEnd();
        } else {
            ++mPage;
            orderData(mPage);
        }
    }
}
