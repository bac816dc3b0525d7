/*
 * Shows one tab of paged search results, either goods in a two-column grid (type 0) or stores in a
 * single list (type 1), chosen by the type argument. A search runs only after setName supplies a
 * non-empty keyword. The first load and pull-to-refresh reset to page 1, and scrolling to the end
 * requests the next page until countPage is reached. Requests go through mPresenter with type as
 * the dataType tag. onShowResult uses that tag to pick the matching processData, which replaces
 * the list on page 1 and appends on later pages.
 */
package com.rv.home.rv.module.ui.main.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.GoodsListAdapter;
import com.rv.home.rv.module.ui.main.home.adapter.StoreListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.GoodsListBean;
import com.rv.home.rv.module.ui.main.home.bean.StoreListBean;
import com.rv.home.R;

import java.util.LinkedHashMap;
import java.util.Map;

public class SearchFragment extends BaseFragment<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    @BindView(R.id.content)
    RecyclerView rvContent;

    /**
     * 0 means goods and 1 means stores; any other value leaves adapter null.
     */
    private int type;
    private BaseQuickAdapter adapter;
    /**
     * Current page, starting at 1; countPage holds the total page count reported in the first
     * page's reply.
     */
    private int mPage;
    private int countPage;
    /**
     * Search keyword; while it is empty no request is made and only the empty view is shown.
     */
    private String name = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set, as getInstance does; a fragment created without them throws here.
        type = getArguments().getInt("type");
    }

    public static SearchFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getViewLayout() {
        return com.rv.home.R.layout.fragment_search;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        if (type == 0) {
            adapter = new GoodsListAdapter();
            adapter.setOnLoadMoreListener(this, rvContent);
            rvContent.setLayoutManager(new GridLayoutManager(_mActivity, 2));

            // Each column gets 10 px on its inner side, so the columns sit 20 px apart, and rows
            // are spaced in 8dp steps.
            rvContent.addItemDecoration(new AbSpacesItemDecoration(10, DisplayUtil.dip2px(_mActivity, 8)));
            rvContent.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Items are cast to the goods bean, so this adapter must hold only goods rows.
                    GoodsListBean.DataBeanX.DataBean bean = (GoodsListBean.DataBeanX.DataBean) adapter.getItem(position);
                    startActivity(CarDetailActivity.getIntent(_mActivity, bean));
                }
            });
        } else if (type == 1) {
            adapter = new StoreListAdapter();
            adapter.setOnLoadMoreListener(this, rvContent);
            rvContent.setLayoutManager(new LinearLayoutManager(_mActivity));
            rvContent.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    StoreListBean.DataBeanX.DataBean dataBean = (StoreListBean.DataBeanX.DataBean) adapter.getItem(position);
                    // The store id is sent as a string extra to the store detail route.
                    ARouter.getInstance().build("/main/home/StoreDetailActivity")
                            .withString("id",
                                    String.valueOf(dataBean.getId())).navigation();

                }
            });
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        onFresh();
    }


    private void onFresh() {
        mPage = 1;
        geDataList();
    }

    private void geDataList() {

        // With no keyword, the empty view is shown and no request is made. setName does not
        // reload, so the caller must trigger a refresh after setting a keyword.
        if (TextUtils.isEmpty(name)) {
            adapter.setEmptyView(getEmptyView(rvContent, com.rv.home.R.drawable.icon_no_publish, "", null));
            adapter.notifyDataSetChanged();
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>();
        // Both types send page, limit 10 and name; only the endpoint and the reply bean differ.
        // type is passed as dataType so onShowResult can route the reply.
        if (type == 0) {
            params.put("page", mPage);
            params.put("limit", 10);
            params.put("name", name);
            mPresenter.getData("https://api.example/vehicle/", type, ApiConfig.HTTP_URL_CAR_GOODS_LIST, GoodsListBean.class, params, false);
        } else if (type == 1) {
            params.put("page", mPage);
            params.put("limit", 10);
            params.put("name", name);
            mPresenter.getData("https://api.example/vehicle/", type, ApiConfig.HTTP_URL_CAR_STORE_LIST, StoreListBean.class, params, false);

        }
    }

    @Override
    public void onShowResult(int dataType, BaseBean bean) {
        // The refresh spinner is stopped for every reply before the tagged parse runs.
        mSimpleRefreshLayout.onRefreshComplete();
        switch (dataType) {
            case 0:
                processData((GoodsListBean) bean);
                break;
            case 1:
                processData((StoreListBean) bean);
                break;
        }
    }


    @Override
    public void onShowError(String msg, int dataType) {
        super.onShowError(msg, dataType);
        mSimpleRefreshLayout.onRefreshComplete();
        // Only a failed next-page load is undone. mPage goes back one so the same page is fetched
        // again, so a failure while loading page 3 returns mPage to 2. A failed first page leaves
        // the list unchanged.
        if (mPage > 1 && adapter.isLoading()) {
            mPage--;
            adapter.loadMoreFail();
        }

    }

    private void processData(StoreListBean bean) {
        // Page 1 replaces the list and records countPage, and a total count of 0 shows the empty
        // view. Later pages append their rows and end the load-more state.
        if (mPage == 1) {
            countPage = bean.getData().getTotalPage();
            adapter.setNewData(bean.getData().getData());
            if (bean.getData().getTotalCount() == 0) {
                adapter.setEmptyView(getEmptyView(rvContent, com.rv.home.R.drawable.icon_no_publish, null, null));
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.addData(bean.getData().getData());
            adapter.loadMoreComplete();
        }
    }

    private void processData(GoodsListBean bean) {
        // Follows the same paging rules as the store overload, applied to goods replies.
        if (mPage == 1) {
            countPage = bean.getData().getTotalPage();
            adapter.setNewData(bean.getData().getData());
            if (bean.getData().getTotalCount() == 0) {
                adapter.setEmptyView(getEmptyView(rvContent, com.rv.home.R.drawable.icon_no_publish, null, null));
                adapter.notifyDataSetChanged();
            }
        } else {
            adapter.addData(bean.getData().getData());
            adapter.loadMoreComplete();
        }

    }

    @Override
    public void onLoadMoreRequested() {

        // With countPage 3, requests made on pages 1 and 2 fetch pages 2 and 3, and the request on
        // page 3 ends loading. mPage is raised before the fetch, and onShowError lowers it again
        // if that fetch fails.
        if (mPage >= countPage) {
            if (adapter != null) {
                adapter.loadMoreEnd();
            }
        } else {
            mPage += 1;
            geDataList();
        }
    }

    @Override
    public void onRefresh() {
        onFresh();
    }

    /**
     * Spaces a two-column grid: hx goes on the inner side of each column, and vx sets the row
     * gaps.
     */
    public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration {
        //列间距
        private int hx;
        //item之间间距
        private int vx;

        public AbSpacesItemDecoration(int spaces) {
            this(spaces, spaces);
        }

        public AbSpacesItemDecoration(int spacesH, int spacesV) {
            this.hx = spacesH;
            this.vx = spacesV;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // The adapter position decides column and row. For index 4, 4 % 2 is 0, so it is a
            // left item with right spacing hx, and since it is past the first row it gets top and
            // bottom vx. Rows after the first therefore sit 2*vx below the row above.
            int index = parent.getChildAdapterPosition(view);

            //默认的spacesCount=2，一共2列
            int spacesCount = 2;

            //右列只设左间距，其余只设右间距
            if (index % spacesCount == 1) {
                outRect.left = hx;
            } else {
                outRect.right = hx;
            }
            //第一行只设底部间距，其余行上下都设
            if (index <= spacesCount - 1) {
                outRect.bottom = vx;
            } else {
                outRect.bottom = vx;
                outRect.top = vx;
            }
        }
    }

    public void setName(String name) {
        // Only stores the keyword; the search runs on the next refresh or load.
        this.name = name;
    }
}
