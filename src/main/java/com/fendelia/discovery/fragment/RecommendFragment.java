/*
 * Shows a two-column staggered grid of recommended posts with pull-to-refresh and paging, and
 * opens a text or video detail screen when an item is tapped. onFresh resets mPage to 1 and
 * geDataList posts the page request. onShowResult dispatches by request type: 0 feeds processData,
 * 2 carries an IM token into setIMData, and 3 or 4 (like added or removed) reload from page 1.
 * isLike starts the like chain by fetching that token, and setIMData then picks add or delete from
 * itemDatabean. mPage and countPage are shared by refresh, load-more and error handling.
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
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.fendelia.discovery.R;
import com.fendelia.discovery.R2;
import com.fendelia.discovery.adapter.DiscoveryRecommendAdapter;
import com.fendelia.discovery.bean.DiscoveryIMTokenBean;
import com.fendelia.discovery.bean.DiscoveryRecommendBean;
import com.fendelia.discovery.presenter.DiscoveryPresenter;
import com.valnotec.video.activity.TriListActivity;
import com.valnotec.video.bean.circle.DiscoveryDataBean;
import com.selvonix.okgo.OkGoUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RecommendFragment extends BaseFragment<DiscoveryPresenter>
        implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {

    @BindView(R2.id.rv_content)
    RecyclerView rvContent;
    @BindView(R2.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;

    /**
     * 页码
     */
    private int mPage;
    /**
     * 总页数
     */
    private int countPage;
    private DiscoveryRecommendAdapter mRecommendAdapter;

    public static RecommendFragment getInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        RecommendFragment recommendFragment = new RecommendFragment();
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    public int getViewLayout() {
        return R.layout.fragment_recommend;
    }


    @Override
    protected void initView(Bundle extras) {
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(_mActivity));
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        Display display = _mActivity.getWindowManager().getDefaultDisplay();

        mRecommendAdapter = new DiscoveryRecommendAdapter(display);
        //设置分成布局管理器
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);

        // With no item animator, data changes are applied without animation.
        rvContent.setItemAnimator(null);
        rvContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Holds the first fully visible position for each column; the size 2 matches the
                // span count given to the layout manager.
                int[] first = new int[2];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(first);
                // When scrolling stops with item 1 fully visible in either column, decorations are
                // invalidated so getItemOffsets runs again. The side offsets depend on each item's
                // span index, which can change when the grid lays out again near the top.
                if (newState == RecyclerView.SCROLL_STATE_IDLE &&
                        (first[0] == 1 || first[1] == 1)) {
                    recyclerView.invalidateItemDecorations();
                }
            }

        });
        rvContent.setLayoutManager(staggeredGridLayoutManager);
        // 30 is the outer side and top spacing and 10 is the inner side spacing; the arithmetic is
        // in AbSpacesItemDecoration.
        rvContent.addItemDecoration(new AbSpacesItemDecoration(30, 10));
        rvContent.setAdapter(mRecommendAdapter);

        mRecommendAdapter.bindToRecyclerView(rvContent);
        // Load-more is switched on, then off again while the loaded items do not fill a full page.
        mRecommendAdapter.setEnableLoadMore(true);
        mRecommendAdapter.disableLoadMoreIfNotFullPage();
        mRecommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DiscoveryDataBean itemDatabean = (DiscoveryDataBean) adapter.getItem(position);
                if (itemDatabean != null) {
                    //跳入文本详情页
                    if ("2".equals(itemDatabean.getBody().getType())) {
                        // get(0) needs the post's images list to hold at least one entry; the
                        // text, author name and avatar are passed along with it.
                        ARouter.getInstance().build("/discovery/other/DetailPatActivity")
                                .withString("id", itemDatabean.getMsgId())
                                .withString("title", itemDatabean.getBody().getText())
                                .withString("iconUrl", itemDatabean.getBody().getImages().get(0).getOurl())
                                .withString("userName", itemDatabean.getNickname())
                                .withString("userUrl", itemDatabean.getPicUrl())
                                .navigation();

                    //跳入视频详情页
                    } else if ("4".equals(itemDatabean.getBody().getType())) {
                        // A type "4" post opens the video list screen with a one-item list holding
                        // just this post; other types do nothing.
                        List<DiscoveryDataBean> list = new ArrayList<>();
                        list.add(itemDatabean);
                        startActivity(TriListActivity.getIntent(_mActivity, 0, 0, list, false));
                    }
                }
            }
        });

        mRecommendAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The check skips posting when the view is already unbound. After the 200 ms
                // delay, the same page-count test as onLoadMoreRequested decides between ending
                // paging and fetching the next page.
                if (rvContent != null) {
                    rvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPage >= countPage) {
                                mRecommendAdapter.loadMoreEnd();
                            } else {
                                mPage += 1;
                                geDataList(mPage);
                            }
                        }
                    }, 200);
                }
            }
        }, rvContent);

    }


    /**
     * 点赞获取IM token 获取之后再请求点赞接口
     */
    private void isLike() {
        // Only a user with a token sends the IM token request. The same map is passed as both
        // params and headers, and its type 2 response reaches setIMData.
        if (OkGoUtil.getToken() != null) {
            Map<String, Object> headers = new LinkedHashMap<>();
            headers.put("Authorization", OkGoUtil.getToken());
            mPresenter.postData("https://service.example", 2,
                    "https://service.example/api/auth/jwt/imi/login", DiscoveryIMTokenBean.class, headers, headers,
                    false);
        }
    }


    @Override
    protected void loadData(Bundle savedInstanceState) {
        onFresh();
    }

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
        // The list is sent through postData as request type 0; without a token it goes out with no
        // Authorization header.
        mPresenter.postData("https://service.example", 0,
                "https://service.example/api/im/msg/app/unauth/hotMsg/list", DiscoveryRecommendBean.class, params,
                headers, false);

    }

    @Override
    public void onShowResult(int type, BaseBean data) {
        // Stops the refresh spinner on every response, including token and like responses.
        mSimpleRefreshLayout.onRefreshComplete();
        switch (type) {
            case 0:
                DiscoveryRecommendBean bean = (DiscoveryRecommendBean) data;
                processData(bean);
                break;
            case 2:
                //获取到IMToken 以后
                DiscoveryIMTokenBean imTokenBean = (DiscoveryIMTokenBean) data;
                setIMData(imTokenBean);
                break;
            // A like added (3) or removed (4) reloads the whole list from page 1.
            case 3:
                onFresh();
                break;
            case 4:
                onFresh();
                break;
            default:
                break;
        }
    }

    @Override
    public void onShowError(String msg, int type) {
        super.onShowError(msg, type);
        mSimpleRefreshLayout.onRefreshComplete();
        // A failed load-more is rolled back so the next scroll retries it: failing on page 4 sets
        // mPage back to 3, and the retry asks for page 4. A page-1 failure only stops the spinner.
        if (mPage > 1 && mRecommendAdapter.isLoading()) {
            mPage--;
            mRecommendAdapter.loadMoreFail();
        }
    }


    /**
     * 设置IM平台数据
     * 点赞/取消
     *
     * @param bean
     */
    private void setIMData(DiscoveryIMTokenBean bean) {
        String likeStatus = itemDatabean.getIsPraise();
        //0  没点赞  1 点过赞
        if ("0".equals(likeStatus)) {
            //点赞
            Map<String, Object> params = new LinkedHashMap<>();
            // The IM token from the type 2 response goes in the body as access_token; this
            // postData overload takes no base URL or headers.
            params.put("access_token", bean.getData());
            params.put("messageId", itemDatabean.getMsgId());
            mPresenter.postData(3, "https://messaging.example/b/circle/msg/praise/add", BaseBean.class, params, false);
        } else {
            //取消点赞
            Map<String, Object> params = new LinkedHashMap<>();
            params.put("access_token", bean.getData());
            params.put("messageId", itemDatabean.getMsgId());
            mPresenter.postData(4, "https://messaging.example/b/circle/msg/praise/delete", BaseBean.class, params, false);
        }
    }

    /**
     * Item whose like state setIMData reads: its isPraise value picks add or delete, and its msgId
     * names the message.
     */
    private DiscoveryRecommendBean.DataBeanX.DataBean itemDatabean;

    private void processData(DiscoveryRecommendBean bean) {
        if (mPage == 1) {
            //更新总页数
            countPage = bean.getData().getPageSize();
            mRecommendAdapter.setNewData(bean.getData().getList());
            //如果是0  获取默认图
            if (bean.getData().getTotalCount() == 0) {
                mRecommendAdapter.setEmptyView(getEmptyView(rvContent, R.drawable.icon_no_publish, null, null));
                mRecommendAdapter.notifyDataSetChanged();
            }
        } else {
            // Later pages are appended, then the load-more footer is closed so the adapter can ask
            // for the next page.
            mRecommendAdapter.addData(bean.getData().getList());
            mRecommendAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // With countPage 2, mPage 2 ends paging, while mPage 1 becomes 2 and page 2 is requested.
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
     * 自定义ItemDecoration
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
            int position = parent.getChildAdapterPosition(view);
            // The cast only holds under a StaggeredGridLayoutManager, which initView sets on
            // rvContent.
            StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();

            // With (30, 10), span 0 gets left 30 and right 10, and span 1 gets left 10 and right
            // 30. Both outer edges therefore get 30 and the columns sit 20 apart. Every item also
            // gets 30 on top, because top reuses left.
            if (lp.getSpanIndex() % 2 == 0) {
                outRect.left = left;
                outRect.right = right;
            } else {
                outRect.left = right;
                outRect.right = left;
            }
            outRect.top = left;
        }
    }
}
