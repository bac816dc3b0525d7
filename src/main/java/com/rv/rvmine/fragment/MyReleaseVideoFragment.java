/*
 * Shows the signed-in user's released videos in a two-column staggered grid, with pull-to-refresh,
 * paging and a multi-select delete mode. A refresh or first load resets mPage to 1, and load-more
 * raises it. Both go through geDataList, and results come back to onShowResult as request code 0.
 * Delete mode gathers the selected beans into delteMsgs and sends one comma-joined request as code
 * 2. On success, those beans are removed from the adapter. A failed load-more step lowers mPage
 * again so the same page is asked for on the next try.
 */
package com.rv.rvmine.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.ToastView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.rv.module.ApiConfig;
import com.rv.rvmine.R;
import com.rv.rvmine.R2;
import com.rv.rvmine.adapter.MyReleaseVideoAdapter;
import com.rv.rvmine.bean.MyReleaseVideoBean;
import com.valnotec.video.activity.TriListActivity;
import com.valnotec.video.bean.circle.DiscoveryDataBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyReleaseVideoFragment extends BaseFragment<CommonPresenter> implements SimpleRefreshLayout.OnSimpleRefreshListener {

    /**
     * Stores the given value in the arguments under the key "type"; nothing in this class reads it
     * back.
     */
    public static MyReleaseVideoFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        MyReleaseVideoFragment fragment = new MyReleaseVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @BindView(R2.id.rv_content)
    RecyclerView rvContent;
    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    @BindView(R2.id.ll_delete)
    LinearLayout llDelete;

    private MyReleaseVideoAdapter mAdapter;
    /**
     * mPage is the last page asked for, counted from 1. countPage is the stop point for load-more,
     * filled only from a first-page response.
     */
    private int mPage,countPage;

    @Override
    public int getViewLayout() {
        return R.layout.fragment_my_release_pat;
    }

    /**
     * Calls changeShowDelete only when isShowDelete is set, so it does nothing when the fragment
     * is already in normal mode.
     */
    public void changeShowNormal() {
        if (isShowDelete) {
            changeShowDelete();
        }
    }

    @Override
    public void changeShowDelete() {
        super.changeShowDelete();
        // isShowDelete is read after the base call, so the bar and adapter follow whatever state
        // that call leaves.
        if (isShowDelete) {
            llDelete.setVisibility(View.VISIBLE);
        } else {
            llDelete.setVisibility(View.GONE);
            mAdapter.clear();

        }

        mAdapter.changeViewShowState(isShowDelete);
    }

    @Override
    protected void initView(Bundle saveInstance) {

        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        mAdapter = new MyReleaseVideoAdapter();
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        rvContent.setItemAnimator(null);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The array length of 2 matches the two spans given to the layout manager; each
                // slot gets that span's first fully visible position.
                int[] firstVisibleItemPositions = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstVisibleItemPositions);
                //停止滚动且顶部为第1项时重新计算间距
                if (newState == 0 && (firstVisibleItemPositions[0] == 1 || firstVisibleItemPositions[1] == 1)) {
                    recyclerView.invalidateItemDecorations();
                }
            }
        });

        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection only shows a toast, so deleteData is never reached with an
                // empty list and its substring step always finds a comma.
                if (mAdapter.getSelectLists().size() == 0) {
                    ToastView.getInstance(getContext()).showToastContent("暂无选中的视频");
                    return;
                }
                // The selection is kept in delteMsgs because the success branch in onShowResult
                // walks this same list to drop the rows.
                delteMsgs = mAdapter.getSelectLists();
                deleteData();
            }
        });
        rvContent.setLayoutManager(staggeredGridLayoutManager);
        // Outer and top gaps are 20 and the inner gap is 10 per side, so the two columns end up 20
        // apart.
        rvContent.addItemDecoration(new AbSpacesItemDecoration(20,10));
        rvContent.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(rvContent);
        mAdapter.setEnableLoadMore(true);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Null items are skipped so that a stale position cannot start the detail screen
                // or toggle a selection.
                DiscoveryDataBean bean = (DiscoveryDataBean) adapter.getItem(position);
                if(bean == null){
                    return;
                }

                // In delete mode a tap toggles the item's selection and redraws only that row.
                // Otherwise the detail list opens at the tapped position with the current page and
                // all loaded items.
                if (isShowDelete){
                    mAdapter.changeBeanStatus(bean);
                    mAdapter.notifyItemChanged(position);
                }else {
                    List<DiscoveryDataBean> lists = adapter.getData();
                    if (lists != null && lists.size() > 0) {
                        startActivity(TriListActivity.getIntent(_mActivity, position, mPage, lists, true));
                    }
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (rvContent != null) {
                    // The check runs 200 ms later on the list's message queue. Once mPage reaches
                    // countPage, load-more is closed; otherwise the next page is fetched.
                    rvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPage >= countPage) {
                                mAdapter.loadMoreEnd();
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
    protected void loadData(Bundle saveInstance) {
        onFresh();
    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {
        // Any result stops the pull-to-refresh spinner, including delete results.
        mSimpleRefreshLayout.onRefreshComplete();
        switch (requestCode){
            case 0:
                MyReleaseVideoBean bean = (MyReleaseVideoBean) baseBean;
                processData(bean);
                break;
            case 2:
                // Each deleted bean still in the adapter is removed from the selection and from
                // the data. Beans no longer present are skipped.
                for (DiscoveryDataBean item : delteMsgs){
                    if (mAdapter.getData().contains(item)){
                        int index = mAdapter.getData().lastIndexOf(item);
                        mAdapter.removeSelect(item);
                        mAdapter.remove(index);
                        mAdapter.notifyItemChanged(index);
                    }
                }
                break;
        }
    }

    @Override
    public void onShowError(String errorString, int requestType) {
        super.onShowError(errorString, requestType);
        mSimpleRefreshLayout.onRefreshComplete();
        // Only a failed later page is rolled back. For example, if page 3 fails, mPage drops to 2,
        // and the next load-more raises it to 3 again. A failed first page is left as is.
        if (mPage > 1 && mAdapter.isLoading()) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    private List<DiscoveryDataBean> delteMsgs;

    private void deleteData(){
        // With no token, no request is sent and the selection stays as it was.
        if (OkGoUtil.getToken() != null) {
            Map<String, Object> headers = new LinkedHashMap<>();
            headers.put("Authorization", OkGoUtil.getToken());
            Map<String, Object> params = new LinkedHashMap<>();
            StringBuilder sb = new StringBuilder();

            for (DiscoveryDataBean bean : delteMsgs){
                sb.append(bean.getMsgId()).append(",");
            }

            // Drops the trailing comma: ids 12 and 34 build "12,34," and are sent as "12,34".
            String ids = sb.toString().substring(0, sb.lastIndexOf(","));
            params.put("ids", ids);
            mPresenter.getData("https://api.example", 2, ApiConfig.RVENTHUSIAST_MSG_DELETES, BaseBean.class, params, headers, true);
        }
    }

    private void processData(MyReleaseVideoBean bean) {
        // Page 1 replaces the list, sets countPage from the response's page-size field and shows
        // the empty view when the total count is 0. Later pages append and end the loading state.
        if (mPage == 1) {
            countPage = bean.getData().getPageSize();
            mAdapter.setNewData(bean.getData().getData());
            if (bean.getData().getTotalCount() == 0) {
                mAdapter.setEmptyView(getEmptyView(rvContent, R.drawable.icon_no_publish, null, null));
                mAdapter.notifyDataSetChanged();
            }
        } else {
            mAdapter.addData(bean.getData().getData());
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        onFresh();
    }

    /**
     * Both the first load and pull-to-refresh start over from page 1.
     */
    private void onFresh() {
        mPage = 1;
        geDataList(mPage);
    }

    private void geDataList(int page) {
        Map<String, Object> headers = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("type", "4");
        // The list type is always sent as "4". The last flag is true only for the first page.
        mPresenter.getData("https://api.example", 0, ApiConfig.RVENTHUSIAST_GETBYUSERID_LIST, MyReleaseVideoBean.class, params, headers, page == 1);
    }

    /**
     * Gives each grid cell a top gap and side gaps that depend on its column, so the outer edges
     * and the middle gutter line up.
     */
    public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int left;
        private int right;

        /**
         *
         * @param left 外侧及顶部间距
         * @param right 内侧间距
         */
        public AbSpacesItemDecoration(int left,int right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column comes from the item's span index in the staggered layout, not its adapter
            // position. This index can change after a relayout, which is why the scroll listener
            // redraws the decorations.
            parent.getChildAdapterPosition(view);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int span = layoutParams.getSpanIndex();
            // Even spans (the left column here) get the wide gap on the left. Odd spans mirror it,
            // so with 20 and 10 the left cell is 20/10 and the right cell is 10/20.
            if(span % 2 == 0){
                outRect.left = left;
                outRect.right = right;
            }else{
                outRect.left = right;
                outRect.right = left;
            }
            outRect.top = left;
        }
    }
}
