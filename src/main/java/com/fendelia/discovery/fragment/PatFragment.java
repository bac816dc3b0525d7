/*
 * Paged two-column staggered feed of discovery messages. Every request goes through the presenter
 * with an int id, and the result comes back to onShowResult under that id. Id 0 is a feed page, id
 * 2 is the IM token that then triggers praise add (3) or delete (4), and both 3 and 4 reload from
 * page 1. onFresh resets mPage to 1. Load-more raises mPage until it reaches countPage, and a
 * failed load-more lowers it again. A PostPatEvent on RxBus also starts onFresh.
 */
package com.fendelia.discovery.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Display;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.fendelia.discovery.R;
import com.fendelia.discovery.R2;
import com.fendelia.discovery.adapter.DiscoveryRecommendAdapter;
import com.fendelia.discovery.api.DiscoveryApi;
import com.fendelia.discovery.bean.DiscoveryIMTokenBean;
import com.fendelia.discovery.bean.DiscoveryRecommendBean;
import com.fendelia.discovery.event.PostPatEvent;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.valnotec.video.bean.circle.DiscoveryDataBean;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class PatFragment extends BaseFragment<DiscoveryPresenter> implements SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    @BindView(R2.id.rv_content)
    RecyclerView rvContent;
    private DiscoveryRecommendAdapter mAdapter;
    /**
     * Current 1-based page. It is raised before a load-more request and lowered again in
     * onShowError, so a retry asks for the same page.
     */
    private int mPage;
    /**
     * Message whose praise state setIMData toggles; it must be set before an id 2 result arrives,
     * because setIMData reads it without a null check.
     */
    private DiscoveryRecommendBean.DataBeanX.DataBean itemDatabean;
    /**
     * Page limit for load-more, taken from getPageSize() of the page-1 response and compared
     * against mPage.
     */
    private int countPage;

    /**
     * Stores the given type under the argument key "type".
     */
    public static PatFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        PatFragment patFragment = new PatFragment();
        patFragment.setArguments(bundle);
        return patFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_pat;
    }

    @Override
    protected void initView(Bundle arguments) {
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        initRxbus();

        Display display = _mActivity.getWindowManager().getDefaultDisplay();
        mAdapter = new DiscoveryRecommendAdapter(display);
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rvContent.setItemAnimator(null);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with position 1 first fully visible in either column, the
                // decorations are recomputed. The staggered layout can move items between spans
                // near the top, and AbSpacesItemDecoration picks its offsets by span index.
                int[] first = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(first);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (first[0] == 1 || first[1] == 1)) {
                    recyclerView.invalidateItemDecorations();
                }
            }
        });
        rvContent.setLayoutManager(staggeredGridLayoutManager);
        // Offsets are in pixels: 30 on a column's outer edge and on top, 10 on its inner edge.
        rvContent.addItemDecoration(new AbSpacesItemDecoration(30, 10));
        rvContent.setAdapter(mAdapter);
        // The adapter is bound to the RecyclerView before load-more is set up, because
        // disableLoadMoreIfNotFullPage checks whether the bound list fills the screen.
        mAdapter.bindToRecyclerView(rvContent);
        mAdapter.setEnableLoadMore(true);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DiscoveryDataBean item = (DiscoveryDataBean) adapter.getItem(position);
                if (item != null) {

                    // The first image's URL is sent as iconUrl, so a tapped item needs at least
                    // one image in its body.
                    ARouter.getInstance().build("/discovery/other/DetailPatActivity")
                            .withString("id", item.getMsgId())
                            .withString("title", item.getBody().getText())
                            .withString("iconUrl", item.getBody().getImages().get(0).getOurl())
                            .withString("userName", item.getNickname())
                            .withString("userUrl", item.getPicUrl())
                            .navigation();
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (rvContent != null) {
                    rvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Example: with countPage 3, mPage 3 ends load-more, while mPage 2
                            // moves to 3 and fetches page 3. The 200 ms post runs this after the
                            // current layout pass.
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

    /**
     * With a token, it posts the IM login as request id 2, sending the same Authorization map as
     * both params and headers, and setIMData handles the result. Without a token, it opens the
     * login screen instead.
     */
    private void isLike() {

        if (OkGoUtil.getToken() != null) {
            Map<String, Object> headers = new LinkedHashMap<>();
            headers.put("Authorization", OkGoUtil.getToken());
            mPresenter.postData("https://api-platform.example", 2, DiscoveryApi.DISCOVERY_IM_LOGIN, DiscoveryIMTokenBean.class, headers, headers, false);
            return;
        }
        ARouter.getInstance().build("/ui/login/LoginRvActivity")
                .navigation();
        return;
    }

    private void initRxbus() {
        // Events are observed on a new thread, so the refresh is posted back through rvContent to
        // run on the UI thread. The null check skips events that arrive after the views are
        // unbound.
        RxBus.tObservable(PostPatEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<PostPatEvent>(disposable) {

                    @Override
                    public void onNext(PostPatEvent event) {
                        if (rvContent != null) {
                            rvContent.post(new Runnable() {
                                @Override
                                public void run() {
                                    onFresh();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        onFresh();
    }

    private void onFresh() {
        mPage = 1;
        geDataList(mPage);
    }

    /**
     * The Authorization header is added only when a token exists, so the request goes out without
     * it otherwise. The type parameter is fixed at 2, and the result arrives as id 0.
     */
    private void geDataList(int page) {

        Map<String, Object> headers = new LinkedHashMap<>();
        String token = OkGoUtil.getToken();
        if (token != null) {
            headers.put("Authorization", token);
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("page", page);
        params.put("type", 2);
        mPresenter.postData("https://api-platform.example", 0, DiscoveryApi.DISCOVERY_UNAUTH_LIST, DiscoveryRecommendBean.class, params, headers, false);

    }

    @Override
    public void onShowResult(int id, BaseBean bean) {
        // The pull-to-refresh indicator stops on every result, whatever its id.
        mSimpleRefreshLayout.onRefreshComplete();
        switch (id) {
            case 0:
                processData((DiscoveryRecommendBean) bean);
                break;
            // After a praise is added or removed, the feed reloads from page 1 so the item shows
            // its new praise state.
            case 3:
                onFresh();
                break;
            case 4:
                onFresh();
                break;
            case 2:
                setIMData((DiscoveryIMTokenBean) bean);
                break;

            default:
                break;
        }
    }

    @Override
    public void onShowError(String errMsg, int id) {
        super.onShowError(errMsg, id);
        mSimpleRefreshLayout.onRefreshComplete();
        // Only load-more pages roll back. Example: if page 3 fails, mPage returns to 2 and the
        // next load-more asks for page 3 again. A failed page 1 leaves the current list in place.
        if (mPage > 1) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    private void setIMData(DiscoveryIMTokenBean bean) {

        // An isPraise of "0" sends a praise add (id 3), and any other value sends a delete (id 4).
        // Both send the IM access_token and the message id.
        if ("0".equals(itemDatabean.getIsPraise())) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("access_token", bean.getData());
            map.put("messageId", itemDatabean.getMsgId());
            mPresenter.postData(3, DiscoveryApi.DISCOVERY_PRAISE_ADD, BaseBean.class, map, false);
        } else {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("access_token", bean.getData());
            map.put("messageId", itemDatabean.getMsgId());
            mPresenter.postData(4, DiscoveryApi.DISCOVERY_PRAISE_DELETE, BaseBean.class, map, false);
        }

    }

    private void processData(DiscoveryRecommendBean bean) {
        // Page 1 replaces the list and sets the page limit; later pages are appended and clear the
        // load-more spinner.
        if (mPage == 1) {
            countPage = bean.getData().getPageSize();
            mAdapter.setNewData(bean.getData().getList());
            int totalCount = bean.getData().getTotalCount();

        } else {
            mAdapter.addData(bean.getData().getList());
            mAdapter.loadMoreComplete();
        }
    }

    public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int left;
        private int right;

        public AbSpacesItemDecoration(int left,int right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            parent.getChildAdapterPosition(view);
            // 按所在列交换左右间距
            int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            // Even spans get left/right as given and odd spans get them swapped. With 30 and 10,
            // both outer edges get 30 and the space between the columns is 10 + 10 = 20. The top
            // margin reuses left.
            if (spanIndex % 2 == 0) {
                outRect.left = left;
                outRect.right = right;
            }else{
                outRect.left = right;
                outRect.right = left;
            }
            outRect.top = left;
        }
    }

    @Override
    public void onRefresh() {
        onFresh();
    }
}
