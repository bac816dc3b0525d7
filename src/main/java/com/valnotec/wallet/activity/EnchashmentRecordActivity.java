/*
 * Shows the user's withdrawal records as a paged list of ten per page, with pull-to-refresh and
 * load-more. The pageNo and pageTotal fields drive requests the same way as in the bill list: a
 * refresh goes back to page 1, and a load-more steps forward unless the last known page has been
 * reached. Failures step back again. Tapping a record opens a web view activity, named by class
 * string, on a progress page for that record's id.
 */
package com.valnotec.wallet.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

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
import com.valnotec.wallet.adapter.WalletCathAdapter;
import com.valnotec.wallet.bean.WalletcathListBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EnchashmentRecordActivity extends BaseStatusActivity<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SimpleRefreshLayout simpleRefreshLayout;


    /**
     * One-based page number. It is raised before a load-more request and lowered again when that
     * request fails.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Stays 0 until a page-1 response succeeds, so a load-more request before then ends straight
     * away.
     */
    private int pageTotal = 0;
    private WalletCathAdapter adapter;

    @Override
    public void onShowResult(int type, BaseBean data) {

        if (type == 0) {
            WalletcathListBean mBean = (WalletcathListBean) data;
            // If any level down to the record list is null, or isRel is false, the response is
            // dropped and the refresh or load-more indicator is stopped.
            if (mBean != null && mBean.isRel() && mBean.getData() != null && mBean.getData().getWalletCaths() != null) {
                if (pageNo == 1) {
                    pageTotal = mBean.getData().getTotalPage();
                    // The list is replaced even when it is empty, so a refresh that returns no
                    // rows removes the old rows before the placeholder is set.
                    adapter.setNewData(mBean.getData().getWalletCaths());
                    simpleRefreshLayout.onRefreshComplete();

                    if (mBean.getData().getWalletCaths().size() == 0) {
                        adapter.setEmptyView(getEmptyView(recyclerView, R.drawable.icon_no_withdraw, null, null));
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    adapter.addData(mBean.getData().getWalletCaths());
                    adapter.loadMoreComplete();
                }

            } else if (pageNo == 1) {
                simpleRefreshLayout.onRefreshComplete();
            } else {
                // Rolls back the page raised in onLoadMoreRequested, so the retry fetches the same
                // page again.
                pageNo -= 1;
                adapter.loadMoreFail();
            }
        }
    }

    @Override
    public void onShowError(String errorMsg, int type) {
        super.onShowError(errorMsg, type);

        if (pageNo == 1) {
            simpleRefreshLayout.onRefreshComplete();
        } else {
            pageNo -= 1;
            adapter.loadMoreFail();
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_enchashment_record;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("提现记录");
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new WalletCathAdapter(new ArrayList<>());
        adapter.setOnLoadMoreListener(this, recyclerView);
        simpleRefreshLayout.setHeaderView(new SimpleRefreshView(this));
        simpleRefreshLayout.setOnSimpleRefreshListener(this);

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds ItemWalletcath rows, so the cast matches the data set by
                // setNewData and addData.
                WalletcathListBean.ItemWalletcath item = (WalletcathListBean.ItemWalletcath) adapter.getItem(position);
                // The record id is appended as it stands, so id 7 gives
                // "withdrawProgress.html?id=7".
                String url = "https://platform.example/h5/view/withdrawProgress.html?id="+item.getId();
                // The target activity is named by string, so it must be present in the installed
                // app, or startActivity throws ActivityNotFoundException.
                ComponentName componentName = new ComponentName(getApplicationContext(), "com.rv.share.WebViewActivity");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.putExtra("url",url);
                intent.putExtra("title","提现详情");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with pageTotal 2, pageNo 2 ends load-more, and pageNo 1 becomes 2 and
        // fetches page 2.
        if (pageNo >= pageTotal) {
            adapter.loadMoreEnd();
            return;
        }
        pageNo += 1;
        getData();
    }

    @Override
    public void onRefresh() {
        pageNo = 1;
        getData();
    }


    public void getData() {
        // Sends nothing without a token, so no result or error callback follows for that call.
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            String url = "https://platform.example";
            Map<String, Object> headers = new HashMap<>();
            headers.put("Authorization", OkGoUtil.getToken());
            Map<String, Object> params = new HashMap<>();
            params.put("pageNo", pageNo);
            params.put("pageSize", pageSize);
            // Tagged type 0 so that onShowResult handles the result and casts it to
            // WalletcathListBean.
            mPresenter.getData(url, 0, ApiConfig.HTTP_URL_WALLETCATH_LIST, WalletcathListBean.class, params, headers, true);
        }
    }
}
