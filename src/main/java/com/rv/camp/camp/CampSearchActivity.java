/*
 * Search screen that lists camp sites matching a typed keyword in a two-column grid, page by page.
 * A search tap trims the keyword, resets mPage to 1 and asks the presenter for that page under
 * request code 0. The reply comes back through onShowResult into processData, which replaces the
 * list for page 1 and appends for later pages. The load-more callback raises mPage until it
 * reaches countPage, and onShowError rolls back a failed load-more page. Tapping an item routes to
 * the detail screen with the item id and the coordinates this screen was launched with.
 */
package com.rv.camp.camp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.camp.R;
import com.rv.camp.R2;
import com.rv.camp.adapter.CampListAdapter;
import com.rv.camp.bean.CampListBean;
import com.rv.camp.presenter.CampPresenter;

import java.util.LinkedHashMap;
import java.util.Map;

public class CampSearchActivity extends BaseStatusActivity<CampPresenter> implements BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R2.id.et_search)
    EditText etSearch;
    @BindView(com.rv.camp.R2.id.rv_content)
    RecyclerView rvContent;
    /**
     * Launch coordinates read in initView; they go only to the detail screen on item click and are
     * never part of the search query.
     */
    private double latLatitude = 0;
    private double lonLongitude;
    /**
     * Page most recently requested: 1 after a new search, raised by load-more, lowered again when
     * a load-more request fails.
     */
    private int mPage;
    private CampListAdapter campAdapter;
    /**
     * Total page count taken from the first-page response; load-more stops once mPage reaches it.
     */
    private int countPage;
    /**
     * Last trimmed keyword, reused by load-more so later pages keep the same filter.
     */
    private String content;


    public static Intent getIntent(Context context, double lat, double lng) {
        // The extra keys here must match the ones initView reads; a missing extra reads back as 0.
        return new Intent(context, CampSearchActivity.class).putExtra("latLatitude", lat).putExtra("lonLongitude", lng);
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_camp_search;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        showTitle(false);
        latLatitude = intent.getDoubleExtra("latLatitude", 0);
        lonLongitude = intent.getDoubleExtra("lonLongitude", 0);
        campAdapter = new CampListAdapter();
        // With no item animator, setNewData, addData and notifyDataSetChanged redraw rows without
        // change animations.
        rvContent.setItemAnimator(null);
        rvContent.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // Here the first argument becomes each item's outer side gap and the second the inner side
        // gap plus the top and bottom gap.
        rvContent.addItemDecoration(new AbSpacesItemDecoration(20, 10));
        rvContent.setAdapter(campAdapter);
        // The adapter shows this empty view while it holds no items, which includes the time
        // before any search.
        campAdapter.setEmptyView(getEmptyView(rvContent, R.drawable.icon_search_no_result, null, null));
        campAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CampListBean.DataBeanX.DataBean item = (CampListBean.DataBeanX.DataBean) adapter.getItem(position);
                // The detail screen is reached by its router path; it gets the camp id plus the
                // coordinates this screen was launched with.
                ARouter.getInstance().build("/camp/camp/CampDetailActivity")
                        .withString("id", item.getId())
                        .withDouble("longitude", lonLongitude)
                        .withDouble("latitude", latLatitude).navigation();
            }
        });
        // Passing rvContent attaches the load-more footer to this list. Example with countPage 3:
        // scrolling loads page 2, then page 3, and the next scroll calls loadMoreEnd.
        campAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The view is checked for null because the callback can arrive after the views are
                // unbound; the 200 ms post delays the page check and the request.
                if (rvContent != null) {
                    rvContent.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mPage >= countPage) {
                                campAdapter.loadMoreEnd();
                            } else {
                                mPage++;
                                getCampList(mPage, content);
                            }

                        }
                    }, 200);
                }
            }
        }, rvContent);
    }


    @OnClick({R2.id.iv_back, R2.id.tv_search})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_search) {
            //输入内容 根据关键字筛选
            content = etSearch.getText().toString().trim();
            // A blank keyword shows a hint and sends no request, so the current list and mPage
            // stay as they were.
            if (TextUtils.isEmpty(content)) {
                showToast(mActivity.getString(R.string.not_search_hint));
                return;
            }
            loadDataList(content);
        }
    }

    private void loadDataList(String key) {
        // Every new search starts again from page 1, so processData replaces the old results
        // instead of appending to them.
        mPage = 1;
        getCampList(mPage, key);
    }

    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        // Only a failed load-more is rolled back, so the next scroll retries the same page.
        // Example: page 3 fails, mPage returns to 2 and the next load-more asks for page 3 again.
        // A page-1 failure leaves mPage at 1.
        if (mPage > 1 && campAdapter.isLoading()) {
            mPage--;
            campAdapter.loadMoreFail();
        }
    }

    @Override
    public void onShowResult(int requestCode, BaseBean result) {
        // 0 is the only request code getCampList uses.
        if (requestCode == 0) {
            processData((CampListBean) result);
        }
    }

    private void processData(CampListBean bean) {
        if (mPage == 1) {
            // A new search with no matches clears the earlier results, puts back the empty view
            // and returns before the page count or the list is updated.
            if (bean.getData().getTotalCount() == 0) {
                campAdapter.getData().clear();
                campAdapter.notifyDataSetChanged();
                campAdapter.setEmptyView(getEmptyView(rvContent, R.drawable.icon_search_no_result, null, null));
                return;
            }
            countPage = bean.getData().getTotalPage();
            if (bean.getData().getData() != null) {
                campAdapter.setNewData(bean.getData().getData());
            }
        } else {
            // A later page is appended when present, and loadMoreComplete runs even when it is
            // absent so the footer resets and the next scroll can fire again.
            if (bean.getData().getData() != null) {
                campAdapter.addData(bean.getData().getData());
            }
            campAdapter.loadMoreComplete();
        }
    }

    private void getCampList(int page, String content) {
        // pageNo is always sent, and keyWord only when non-empty. The last argument to getData is
        // true only for the first page.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("pageNo", page);
        if (!TextUtils.isEmpty(content)) {
            map.put("keyWord", content);
        }
        mPresenter.getData("https://api.example/api/campsite/", 0, "https://api.example/api/campsite/campsiteShop/app/unauth/shops", CampListBean.class, map, page == 1 ? true : false);
    }

    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * Gives the grid cells their gaps; even adapter positions are treated as the left column.
     */
    public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int left;
        private int right;

        /**
         * space1 goes on each cell's outer side and space2 on its inner side, top and bottom.
         */
        public AbSpacesItemDecoration(int space1, int space2) {
            this.left = space1;
            this.right = space2;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            // An even adapter position, the left column, gives left/right; an odd one mirrors it. Top
            // and bottom always use the second spacing. For (20, 10) that is 20/10 or 10/20
            // horizontally and 10 vertically.
            if (parent.getChildAdapterPosition(view) % 2 == 0) {
                outRect.left = left;
                outRect.right = right;
                outRect.bottom = right;
                outRect.top = right;
            } else {
                outRect.left = right;
                outRect.right = left;
                outRect.bottom = right;
                outRect.top = right;
            }
        }
    }
}
