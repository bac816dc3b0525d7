/*
 * Shows one category of goods in a horizontal, pull-to-refresh list that is fetched page by page.
 * The category comes from the "type" argument set in getInstance and is sent as goodsType with
 * each request. Initial load and pull-to-refresh both reset to page 1 through onFresh, and
 * geDataList asks the presenter for a page under request code 120. The response arrives in
 * onShowResult: processData either replaces or extends the adapter's list and records countPage
 * for the load-more check, while onShowError rolls the page back after a failed load-more. mPage
 * and countPage are shared state across these callbacks.
 */
package com.rv.home.rv.module.ui.main.home;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.MainGoodsListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.ExclusiveRecommendBean;
import com.rv.home.rv.module.ui.main.home.bean.GoodsListBean;
import com.valnotec.video.activity.TriListActivity;
import com.valnotec.video.bean.circle.DiscoveryDataBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExclusiveRecommendFragment extends BaseFragment<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener
        , SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R.id.rv_content)
    RecyclerView rvContent;
    @BindView(R.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;

    /**
     * Page last requested, starting at 1. It is raised before each load-more request and lowered
     * again if that request fails.
     */
    private int mPage;

    /**
     * Upper bound for mPage, set from the response's page size in processData. Before the first
     * response it is 0, so a load-more at that point just ends.
     */
    private int countPage;
    private MainGoodsListAdapter mRecommendAdapter;

    /**
     * Candidate values for the type argument. Whichever one is given is sent as the goodsType
     * parameter, e.g. 2 is sent as "2".
     */
    public static final int TYPE_FANGCHE = 1;
    public static final int TYPE_JICHE = 2;
    public static final int TYPE_YOUTING = 3;

    private int goodsType;
    private ExclusiveRecommendBean.DataBeanX.DataBean itemDatabean;

    /**
     * The type goes into the arguments bundle rather than a field, so it is still there when the
     * system recreates the fragment.
     */
    public static ExclusiveRecommendFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        ExclusiveRecommendFragment fragment = new ExclusiveRecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_exclusive_recommend;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        goodsType = getArguments().getInt("type");
        // The refresh header view must be set before the layout can show a pull-to-refresh
        // indicator, and this listener routes pulls to onRefresh.
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        mRecommendAdapter = new MainGoodsListAdapter();
        rvContent.setLayoutManager(new LinearLayoutManager(_mActivity,LinearLayoutManager.HORIZONTAL,false));
        // Leaves a 20 px gap before every item except the first.
        rvContent.addItemDecoration(new AbSpacesItemDecoration(20));
        rvContent.setNestedScrollingEnabled(false);
        rvContent.setAdapter(mRecommendAdapter);
        mRecommendAdapter.bindToRecyclerView(rvContent);
        mRecommendAdapter.setEnableLoadMore(false);
        mRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DiscoveryDataBean item = (DiscoveryDataBean)adapter.getItem(position);
                if (item != null){
                    // Body type "2" opens the detail page through ARouter with id, title, first
                    // image URL and author; this needs at least one image, since get(0) is read.
                    // Type "4" opens TriListActivity with a one-item list. Any other type does
                    // nothing.
                    if("2".equals(item.getBody().getType())){
                        ARouter.getInstance().build("/discovery/other/DetailPatActivity")
                                .withString("id", item.getMsgId())
                                .withString("title", item.getBody().getText())
                                .withString("iconUrl", (item.getBody().getImages().get(0).getOurl()))
                                .withString("userName", item.getNickname())
                                .withString("userUrl", item.getPicUrl())
                                .navigation();
                    }else if("4".equals(item.getBody().getType())){
                        List<DiscoveryDataBean> dataBeans = new ArrayList<>();
                        dataBeans.add(item);
                        startActivity(TriListActivity.getIntent(_mActivity, 0, 0, dataBeans, false));
                    }
                }
            }
        });
        mRecommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (rvContent != null) {
                    // Runs the page check 200 ms later. For example, with mPage 2 and countPage 3
                    // it requests page 3, while with mPage 3 it ends load-more. The null check
                    // skips this when the list is no longer bound.
                    rvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPage >= countPage) {
                                mRecommendAdapter.loadMoreEnd();
                            } else {
                                mPage++;
                                geDataList(mPage);
                            }
                        }
                    }, 200);
                }
            }
        }, rvContent);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        onFresh();
    }

    private void onFresh() {
        // Resetting to 1 makes processData replace the list instead of appending to it.
        mPage = 1;
        geDataList(mPage);
    }

    private void geDataList(int page) {
        Map<String, String> headers = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        // Requests 10 rows per page. The page number here is the one processData later compares
        // against 1.
        params.put("page", page);
        params.put("limit", 10);
        params.put("goodsType", String.valueOf(goodsType));
        // Request code 120 is what onShowResult matches to send the response to processData.
        mPresenter.getData("https://platform.example/vehicle/",
                120,
                ApiConfig.HTTP_URL_CAR_GOODS_LIST, GoodsListBean.class,params, false);
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
        // The refresh indicator is stopped for every result, whether or not the result came from a
        // pull.
        mSimpleRefreshLayout.onRefreshComplete();
        switch (requestCode){
            case 120:
                processData((GoodsListBean) bean);
                break;
            // Codes 3 and 4 both trigger a reload from page 1. No request made in this class uses
            // them.
            case 3:
                onFresh();
                break;
            case 4:
                onFresh();
                break;
        }
    }

    @Override
    public void onShowError(String errorMsg, int requestCode) {
        super.onShowError(errorMsg, requestCode);
        mSimpleRefreshLayout.onRefreshComplete();
        // Only a failed load-more is undone. For example, mPage goes back from 3 to 2 so the retry
        // asks for page 3 again; a failure on page 1 leaves the state unchanged.
        if (mPage > 1 && mRecommendAdapter.isLoading()) {
            mPage--;
            mRecommendAdapter.loadMoreFail();
        }
    }

    private void processData(GoodsListBean bean) {
        countPage = bean.getData().getPageSize();
        // Page 1 replaces the adapter's whole list; later pages are appended.
        if (mPage <= 1) {
            mRecommendAdapter.setNewData(bean.getData().getData());
        } else {
            mRecommendAdapter.addData(bean.getData().getData());
            mRecommendAdapter.loadMoreComplete();
        }
        // The empty placeholder is set only when totalCount is 0, and notifyDataSetChanged makes
        // the list redraw with it.
        if(bean.getData().getTotalCount() == 0) {
            mRecommendAdapter.setEmptyView(getEmptyView(rvContent, R.drawable.icon_no_publish,null,null));
            mRecommendAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Same page check as the delayed listener in initView, but without the 200 ms delay.
        if (mPage >= countPage) {
            mRecommendAdapter.loadMoreEnd();
        } else {
            mPage++;
            geDataList(mPage);
        }
    }

    @Override
    public void onRefresh() {
        onFresh();
    }

    /**
     * Offsets each item by a fixed left gap, giving spacing between items without a leading
     * margin.
     */
    public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int left;

        public AbSpacesItemDecoration(int left){
            this.left = left;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // getChildAdapterPosition returns -1 for a view that is being removed, so such a view
            // also gets the gap.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = left;
            }
        }
    }
}
