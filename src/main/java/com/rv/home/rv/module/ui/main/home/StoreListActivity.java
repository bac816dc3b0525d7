/*
 * Shows a paged, pull-to-refresh list of stores for the injected coordinates and goodsType.
 * loadData and pull-to-refresh both go through onFresh, which resets mPage to 1. getCarList asks
 * the presenter for one page, and the answer comes back through onShowResult (what code 1) or
 * onShowError. processData replaces the list on page 1 and appends on later pages. Load-more
 * raises mPage until it reaches countPage, and a failed load-more rolls mPage back. Tapping a row
 * sends that store as a JSON string to the store detail route.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.inter.OnViewHolder;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.StoreListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.StoreListBean;

import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/main/home/StoreListActivity")
public class StoreListActivity extends BaseStatusActivity<CommonPresenter> implements
        BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {
    @BindView(R.id.ry_home_hot_store)
    RecyclerView recyclerView;
    @BindView(R.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    public StoreListAdapter mAdapter;
    private LocationManager locationManager;
    private String type = null;
    private boolean isOpen = true;
    @Autowired
    String title;
    @Autowired
    double mLat;
    @Autowired
    double mLng;
    @Autowired
    int goodsType;
    /**
     * mPage is the page most recently requested; processData reads it to decide between replacing
     * and appending, so it must be set before each request.
     */
    private int mPage;
    /**
     * Set only from a page-1 response; it stays 0 until the first result arrives.
     */
    private int countPage;

    @Override
    protected int setLayout() {
        return R.layout.activity_store_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // An absent or empty title extra falls back to a fixed default title.
        if(TextUtil.isEmpty(title)){
            title = "商家列表";
        }
        titleView.setTitle(title);
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        initRecyclerView();
    }


    /**
     * Parameters keep insertion order. The page size is fixed at 10, goodsType is sent as a
     * string, and lat/lon are sent as doubles.
     */
    private void getCarList(int page) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page", page);
        map.put("limit", 10);
        map.put("goodsType", String.valueOf(goodsType));
        map.put("lat", mLat);
        map.put("lon", mLng);
        // The request code 1 must match the check in onShowResult, or the response is ignored.
        mPresenter.getData("https://api.example/vehicle/", 1, ApiConfig.HTTP_URL_CAR_STORE_LIST, StoreListBean.class, map, true);
    }


    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        onFresh();
    }

    /**
     * Resetting to page 1 makes processData replace the adapter contents and recompute countPage.
     */
    private void onFresh() {
        mPage = 1;
        getCarList(mPage);
    }

    private void initRecyclerView() {
        mAdapter = new StoreListAdapter();
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                StoreListBean.DataBeanX.DataBean dataBean = mAdapter.getItem(position);
                ARouter.getInstance()
                        .build("/main/home/StoreDetailActivity")
                        .withSerializable("dataBeanStr", JSON.toJSONString(dataBean))
                        .navigation();
            }
        });
    }

    /**
     * With countPage 3, mPage 3 ends paging, while mPage 2 becomes 3 and fetches that page. When
     * an empty first page sets countPage to 0, mPage 1 >= 0 ends paging at once.
     */
    @Override
    public void onLoadMoreRequested() {
        if (mPage >= countPage) {
            mAdapter.loadMoreEnd();
        } else {
            mPage += 1;
            getCarList(mPage);
        }
    }

    @Override
    public void onRefresh() {
        onFresh();
    }

    /**
     * The refresh spinner is always stopped. Only a failed load-more is rolled back: if page 3
     * fails, mPage returns to 2 and the next load-more asks for page 3 again. A failed page-1
     * request leaves mPage at 1.
     */
    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        mSimpleRefreshLayout.onRefreshComplete();
        if (mPage > 1 && mAdapter.isLoading()) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onShowResult(int what, BaseBean baseBean) {
        // The spinner is stopped before dispatching, so it also clears for results with other
        // request codes.
        mSimpleRefreshLayout.onRefreshComplete();
        if (what == 1) {
            StoreListBean mTypeStoreBean = (StoreListBean) baseBean;
            processData(mTypeStoreBean);
        }
    }


    /**
     * An imageId of -1 keeps the image from the empty layout; any other id replaces it.
     */
    protected View getEmptyView(RecyclerView recyclerView, final int imageId, final String empty) {
        return getHelperView(recyclerView, R.layout.select_shop_empty, new OnViewHolder() {
            @Override
            public void helper(ViewHolder helper) {
                if (imageId != -1) {
                    helper.setImageResource(com.fenvolia.wrapper.R.id.iv_flag, imageId);
                }
                helper.setText(R.id.tv_tip, empty);
            }
        });
    }

    /**
     * Callers must have set mPage to the page this response belongs to. On page 1 the list is
     * replaced, and the empty view is attached when the total count is 0. On later pages the rows
     * are appended and loadMoreComplete lets the adapter request the next page again.
     */
    private void processData(StoreListBean mTypeStoreBean) {
        if (mPage == 1) {
            countPage = mTypeStoreBean.getData().getTotalPage();
            mAdapter.setNewData(mTypeStoreBean.getData().getData());
            if (mTypeStoreBean.getData().getTotalCount() == 0) {
                mAdapter.setEmptyView(getEmptyView(recyclerView, -1, mActivity.getString(R.string.not_store_hint)));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.addData(mTypeStoreBean.getData().getData());
            mAdapter.loadMoreComplete();
        }
    }

    @OnClick({})
    public void onViewClicked(View view) {
        switch (view.getId()) {
        }
    }
}
