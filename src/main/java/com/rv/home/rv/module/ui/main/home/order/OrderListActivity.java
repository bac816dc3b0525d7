/*
 * Shows the user's orders as five tabs: a five-column RecyclerView menu of titles sits above a
 * ViewPager that holds one fragment per order type, and each page index equals its TYPE_ constant,
 * 0 to 4. Selection stays in step both ways: a menu tap moves the pager, and a page change,
 * whether swiped or set in code, marks the menu item. initView resolves menuPosition first, then
 * initViewpager applies it, and initRecyclerView must run before that so menuAdapter exists.
 * Activity results go to whichever fragment is current, and the pending-payment fragment can
 * change tabs through switchListener.
 */
package com.rv.home.rv.module.ui.main.home.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.horizontal.GallerySnapHelper;
import com.fenvolia.wrapper.weight.horizontal.SpaceItemDecoration;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.adapter.OrderMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单
 */
@Route(path = "/order/OrderListActivity")
public class OrderListActivity extends BaseStatusActivity<PickerPresenter> {
    //订单类型 0:待付款 1:待出行 2:出行中 3: 已完成 4: 全部订单
    public static final int TYPE_FOR_PAYMENT = 0;
    public static final int TYPE_TO_TRAVEL = 1;
    public static final int TYPE_HAVE_TO_TRAVEL = 2;
    public static final int TYPE_COMPLETED = 3;
    public static final int TYPE_ALL_ORDER = 4;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.order_viewPager)
    ViewPager mViewPager;
    /**
     * Holds the five fragments; onActivityResult asks it for the one currently shown.
     */
    private TabAdapter mAdapter;
    private OrderMenuAdapter menuAdapter;
    /**
     * Injected from the route's "menuPosition" extra; initView takes the "position" extra
     * (getIntent and the other routes) over it when there is one.
     */
    @Autowired()
    int menuPosition;

    /**
     * Builds a launch intent whose "position" extra picks the opening tab, and initView reads that
     * extra first; for example getIntent(ctx, TYPE_COMPLETED) opens on the completed list, page 3.
     */
    public static Intent getIntent(Context context, int position) {
        return new Intent(context, OrderListActivity.class).putExtra("position", position);
    }


    @Override
    protected int setLayout() {
        return R.layout.rv_act_order_list;
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        // Without either extra this is tab 0, the pending payment list.
        menuPosition = intent.getIntExtra("position", menuPosition);
        titleView.setTitle(mActivity.getString(R.string.rv_my_order));
        // Order matters: initViewpager calls menuAdapter.setSelectItem, so the menu adapter has to
        // be created before it.
        initRecyclerView();
        initViewpager();
    }

    private void initRecyclerView() {
        // Five spans for five titles, so each tab gets one column on a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
         menuAdapter = new OrderMenuAdapter();
        recyclerView.setAdapter(menuAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        GallerySnapHelper helper = new GallerySnapHelper();
        helper.attachToRecyclerView(recyclerView);

        List<String> mDatas = new ArrayList<>();
        mDatas.add(mActivity.getString(R.string.rv_order_for_payment));
        mDatas.add(mActivity.getString(R.string.rv_order_to_travel));
        mDatas.add(mActivity.getString(R.string.rv_order_have_travel));
        mDatas.add(mActivity.getString(R.string.rv_order_completed));
        mDatas.add(mActivity.getString(R.string.rv_order_all_order));
        // The title order must match getListFragment, because a menu index is used directly as a
        // pager index.
        menuAdapter.setNewData(mDatas);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping item 2 selects the third title and shows HaveToTravelFragment; the
                // onPageSelected that follows sets the same selection again.
                menuAdapter.setSelectItem(position);
                mViewPager.setCurrentItem(position);
            }
        });
    }

    //ViewPageComponent 相应的适配器
    private void initViewpager() {
        mAdapter = new TabAdapter<BaseFragment>(getSupportFragmentManager(), getListFragment());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                menuAdapter.setSelectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // A limit equal to the page count (five) keeps every fragment alive instead of rebuilding
        // its list when a distant tab is visited.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        // Applies the starting tab to both views directly rather than relying on the page listener
        // to mark the menu.
        menuAdapter.setSelectItem(menuPosition);
        mViewPager.setCurrentItem(menuPosition);
    }

    private List<BaseFragment> getListFragment() {
        List<BaseFragment> fragmentList = new ArrayList<>();
        // Only the pending-payment fragment gets the listener, which lets it jump to another tab;
        // switchListener is set by a field initializer, so it already has a value when this runs
        // during initView.
        fragmentList.add(ForPaymentFragment.getInstance(TYPE_FOR_PAYMENT,switchListener));
        fragmentList.add(ToTravelFragment.getInstance(TYPE_TO_TRAVEL));
        fragmentList.add(HaveToTravelFragment.getInstance(TYPE_HAVE_TO_TRAVEL));
        fragmentList.add(CompletedFragment.getInstance(TYPE_COMPLETED));
        fragmentList.add(AllOrderFragment.getInstance(TYPE_ALL_ORDER));
        return fragmentList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results only to the fragment on screen; the other pages don't receive them.
        BaseFragment fragment = (BaseFragment) mAdapter.getCurrentFragment();
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    public SwitchListener switchListener = new SwitchListener() {
        @Override
        public void switchTab(int position) {
            // The guards skip the switch if it is called before initView has created the adapter
            // or the pager is bound.
            if(menuAdapter!=null&&mViewPager!=null){
                menuAdapter.setSelectItem(position);
                mViewPager.setCurrentItem(position);
            }
        }
    };

    /**
     * Callback that a child fragment uses to ask the activity to show the tab at a given index, 0
     * to 4.
     */
    public interface SwitchListener{
        public void switchTab(int position);
    }


    @Override
    public void onShowResult(int type, BaseBean response) {

    }

}
