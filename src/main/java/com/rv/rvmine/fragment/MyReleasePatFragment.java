/*
 * Shows a paged list in a two-column staggered grid with pull-to-refresh and load-more, and lets
 * the user select items in delete mode and delete them on the server. loadData and onRefresh both
 * call onFresh, which resets mPage to 1 and calls geDataList. In onShowResult, task 0 goes to
 * processData, which replaces or appends the list, and task 2 removes the deleted items. A click
 * on the delete bar copies the adapter's selection into delteMsgs before deleteData sends it, and
 * that same list is removed from the adapter on success.
 */
package com.rv.rvmine.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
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
import com.rv.rvmine.adapter.MyReleasePatAdapter;
import com.rv.rvmine.bean.MyReleaseBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyReleasePatFragment extends BaseFragment<CommonPresenter> implements SimpleRefreshLayout.OnSimpleRefreshListener {
    public static MyReleasePatFragment getInstance(int type ){
        Bundle bundle = new Bundle();
        bundle.putInt("type",type);
        MyReleasePatFragment myReleaseFragment = new MyReleasePatFragment();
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
     * 1-based page last requested: set to 1 by onFresh, raised by load-more and lowered when a
     * later page fails while loading more.
     */
    private int mPage;
    private MyReleasePatAdapter mAdapter;
    private int countPage;
    /**
     * Selection taken when the delete bar is clicked; deleteData builds the ids from it, and a
     * task 2 result removes these items from the adapter.
     */
    private List<MyReleaseBean.DataBeanX.DataBean> delteMsgs;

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
        mAdapter = new MyReleasePatAdapter();
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvContent.setItemAnimator(null);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int[] firstPositions = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstPositions);
                // When scrolling stops with adapter position 1 at the top of either column, e.g.
                // firstPositions {0, 1}, all decorations are invalidated so every offset is
                // recomputed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //StaggeredGridLayoutManager全部重新布局,清除缓存
                    if (firstPositions[0] == 1 || firstPositions[1] == 1) {
                        recyclerView.invalidateItemDecorations();
                    }
                }
            }
        });
        // An empty selection only shows a toast; otherwise the selection is kept in delteMsgs and
        // the delete request is sent.
        llDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mAdapter.getSelectLists().size()==0){
                    ToastView.getInstance(getContext()).showToastContent("暂无选中的拍拍");
                    return;
                }
                delteMsgs=mAdapter.getSelectLists();
                deleteData();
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
                // Only clicks whose view id is ll_item_rv_enthusiast or rl_delete_select are
                // handled. In delete mode the item's selection toggles and just that cell is
                // redrawn. Otherwise the detail route opens with the item's id, text, first image
                // URL, nickname and picture URL, so the item needs at least one image.
                if (view.getId() == R.id.ll_item_rv_enthusiast || view.getId() == R.id.rl_delete_select) {
                    MyReleaseBean.DataBeanX.DataBean bodyBean=(MyReleaseBean.DataBeanX.DataBean)adapter.getItem(position);
                    if (bodyBean!=null){
                        if (isShowDelete){
                            mAdapter.changeBeanStatus(bodyBean);
                            mAdapter.notifyItemChanged(position);
                        }else {
                            ARouter.getInstance().build("/discovery/other/DetailPatActivity")
                                    .withString("id",bodyBean.getMsgId()).withString("title",bodyBean.getBody().getText())
                                    .withString("iconUrl",bodyBean.getBody().getImages().get(0).getOurl())
                                    .withString("userName",bodyBean.getNickname()).withString("userUrl",bodyBean.getPicUrl()).navigation();
                        }

                    }

                }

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
            processData((MyReleaseBean) entity);
        }else if (taskType==2){
            // On a task 2 result, the selection captured at click time is removed from the
            // adapter's list and the whole grid is redrawn.
            mAdapter.getData().removeAll(delteMsgs);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onShowError(String message, int taskType) {
        super.onShowError(message, taskType);
        mSimpleRefreshLayout.onRefreshComplete();
        // Rolls back only a failed load-more: if page 3 fails, mPage drops to 2 so the retry asks
        // for page 3 again. The isLoading check keeps a failed delete from lowering mPage unless a
        // load-more is pending.
        if (mPage > 1 && mAdapter.isLoading()) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    private void processData(MyReleaseBean bean){
        if (mPage == 1) {
            countPage = bean.getData().getPageSize();
            mAdapter.setNewData(bean.getData().getData());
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
        params.put("type","2");
        // Skips the request while no presenter is set; task 0 sends the answer to processData, and
        // the last argument is true only for page 1.
        if (mPresenter!=null)
            mPresenter.getData("https://platform.example", 0, ApiConfig.RVENTHUSIAST_GETBYUSERID_LIST, MyReleaseBean.class, params, headMaps,page==1);
    }
    private void deleteData(){
        if (OkGoUtil.getToken() != null){
            Map<String, Object> headMaps = new LinkedHashMap<>();
            headMaps.put("Authorization", OkGoUtil.getToken());
            Map<String, Object> params = new LinkedHashMap<>();
            StringBuilder ids=new StringBuilder();
            for (MyReleaseBean.DataBeanX.DataBean s:delteMsgs) {
                ids.append(s.getMsgId()+",");
            }
            // Cuts the trailing comma: ids 7 and 9 give "7,9," and then "7,9". The click handler
            // has already checked that the selection is non-empty, so there is a comma to cut at.
            params.put("ids",ids.toString().substring(0,ids.lastIndexOf(",")));
            // Task id 2 routes the answer to the removal branch of onShowResult.
            mPresenter.getData("https://platform.example", 2, ApiConfig.RVENTHUSIAST_MSG_DELETES, BaseBean.class, params, headMaps,true);
        }
    }

    /**
     * Spaces the two columns evenly: with (20, 10), the left column gets left 20 and right 10, and
     * the right column gets left 10 and right 20. This gives 20 at each outer edge and 10 + 10
     * between the columns.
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
