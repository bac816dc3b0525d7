/*
 * Shows the user's bill entries as a paged list with pull-to-refresh and load-more. A refresh sets
 * the page back to 1 and a load-more raises it by one. Both then call getConsumeData, which sends
 * a request tagged type 0 with the token as the Authorization header, but only when a token
 * exists. onShowResult replaces the list for page 1, where it also records the total page count,
 * and appends for later pages. Failed or empty responses undo the page step so that the next
 * load-more asks for the same page again.
 */
package com.valnotec.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.rv.module.ApiConfig;
import com.valnotec.wallet.R;
import com.valnotec.wallet.adapter.ConsumeListAdapter;
import com.valnotec.wallet.bean.ConsumeListBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConsumeDetailActivity extends BaseStatusActivity<CommonPresenter> implements
        BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SimpleRefreshLayout refreshLayout;
    /**
     * One-based page number. It is raised before a load-more request and lowered again if that
     * request fails.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Set only from page-1 responses. Until one succeeds it is 0, so with currentPage 1 a
     * load-more request ends at once, because 1 >= 0.
     */
    private int pageTotal;
    private ConsumeListAdapter adapter;

    @Override
    public void onShowResult(int type, BaseBean data) {

        if (type == 0) {
            ConsumeListBean mData = (ConsumeListBean) data;
            // A null bean, a false isRel or null data is ignored apart from ending the pull-to-refresh
            // or the load-more.
            if (null == mData || !mData.isRel() || null == mData.getData()) {
                if (currentPage == 1) {
                    refreshLayout.onRefreshComplete();
                } else {
                    // Undoes the increment from onLoadMoreRequested, so the load-more retry
                    // fetches the same page again.
                    currentPage -= 1;
                    adapter.loadMoreFail();
                }
                return;
            }
            if (currentPage == 1) {
                pageTotal = mData.getData().getTotalPage();
                refreshLayout.onRefreshComplete();
                // A null or empty first page shows the placeholder and returns before setNewData,
                // so the list content is not replaced in that case.
                if (null == mData.getData().getData() || mData.getData().getData().size() == 0) {
                    adapter.setEmptyView(getEmptyView(recyclerView, R.drawable.icon_no_common, getString(R.string.no_message), null));
                    adapter.notifyDataSetChanged();
                    return;
                }
                adapter.setNewData(mData.getData().getData());
            } else {
                adapter.addData(mData.getData().getData());
                adapter.loadMoreComplete();

            }
        }
    }

    @Override
    public void onShowError(String errorMsg, int type) {
        super.onShowError(errorMsg, type);
        // Errors are handled like an unusable response: page 1 ends the refresh, and a later page
        // rolls back and marks load-more as failed.
        if (currentPage == 1) {
            refreshLayout.onRefreshComplete();
        } else {
            currentPage -= 1;
            adapter.loadMoreFail();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_consume_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("帐单明细");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        adapter = new ConsumeListAdapter(new ArrayList<>());
        adapter.setOnLoadMoreListener(this, recyclerView);
        refreshLayout.setHeaderView(new SimpleRefreshView(this));
        refreshLayout.setOnSimpleRefreshListener(this);
        recyclerView.setAdapter(adapter);

    }


    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        getConsumeData();
    }

    private void getConsumeData() {
        // With no token no request is sent, so neither onShowResult nor onShowError runs for this
        // call.
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            String url = "https://platform.example";
            Map<String, Object> headers = new HashMap<>();
            headers.put("Authorization", OkGoUtil.getToken());
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", currentPage);
            params.put("pageSize", pageSize);
            // The type argument 0 is the tag that onShowResult checks before it casts the result
            // to ConsumeListBean.
            mPresenter.getData(url, 0, ApiConfig.HTTP_URL_CONSUME_LIST, ConsumeListBean.class, params, headers, true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with pageTotal 3, currentPage 3 ends load-more, and currentPage 2 becomes 3
        // and fetches page 3.
        if (currentPage >= pageTotal) {
            adapter.loadMoreEnd();
            return;
        }
        currentPage += 1;
        getConsumeData();
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response replace the list and read pageTotal again.
        currentPage = 1;
        getConsumeData();
    }
}
