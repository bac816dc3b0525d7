/*
 * Shows a paged list from the server in a two-column staggered grid with pull-to-refresh and
 * load-more, plus a bottom bar that appears in delete mode. Both loadData and onRefresh go through
 * onFresh, which resets mPage to 1 and calls geDataList. The presenter answers through
 * onShowResult with task 0, and processData then either replaces the list (page 1) or appends to
 * it. mPage and countPage are shared by processData, the load-more listener and onShowError, which
 * together decide which page to request next and when to stop.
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
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.home.rv.module.ApiConfig;
import com.rv.rvmine.R;
import com.rv.rvmine.R2;
import com.rv.rvmine.adapter.MyReleaseAskAdapter;
import com.rv.rvmine.bean.MyReleaseAskBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class MyReleaseAskFragment extends BaseFragment<CommonPresenter> implements SimpleRefreshLayout.OnSimpleRefreshListener {
    public static MyReleaseAskFragment getInstance(int type ){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        MyReleaseAskFragment myReleaseFragment = new MyReleaseAskFragment();
        myReleaseFragment.setArguments(bundle);
        return myReleaseFragment;
    }

    @BindView(R2.id.rv_content)
    RecyclerView rvContent;
    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    @BindView(R2.id.ll_delete)
    LinearLayout llDelete;
    /**
     * 1-based page last requested: reset to 1 by onFresh, raised by load-more and lowered again
     * when a later page fails.
     */
    private int mPage;
    private MyReleaseAskAdapter mAdapter;
    /**
     * Set from the first page's getPageSize value; load-more stops once mPage reaches it.
     */
    private int countPage;

    @Override
    public int getViewLayout() {
        return R.layout.fragment_my_release_pat;
    }

    public void changeShowNormal(){
        if (isShowDelete){
            changeShowDelete();
        }
    }



    @Override
    public void changeShowDelete() {
        // isShowDelete is read after the base call, so the branches below act on whatever value
        // the base class leaves.
        super.changeShowDelete();
        if (isShowDelete){
            llDelete.setVisibility(View.VISIBLE);
        }else {
            llDelete.setVisibility(View.GONE);
            mAdapter.clear();
        }
        mAdapter.changeViewShowState(isShowDelete);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        mAdapter = new MyReleaseAskAdapter();
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvContent.setItemAnimator(null);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int[] firstPositions = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstPositions);
                // When scrolling stops with adapter position 1 at the top of either column, e.g.
                // firstPositions {0, 1}, all decorations are invalidated so AbSpacesItemDecoration
                // recomputes every offset.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //StaggeredGridLayoutManager全部重新布局,清除缓存
                    if (firstPositions[0] == 1 || firstPositions[1] == 1) {
                        recyclerView.invalidateItemDecorations();
                    }
                }
            }
        });
        rvContent.setLayoutManager(staggeredGridLayoutManager);
        rvContent.addItemDecoration(new AbSpacesItemDecoration(20,10));
        rvContent.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(rvContent);
        mAdapter.setEnableLoadMore(true);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The view binding's unbind sets rvContent to null, so no delayed task is posted
                // once the views are gone.
                if (rvContent != null) {
                    rvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the 200 ms delay ends: with countPage 3, mPage 3 ends
                            // load-more, while mPage 2 becomes 3 and page 3 is requested.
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
    protected void loadData(Bundle savedInstanceState) {
        onFresh();
    }

    @Override
    public void onShowResult(int taskType, BaseBean entity) {
        mSimpleRefreshLayout.onRefreshComplete();
        if (taskType == 0) {
            processData((MyReleaseAskBean) entity);
        }
    }

    @Override
    public void onShowError(String message, int taskType) {
        super.onShowError(message, taskType);
        mSimpleRefreshLayout.onRefreshComplete();
        // A failed later page is rolled back so the next load-more asks for it again: if page 3
        // fails, mPage drops to 2 and the retry requests page 3. A failed first page leaves mPage
        // at 1.
        if (mPage > 1) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    /**
     * Page 1 replaces the adapter's data and records countPage; later pages are appended and close
     * the current load-more.
     */
    private void processData(MyReleaseAskBean bean){
        if (mPage == 1) {
            countPage = bean.getData().getPageSize();
            mAdapter.setNewData(bean.getData().getData());
            // With a total count of 0, the adapter shows the no-publish empty view built by the
            // base fragment.
            if (bean.getData().getTotalCount() == 0) {
                mAdapter.setEmptyView(getEmptyView(rvContent,R.drawable.icon_no_publish,null,null));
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

    private void onFresh() {
        mPage = 1;
        geDataList(mPage);
    }

    private void geDataList(int page) {
        //发送网络请求
        Map<String, Object> headMaps = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null){
            headMaps.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("type","5");
        // Task id 0 routes the answer to processData; the last argument is true only for page 1.
        mPresenter.getData("https://platform.example", 0, ApiConfig.RVENTHUSIAST_GETBYUSERID_LIST, MyReleaseAskBean.class, params, headMaps,page==1);

    }

    /**
     * Gives both columns equal outer and inner spacing: with (20, 10), the left column gets left
     * 20 and right 10, and the right column gets left 10 and right 20. Each outer edge then has 20
     * and the gutter between columns has 10 + 10 = 20.
     */
    public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration
    {
        private int left;
        private int right;

        public AbSpacesItemDecoration(int left, int right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Requires StaggeredGridLayoutManager layout params; under any other layout manager
            // this cast throws ClassCastException.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            int spanIndex = layoutParams.getSpanIndex();

            if (spanIndex % 2 ==0){
                outRect.left = left;
                outRect.right = right;
            }else {
                outRect.left = right;
                outRect.right = left;
            }
            // Every item also gets the left value, 20 here, as its top gap.
            outRect.top =  left;
        }
    }

}
