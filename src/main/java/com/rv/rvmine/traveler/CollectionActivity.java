/*
 * Shows the favourites list, where pull-to-refresh and load-more share one page counter. onRefresh
 * resets page to 1, onLoadMoreRequested advances it while it is below totalPage, and load fetches
 * that page with the token in the Authorization header. onShowResult replaces the list for page 1
 * and appends for later pages. When a later page comes back empty or fails, page is stepped back
 * so the next load-more retries it. A tapped row opens the car detail screen for rental cars, and
 * the tour detail route for any other type.
 */
package com.rv.rvmine.traveler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.CarDetailActivity;
import com.rv.rvmine.R;
import com.rv.rvmine.adapter.CollectionAdapter;
import com.rv.rvmine.bean.CollectionListBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 我的收藏: favourite rental cars and tours, paged; a row opens the item.
 */
public class CollectionActivity extends BaseStatusActivity<CommonPresenter>
        implements SimpleRefreshLayout.OnSimpleRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerView;
    private SimpleRefreshLayout refresh;

    private CollectionAdapter adapter;
    /**
     * page is the page last requested, starting at 1. It is raised only just before a load-more
     * request and lowered only when a later page fails or comes back without rows.
     */
    private int page = 1;
    /**
     * totalPage stays 0 until the first page answers and is updated only from page 1 responses.
     */
    private int totalPage;

    public static Intent getIntent(Context context) {
        return new Intent(context, CollectionActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_collection;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("我的收藏");
        recyclerView = findViewById(R.id.recyclerView);
        refresh = findViewById(R.id.refresh);
        refresh.setHeaderView(new SimpleRefreshView(this));
        refresh.setOnSimpleRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectionAdapter(new ArrayList<MultiItemEntity>());
        recyclerView.setAdapter(adapter);
        // Passing the recyclerView lets the adapter call onLoadMoreRequested when the end of the
        // list is reached.
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The row is read from the adapter field rather than the callback's argument; both
                // refer to the same adapter here.
                CollectionListBean.DataBeanX.DataBean item = (CollectionListBean.DataBeanX.DataBean) adapter.getItem(position);
                if (item == null || TextUtils.isEmpty(item.getId())) {
                    return;
                }
                // Any type other than the car constant, including unknown ones, goes to the tour
                // detail route.
                if (item.getType() == CollectionAdapter.TYPE_COLLECTION_CARRENTAL) {
                    startActivity(CarDetailActivity.getIntent(mActivity, item.getId()));
                } else {
                    ARouter.getInstance().build("/tourism/other/TravelDetailsActivity")
                            .withString("id", item.getId()).navigation();
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The first load is just a refresh, starting from page 1.
        onRefresh();
    }

    private void load() {
        // Without a token, load returns before any request, so neither onShowResult nor
        // onShowError runs for that call.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            return;
        }
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("Authorization", OkGoUtil.getToken());
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        // Each request asks for ten rows.
        params.put("limit", 10);
        // onShowResult ignores the request code and treats every answer as a favourites page. Only
        // the first page passes true as the presenter's last argument.
        mPresenter.getData("https://platform.example", 0, ApiConfig.HTTP_URL_COLLECTONLIST,
                CollectionListBean.class, params, header, page == 1);
    }

    @Override
    public void onRefresh() {
        page = 1;
        load();
    }

    @Override
    public void onLoadMoreRequested() {
        // For example, with totalPage 3 the requests go to pages 2 and 3, and at page 3 load-more
        // is ended instead of fetching again. If page 1 has not answered yet, totalPage is 0 and
        // load-more ends at once.
        if (page >= totalPage) {
            adapter.loadMoreEnd();
        } else {
            page++;
            load();
        }
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
        // The refresh header is completed on every answer, whichever request produced it.
        refresh.onRefreshComplete();
        CollectionListBean data = (CollectionListBean) bean;
        // An answer without the page or its row list counts as a failure. For a later page the
        // counter rolls back and load-more is marked failed; for page 1 the current list is kept.
        if (data.getData() == null || data.getData().getData() == null) {
            if (page > 1) {
                page--;
                adapter.loadMoreFail();
            }
            return;
        }
        if (page == 1) {
            // totalPage is taken only from the first page, so later pages cannot change how far
            // load-more goes.
            totalPage = data.getData().getTotalPage();
            adapter.addNewData(data);
            if (data.getData().getData().isEmpty()) {
                // An empty first page sets the adapter's empty view.
                adapter.setEmptyView(getEmptyView(recyclerView, -1, "暂无收藏", null));
            }
        } else {
            adapter.addData(data.getData().getData());
            // loadMoreComplete lets the adapter request the next page again.
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void onShowError(String msg, int code) {
        // A failed request rolls page back just as an empty answer does, so the next load-more
        // retries the same page. A failed first page leaves page at 1.
        super.onShowError(msg, code);
        refresh.onRefreshComplete();
        if (page > 1) {
            page--;
            adapter.loadMoreFail();
        }
    }
}
