/*
 * Shows short videos in a two-column staggered grid with pull-to-refresh and paged loading. A
 * first load, a pull-down gesture and each PostVideoEvent on the bus all go through onFresh, which
 * resets mPage to 1 and requests that page through the presenter. Reaching the end of the list
 * raises mPage, up to countPage, and requests the next page. Results come back through
 * onShowResult, and processData replaces the list for page 1 or appends to it for later pages. A
 * failed later page rolls mPage back so the same page is asked for again.
 */
package com.fendelia.discovery.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.fendelia.discovery.R;
import com.fendelia.discovery.R2;
import com.fendelia.discovery.adapter.DiscoveryShortVideoAdapter;
import com.fendelia.discovery.event.PostVideoEvent;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.valnotec.video.activity.TriListActivity;
import com.valnotec.video.bean.circle.DiscoveryVideoBean;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShortVideoFragment extends BaseFragment<DiscoveryPresenter>
        implements SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R2.id.rv_content)
    RecyclerView                  rvContent;
    @BindView(R2.id.refresh)
    SimpleRefreshLayout           mSimpleRefreshLayout;           //下拉刷新
    /**
     * Page most recently requested; set to 1 on every refresh.
     */
    private int                   mPage;                          //页数
    /**
     * Upper bound for load-more, taken from the first page's pageSize field.
     */
    private int                   countPage;                      //总页数
    private DiscoveryShortVideoAdapter mAdapter;                       //adapter
    /**
     * Key under which getInstance stores the type argument in the fragment's bundle.
     */
    private final static String ARGUMENT = "type";

    public static ShortVideoFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT,type);
        ShortVideoFragment fragment = new ShortVideoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_short_video;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        initRxbus();

        mAdapter = new DiscoveryShortVideoAdapter();
        // Two columns that scroll vertically; the decoration below relies on this span count.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // With no item animator, data changes redraw without change animations.
        rvContent.setItemAnimator(null);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Sized 2 to match the span count, one slot per column.
                int[] first = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(first);
                // When scrolling stops with position 1 fully visible first in either column,
                // offsets are recomputed so span-based spacing follows items that moved to the
                // other column.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (first[0] == 1 || first[1] == 1)) {
                    recyclerView.invalidateItemDecorations();
                }
            }
        });


        rvContent.setLayoutManager(staggeredGridLayoutManager);
        // 30 px for the outer edges and top, 10 px for the inner edge of each column.
        rvContent.addItemDecoration(new AbSpacesItemDecoration(30, 10));
        rvContent.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(rvContent);
        mAdapter.setEnableLoadMore(true);
        // Turns load-more off when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List list = adapter.getData();
                if (list != null && list.size() > 0) {
                    // Passes the clicked position, the current page and the loaded list; an empty
                    // list opens nothing.
                    startActivity(TriListActivity.getIntent(_mActivity,position,mPage, list, true));
                }
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (rvContent != null) {
                    // A null view skips the request; otherwise the page check runs after 200 ms.
                    rvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // For example, with countPage 3, mPage 3 ends loading, while mPage 2
                            // becomes 3 and page 3 is requested.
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

  private void initRxbus() {
    // Events arrive on a new thread, so the refresh is posted to the main looper before it touches
    // the adapter.
    RxBus.tObservable(PostVideoEvent.class)
            .observeOn(Schedulers.newThread())
            .subscribe(new Observer<PostVideoEvent>(disposable) {
              @Override
              public void onNext(PostVideoEvent t) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                  @Override
                  public void run() {
                    onFresh();
                  }
                });
              }
            });
  }

    @Override
    protected void loadData(Bundle savedInstanceState) {
       onFresh();
    }


  /**
   * 刷新
   */
  private void onFresh() {
    mPage = 1;
    geDataList(mPage);
  }

  private void geDataList(int page) {
        Map<String, Object> headers = new LinkedHashMap<>();
        // The Authorization header is added only when a token exists.
        if (OkGoUtil.getToken() != null) {
            headers.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        // The page number and a fixed type value are sent as parameters.
        params.put("page", page);
        params.put("type", 4);
        mPresenter.postData("https://api.platform.example",0, "https://api.platform.example/api/im/msg/app/unauth/list", DiscoveryVideoBean.class, params, headers, false);
    }

    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        // Only a failed load-more step is undone. For example, if page 3 fails, mPage drops to 2,
        // so the next load-more asks for page 3 again.
        if (mPage > 1 && mAdapter.isLoading()) {
            mPage--;
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onShowResult(int type, BaseBean baseBean) {
        // The refresh indicator is stopped on every result, including load-more pages.
        mSimpleRefreshLayout.onRefreshComplete();
        processData((DiscoveryVideoBean) baseBean);
    }


    /**
     * Spacing is mirrored between columns. With 30 and 10, the left column gets 30 outside and 10
     * inside, the right column 10 inside and 30 outside, so the gap between columns is 20 px.
     */
    public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int left;
        private int right;

        public AbSpacesItemDecoration(int left, int right) {
            this.left = left;
            this.right = right;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            parent.getChildAdapterPosition(view);
            // The cast requires the staggered grid layout manager; an even span index is the left
            // column.
            if (((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex() % 2 == 0) {
                outRect.left = left;
                outRect.right = right;
            } else {
                outRect.left = right;
                outRect.right = left;
            }
            // The top spacing reuses the left value.
            outRect.top = left;
        }
    }

    private void processData(DiscoveryVideoBean shortVideoBean ){
        // Page 1 replaces the data and sets countPage; later pages append and release the
        // load-more state.
        if (mPage == 1) {
            countPage = shortVideoBean.getData().getPageSize();
            mAdapter.setNewData(shortVideoBean.getData().getList());
            shortVideoBean.getData().getTotalCount();
        } else {
            mAdapter.addData(shortVideoBean.getData().getList());
            mAdapter.loadMoreComplete();
        }

    }
    /**
     * Called by the refresh layout on a pull-down gesture.
     */
    @Override
    public void onRefresh() {
        onFresh();
    }

}
