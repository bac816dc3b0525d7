/*
 * Shows the user's invoice records as a paged list with pull-to-refresh and load-more, ten records
 * per request. Refresh and load-more both move mPage and call historyData, and the presenter's
 * answer comes back in onShowResult, which replaces the list for page 1 and appends for later
 * pages. mPage and countPage are the state these callbacks share, and a failed request rolls mPage
 * back.
 */
package com.valnotec.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.selvonix.okgo.OkGoUtil;
import com.valnotec.invoice.R;
import com.valnotec.invoice.R2;
import com.valnotec.invoice.adapter.InvoiceBillingHistoryAdapter;
import com.valnotec.invoice.api.InvoiceApi;
import com.valnotec.invoice.bean.BillingHistoryBean;
import com.valnotec.invoice.presenter.InvoicePresenter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 电子发票记录：分页列出开过的发票，点一条进入该发票的详情页。
 */
public class BillingHistoryActivity extends BaseStatusActivity<InvoicePresenter> implements
        BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R2.id.rv_content)
    RecyclerView rvContent;
    @BindView(R2.id.iv_noorder_hint)
    ImageView ivNoorderHint;
    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;

    private InvoiceBillingHistoryAdapter mAdapter;
    /**
     * The page last requested, starting at 1. It is raised before a load-more request and lowered
     * again on failure, and onShowResult reads it to choose between replacing and appending.
     */
    private int mPage = 1;
    /**
     * Total pages, taken from the first page's answer. It stays 0 until then, so any load-more
     * before that answer ends the list.
     */
    private int countPage;

    public static Intent getIntent(Context context) {
        return new Intent(context, BillingHistoryActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_billing_history;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("电子发票记录");
        mAdapter = new InvoiceBillingHistoryAdapter();
        rvContent.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        // Binding load-more to rvContent lets the adapter call onLoadMoreRequested when the list
        // scrolls to its end.
        mAdapter.setOnLoadMoreListener(this, rvContent);
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(this));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        rvContent.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BillingHistoryBean.DataBeanX.DataBean bean = mAdapter.getItem(position);
                // getItem gives null for a position outside the data, and the click is then
                // ignored.
                if (bean != null) {
                    startActivity(InvoicingDetailsActivity.getIntent(mActivity, bean.getId(), bean.getType(), bean.getOrderIds()));
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        onRefresh();
    }

    private void historyData(int page) {
        Map<String, Object> headers = new LinkedHashMap<>();
        // The Authorization header is sent only when a token is held; otherwise the request goes
        // out with no headers.
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("limit", 10);
        mPresenter.getData("https://platform.example", 0, InvoiceApi.HTTP_URL_INVOICE_GETALL, BillingHistoryBean.class, params, headers, page == 1);
    }

    @Override
    public void onShowResult(int code, BaseBean bean) {
        // Ends the refresh spinner for every answer, including the ones ignored below.
        mSimpleRefreshLayout.onRefreshComplete();
        if (code != 0) {
            return;
        }
        BillingHistoryBean.DataBeanX data = ((BillingHistoryBean) bean).getData();
        List<BillingHistoryBean.DataBeanX.DataBean> list = data == null ? null : data.getData();
        if (mPage == 1) {
            // countPage comes only from the first page; later pages never change it.
            countPage = data == null ? 0 : data.getTotalPage();
            mAdapter.setNewData(list);
            // The empty-state image shows only after a first-page answer with no records, and
            // hides again once records arrive.
            ivNoorderHint.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            if (list != null) {
                mAdapter.addData(list);
            }
            // Load-more is completed even when the list is null, so the footer can ask again.
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        mSimpleRefreshLayout.onRefreshComplete();
        // Example: loading page 3 fails, mPage drops back to 2, and the next load-more asks for
        // page 3 again. A failed page 1 only stops the spinner.
        if (mPage > 1) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        historyData(mPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // Example: with countPage 3, requests go out for pages 2 and 3; once mPage is 3, the
        // footer shows the end instead of asking for page 4.
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            mPage++;
            historyData(mPage);
        }
    }
}
