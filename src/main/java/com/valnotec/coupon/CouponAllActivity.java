/*
 * Tabbed coupon list. A three-column menu of titles sits over a ViewPager of three fragments: to
 * use, used and expired. Menu taps move the pager, and page changes move the menu highlight, so
 * the two stay in step. The starting tab comes from the "position" extra. Activity results are
 * forwarded to the current fragment, and the public switchListener lets other code change tabs.
 */
package com.valnotec.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.horizontal.GallerySnapHelper;
import com.fenvolia.wrapper.weight.horizontal.SpaceItemDecoration;
import com.valnotec.coupon.adapter.CouponMenuAdapter;
import com.valnotec.coupon.fragment.ExpiredCouponFragment;
import com.valnotec.coupon.fragment.UsedCouponFragment;
import com.valnotec.coupon.fragment.WaitCouponFragment;
import com.valnotec.coupon.presenter.CouponAllPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 优惠券列表（分页面）
 */
@Route(path = "/xxrv/coupon/CouponAllActivity")
public class CouponAllActivity extends BaseStatusActivity<CouponAllPresenter> {
    /**
     * Tab indexes. They match the order of the menu titles and the fragment list, and each is
     * passed to its fragment.
     */
    public static final int TYPE_TO_BE_USED = 0;
    public static final int TYPE_Used = 1;
    public static final int TYPE_EXPIRED = 2;

    @BindView(R.id.order_viewPager)
    ViewPager mViewPager;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CouponMenuAdapter menuAdapter;
    private TabAdapter mAdapter;
    /**
     * Starting tab index from the intent, 0 by default; it is not range-checked.
     */
    private int menuPosition;


    @Override
    protected int setLayout() {
        return R.layout.activity_coupon_all;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        menuPosition = intent.getIntExtra("position", 0);
        titleView.setTitle("优惠券");
        // Must run before initViewpager, because that method calls menuAdapter.setSelectItem.
        initRecyclerView();
        initViewpager();
    }

    private void initRecyclerView() {
        // Three columns, so all three titles fit in one row.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        menuAdapter = new CouponMenuAdapter();
        recyclerView.setAdapter(menuAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));
        GallerySnapHelper snapHelper = new GallerySnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // The title order must match getListFragment, because menu and pager share positions.
        List<String> menuTitles = new ArrayList<>();
        menuTitles.add("待使用");
        menuTitles.add("已使用");
        menuTitles.add("已过期");
        menuAdapter.setNewData(menuTitles);

        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                menuAdapter.setSelectItem(position);
                // setCurrentItem fires onPageSelected, which sets the same highlight again.
                mViewPager.setCurrentItem(position);
            }
        });
    }

    private void initViewpager() {
        mAdapter = new TabAdapter(getSupportFragmentManager(), getListFragment());
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the menu highlight in step when the user swipes pages.
                menuAdapter.setSelectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The limit equals the page count (3), so every fragment stays alive across tab switches.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        // Applies the starting tab; position 2 opens the expired tab.
        menuAdapter.setSelectItem(menuPosition);
        mViewPager.setCurrentItem(menuPosition);

    }

    /**
     * 获取优惠卷列表
     */
    private List<BaseFragment> getListFragment() {
        List<BaseFragment> mList = new ArrayList<>();
        mList.add(WaitCouponFragment.getInstance(TYPE_TO_BE_USED));
        mList.add(UsedCouponFragment.getInstance(TYPE_Used));
        mList.add(ExpiredCouponFragment.getInstance(TYPE_EXPIRED));
        return mList;
    }

    /**
     * 接口切换
     */
    public SwitchListener switchListener = new SwitchListener() {
        @Override
        public void switchTab(int position) {
            // Guards against calls made before initView has built the menu and pager.
            if (menuAdapter != null && mViewPager != null) {
                menuAdapter.setSelectItem(position);
                mViewPager.setCurrentItem(position);
            }
        }
    };

    @Override
    public void onShowResult(int code, BaseBean bean) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the visible fragment; mAdapter exists only after initView.
        mAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    public interface SwitchListener {
        void switchTab(int position);
    }
}
