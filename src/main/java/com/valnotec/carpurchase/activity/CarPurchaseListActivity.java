/*
 * Shows a paged list of vehicle models, ten per page. onRefresh, which also does the first load,
 * resets to page 1, and load-more requests the next page; the presenter answers through
 * onShowResult or onShowError. Both callbacks read mPage to tell page 1 from a later page. Page 1
 * replaces the list and records the page total, while a later page is appended. A tap passes the
 * model's id, icon, name, keyword, score and price to the detail route.
 */
package com.valnotec.carpurchase.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.frame.base.url.Constance;
import com.valnotec.carpurchase.R;
import com.valnotec.carpurchase.R2;
import com.valnotec.carpurchase.adapter.CarPurChaseListAdapter;
import com.valnotec.carpurchase.api.CarPurchaseApi;
import com.valnotec.carpurchase.beam.CarPurChaseListBean;
import com.valnotec.carpurchase.presenter.CarPurchasePresenter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购房车：分页列出在售车型，点一款进入详情页。
 */
@Route(path = Constance.ACTIVITY_URL_CARPURCHASELIST)
public class CarPurchaseListActivity extends BaseStatusActivity<CarPurchasePresenter> implements
        BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R2.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;

    private CarPurChaseListAdapter mAdapter;
    /**
     * Pages count from 1. A failed later page decrements this again, so the next load-more asks
     * for the same page.
     */
    private int mPage = 1;
    /**
     * Total page count from the first page's reply; load-more stops at it, and it stays 0 when
     * that reply has no data block.
     */
    private int countPage;

    @Override
    protected int setLayout() {
        return R.layout.activity_car_purchase_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("购房车");
        mAdapter = new CarPurChaseListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(this));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CarPurChaseListBean.DataBeanX.DataBean bean = mAdapter.getItem(position);
                // A null item is skipped, so no detail route opens without a model.
                if (bean == null) {
                    return;
                }
                ARouter.getInstance().build(Constance.ACTIVITY_URL_DETAILCARPURCHASE)
                        .withString("carId", bean.getId())
                        .withString("icon", bean.getIcon())
                        .withString("name", bean.getName())
                        .withString("keyword", bean.getKeyword())
                        .withInt("score", bean.getScore())
                        .withDouble("buyPrice", bean.getBuyPrice())
                        .navigation();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        onRefresh();
    }

    private void carData(int page) {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("limit", 10);
        // The only request here uses code 0, which is why onShowResult ignores its code.
        mPresenter.getData(0, CarPurchaseApi.HTTP_URL_FINDVEHICLEMODEPAGE_LIST, CarPurChaseListBean.class, params, page == 1);
    }

    @Override
    public void onShowResult(int code, BaseBean bean) {
        // Stops the refresh indicator on every reply, whichever page it answers.
        mSimpleRefreshLayout.onRefreshComplete();
        CarPurChaseListBean.DataBeanX data = ((CarPurChaseListBean) bean).getData();
        List<CarPurChaseListBean.DataBeanX.DataBean> list = data == null ? null : data.getData();
        // Decided by mPage at reply time: page 1 replaces the list, and later pages are appended
        // and release the load-more footer.
        if (mPage == 1) {
            countPage = data == null ? 0 : data.getTotalPage();
            mAdapter.setNewData(list);
            if (list == null || list.isEmpty()) {
                // An empty first page shows the shared empty view instead of a blank list.
                mAdapter.setEmptyView(getEmptyView(recyclerView, R.drawable.icon_no_common, null, null));
            }
        } else {
            if (list != null) {
                mAdapter.addData(list);
            }
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        mSimpleRefreshLayout.onRefreshComplete();
        // A failed first page leaves the list as it was; a failed later page rolls back the page
        // number and marks the footer as failed so it can be retried.
        if (mPage > 1) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        carData(mPage);
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with totalPage 3, once page 3 has loaded mPage is 3, so the footer shows
        // the end instead of sending a fourth request.
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            mPage++;
            carData(mPage);
        }
    }
}
