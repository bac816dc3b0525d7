/*
 * Lists the user's promotion team members in pages, with pull-to-refresh and load-more. getData
 * sends pageNo and pageSize with the stored token as Authorization and sends nothing without a
 * token. Results come back to onShowResult under request code 0. currentPage is shared state:
 * refresh resets it to 1, load-more raises it before requesting, and a failed or unusable later
 * page lowers it again so the next attempt repeats that page. Page 1 replaces the list and records
 * pageTotal, which decides when load-more ends; later pages are appended.
 */
package com.rv.share;

import android.content.Context;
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
import com.rv.share.adapter.PopularizeListAdapter;
import com.rv.share.bean.PopularizeBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PopularizeActivity extends BaseStatusActivity<CommonPresenter>
        implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.refresh)
    SimpleRefreshLayout refresh;

    private PopularizeListAdapter listAdapter;
    /**
     * A 1-based page number sent as pageNo.
     */
    private int currentPage = 1;
    private int pageSize = 10;
    /**
     * The total page count from the last successful page-1 response. It stays 0 until then, so
     * load-more ends at once before any page 1 succeeds.
     */
    private int pageTotal = 0;

    public static Intent getIntent(Context context) {
        return new Intent(context, PopularizeActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_popularize;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("我的推广");
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        listAdapter = new PopularizeListAdapter(new ArrayList<>());

        refresh.setHeaderView(new SimpleRefreshView(this));
        refresh.setOnSimpleRefreshListener(this);
        listAdapter.setOnLoadMoreListener(this, recyclerView);

        recyclerView.setAdapter(listAdapter);
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        getData();
    }

    private void getData() {
        // Without a token no request is made, so neither onShowResult nor onShowError runs for
        // this call.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            return;
        }
        Map<String, Object> headers = new HashMap<>();
        headers.put("Authorization", OkGoUtil.getToken());

        Map<String, Object> params = new HashMap<>();
        params.put("pageNo", currentPage);
        params.put("pageSize", pageSize);

        // Request code 0 routes the response to case 0 in onShowResult.
        mPresenter.getData("https://api.example", 0, ApiConfig.HTTP_URL_GROUP_INCOME,
                PopularizeBean.class, params, headers, true);
    }

    @Override
    public void onShowResult(int requestCode, BaseBean result) {
        switch (requestCode) {
            case 0:
                PopularizeBean bean = (PopularizeBean) result;
                // A response not marked rel, or with no member list, leaves the list unchanged and
                // ends the refresh or the load-more as an error does.
                if (bean.isRel()) {
                    if (null != bean.getData() && null != bean.getData().getUserTeamMemberBos()) {

                        // Only page 1 sets pageTotal. For example, a totalPage of 3 lets load-more
                        // fetch pages 2 and 3 and then end.
                        if (currentPage == 1) {
                            pageTotal = bean.getData().getTotalPage();
                            refresh.onRefreshComplete();

                            // An empty first page shows the no-message empty view, and the list is
                            // still replaced so that rows from an earlier load are cleared.
                            if (bean.getData().getUserTeamMemberBos().size() == 0) {
                                listAdapter.setEmptyView(getEmptyView(recyclerView,
                                        R.drawable.icon_no_common, getString(R.string.no_message), null));
                                listAdapter.setNewData(bean.getData().getUserTeamMemberBos());
                            } else {
                                listAdapter.setNewData(bean.getData().getUserTeamMemberBos());
                            }
                        } else {
                            listAdapter.addData(bean.getData().getUserTeamMemberBos());
                            listAdapter.loadMoreComplete();
                        }
                        // Leaving the switch here skips the failure path below, which every other
                        // outcome falls through to.
                        break;
                    }
                }
                if (currentPage == 1) {
                    refresh.onRefreshComplete();
                } else {
                    currentPage--;
                    listAdapter.loadMoreFail();
                }
                break;
        }
    }

    @Override
    public void onShowError(String errorMsg, int requestCode) {
        super.onShowError(errorMsg, requestCode);
        // A page-1 failure stops the refresh indicator; a later-page failure steps back a page
        // and lets the footer retry.
        if (currentPage == 1) {
            refresh.onRefreshComplete();
        } else {
            currentPage--;
            listAdapter.loadMoreFail();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With pageTotal 2, load-more on page 2 ends loading, while on page 1 it moves to page 2
        // and requests it.
        if (currentPage >= pageTotal) {
            listAdapter.loadMoreEnd();
        } else {
            currentPage++;
            getData();
        }
    }

    @Override
    public void onRefresh() {
        // Going back to page 1 makes the response replace the list instead of being appended to
        // it.
        currentPage = 1;
        getData();
    }
}
