/*
 * Shows a paged two-column grid of goods for one goods type, requested through the presenter with
 * the launch coordinates. mPage holds the next page to request. onFresh resets it to 1, getCarList
 * sends it, and processData either replaces the list (page 1) or appends to it, then increments
 * mPage. Pull-to-refresh, the adapter's load-more callback and the type picker dialog all lead to
 * getCarList, and every reply comes back through onShowResult under tag 1. countPage, read from
 * the page-1 reply, stops load-more once mPage passes it.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.CommonKeyValueBean;
import com.fenvolia.wrapper.inter.OnViewHolder;
import com.fenvolia.wrapper.util.LocationManager;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshLayout;
import com.fenvolia.wrapper.weight.refresh.SimpleRefreshView;
import com.rv.component.dialog.RecyclerViewDialog;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.adapter.GoodsListAdapter;
import com.rv.home.rv.module.ui.main.home.bean.GoodsListBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/main/home/GoodsListActivity")
public class GoodsListActivity extends BaseStatusActivity<CommonPresenter> implements BaseQuickAdapter.RequestLoadMoreListener, SimpleRefreshLayout.OnSimpleRefreshListener {
    @Autowired
    String title;
    @Autowired
    double mLat;
    @Autowired
    double mLon;
    @Autowired
    int goodsType;
    @Autowired
    String goodsTypeName;


    /**
     * Total page count from the latest page-1 reply. onLoadMoreRequested stops paging once mPage
     * exceeds it, and it is not reset on refresh until the new page 1 arrives.
     */
    private int countPage;
    public GoodsListAdapter mAdapter;
    /**
     * Next page to request, starting at 1. It is incremented only in processData, so a failed
     * request leaves it unchanged and the same page is asked for again.
     */
    private int mPage;

    @BindView(R.id.ry_home_hot_store)
    RecyclerView recyclerView;
    private LocationManager locationManager;
    private String type = null;
    /**
     * Choices for the type dialog. Each key is parsed with Integer.valueOf into goodsType when
     * picked, so keys must be numeric strings.
     */
    private List<CommonKeyValueBean> recommendTypeList = new ArrayList<>();
    @BindView(R.id.refresh)
    SimpleRefreshLayout mSimpleRefreshLayout;
    @BindView(R.id.tv_home_recommend_text)
    TextView tv_home_recommend_text;
    @BindView(R.id.tv_camp_type)
    LinearLayout tv_camp_type;

    @Override
    protected void initView(Bundle bundle, TitleView titleView, Intent intent) {
        // Empty or missing extras fall back to fixed defaults. goodsType has no such fallback and
        // keeps whatever value the injector left, which is 0 for an int field never set.
        if (TextUtil.isEmpty(title)) {
            title = "商品列表";
        }
        if (TextUtil.isEmpty(goodsTypeName)) {
            goodsTypeName = "房车";
        }
        tv_home_recommend_text.setText(goodsTypeName);
        recommendTypeList.add(new CommonKeyValueBean("1", "房车"));
        recommendTypeList.add(new CommonKeyValueBean("2", "机车"));
        recommendTypeList.add(new CommonKeyValueBean("3", "游艇"));
        titleView.setTitle(title);
        mSimpleRefreshLayout.setHeaderView(new SimpleRefreshView(mActivity));
        // Pull-to-refresh calls onRefresh, which restarts from page 1 through onFresh.
        mSimpleRefreshLayout.setOnSimpleRefreshListener(this);
        // Creates mAdapter, which onShowError, processData and the load-more callback dereference
        // without a null check.
        initRecyclerView();

    }

    //获取房车列表
    private void getCarList() {
        // LinkedHashMap keeps the parameters in insertion order. For example, the first page of
        // type 2 sends page=1, limit=10, lat, lon, goodsType=2.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("page", mPage);
        map.put("limit", 10);
        map.put("lat", mLat);
        map.put("lon", mLon);
        map.put("goodsType", goodsType);

        // Tag 1 has to match the case in onShowResult, or the reply is dropped.
        mPresenter.getData("https://api.example/vehicle/", 1, ApiConfig.HTTP_URL_CAR_GOODS_LIST, GoodsListBean.class, map, true);
    }


    @Override
    public void onShowError(String msg, int code) {
        super.onShowError(msg, code);
        // Stops the refresh spinner on any failure. If the failure came from a load-more request,
        // the adapter's footer is also marked as failed, and mPage is not advanced.
        mSimpleRefreshLayout.onRefreshComplete();
        if (mAdapter.isLoading()) {
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void onShowResult(int tag, BaseBean t) {
        mSimpleRefreshLayout.onRefreshComplete();
        // Only tag 1 is handled. Any other tag just stops the spinner.
        switch (tag) {
            case 1:
                processData((GoodsListBean) t);
                break;
        }
    }

    private void processData(GoodsListBean goodsListBean) {
        // Page 1 replaces the adapter data and records the page count, while later pages append
        // and close the load-more footer. For example, with totalPage 3, mPage becomes 2 after
        // page 1 and 4 after page 3. The next load-more then sees 4 > 3 and ends.
        if (mPage == 1) {
            countPage = goodsListBean.getData().getTotalPage();
            mAdapter.setNewData(goodsListBean.getData().getData());
            if (goodsListBean.getData().getTotalCount() == 0) {// 判断是否有数据
                // Passing -1 as the image keeps the empty layout's own image and sets only the
                // no-goods hint.
                mAdapter.setEmptyView(getEmptyView(recyclerView, -1, mActivity.getString(R.string.not_goods_hint)));
                mAdapter.notifyDataSetChanged();
            }
            mPage++;
        } else {
            mAdapter.addData(goodsListBean.getData().getData());
            mPage++;
            mAdapter.loadMoreComplete();
        }

    }

    @Override
    protected int setLayout() {
        return R.layout.activity_goods_list;
    }

    @Override
    protected void loadData(Bundle bundle, Intent intent) {
        onFresh();
    }

    private void onFresh() {
        // Setting page 1 makes processData treat the reply as a full replacement of the list.
        mPage = 1;
        getCarList();
    }

    private void initRecyclerView() {
        mAdapter = new GoodsListAdapter();
        // Hooking load-more to this RecyclerView makes the adapter call onLoadMoreRequested as the
        // user nears the end of the list.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        // The horizontal gap is 10 raw pixels. The vertical gap is 8 dp converted to pixels for
        // this screen.
        recyclerView.addItemDecoration(new AbSpacesItemDecoration(10, DisplayUtil.dip2px(mActivity, 8)));//竖向间距
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsListBean.DataBeanX.DataBean item = mAdapter.getItem(position);
                // Opens the detail screen for the tapped item, taken from the adapter by its
                // position.
                startActivity(CarDetailActivity.getIntent(mActivity, item));

            }
        });
    }

    @Override
    public void onRefresh() {
        onFresh();
    }


    @OnClick(R.id.tv_camp_type)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_camp_type:
                // Shows a picker over recommendTypeList. Choosing the type already shown only
                // closes the dialog and sends no request.
                new RecyclerViewDialog(mActivity) {
                    @Override
                    public void onRecyclerItemClicK(CommonKeyValueBean bean, int position) {
                        //房车1 机车2 游艇3
                        if (goodsType == Integer.valueOf(bean.getKey())) {
                            dismiss();
                            return;
                        }
                        // A new type resets paging to page 1 and updates the label, so the
                        // following request is handled as a fresh list.
                        goodsType = Integer.valueOf(bean.getKey());
                        goodsTypeName = bean.getValue();
                        mPage = 1;
                        tv_home_recommend_text.setText(goodsTypeName);
                        // The grid is cleared only when it shows rows. The page-1 reply replaces
                        // the data through setNewData either way.
                        if (recyclerView.getChildCount() > 0) {
                            recyclerView.removeAllViews();
                            mAdapter.setNewData(null);
                            mAdapter.notifyDataSetChanged();
                        }
                        getCarList();
                        dismiss();
                    }

                    @Override
                    public void onCancelClick() {
                        super.onCancelClick();
                        dismiss();
                    }
                }.setNewData(recommendTypeList).show();
                break;
        }
    }

    protected View getEmptyView(RecyclerView parent, final int imageId, final String empty) {

        // Inflates select_shop_empty under parent and fills it through the OnViewHolder callback.
        // An imageId of -1 leaves the layout's image untouched, and only the tip text is set.
        return getHelperView(parent, R.layout.select_shop_empty, new OnViewHolder() {

            @Override
            public void helper(ViewHolder holder) {
                if (imageId != -1) {
                    holder.setImageResource(R.id.iv_flag, imageId);

                }
                holder.setText(R.id.tv_tip, empty);

            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // mPage already holds the next page to load
        if (mPage > countPage) {
            // For example, with countPage 2 and mPage 3, both pages have already arrived, so the
            // footer shows its end state instead of sending a request.
            mAdapter.loadMoreEnd();
        } else {
            getCarList();
        }
    }

    /**
     * Spaces cells in the two-column grid. Odd adapter positions (right column) get a left gap and
     * even ones (left column) get a right gap, so the two gaps meet in the middle.
     */
    public class AbSpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int horizontalSpace;
        private int verticalSpace;

        /**
         * 四边间距一样大小
         */
        public AbSpacesItemDecoration(int space) {
            this(space, space);
        }

        /**
         * 四边间距不一样大小
         */
        public AbSpacesItemDecoration(int horizontalSpace, int verticalSpace) {
            this.horizontalSpace = horizontalSpace;
            this.verticalSpace = verticalSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Because -1 % 2 is -1 in Java, a view with no adapter position (-1) falls into the
            // even, right-gap branch.
            int position = parent.getChildAdapterPosition(view);
            if (position % 2 == 1) {//单数设置左间距
                outRect.left = horizontalSpace;
            } else {
                outRect.right = horizontalSpace;
            }
            // Positions 0 and 1 get only a bottom gap, while later rows get verticalSpace above
            // and below. Rows after the first are therefore 2 × verticalSpace apart, for example
            // 16 dp with the 8 dp used here.
            if (position<=1){//第一排不设置顶部间距
                outRect.bottom = verticalSpace;
            }else {
                outRect.bottom = verticalSpace;
                outRect.top = verticalSpace;
            }
        }
    }

}
