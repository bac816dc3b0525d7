/*
 * Shows the user's own posts as a menu of labels above a ViewPager of fragments, keeping the menu
 * highlight and the current page in step both ways. The fragments are built once in
 * getListFragment and kept in fields, so a menu click can reset the ones not in view. The title's
 * right icon toggles delete mode on the visible fragment, and activity results are passed on to
 * it. No data is requested here; loadData and onShowResult add nothing.
 */
package com.rv.rvmine.traveler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.fenvolia.wrapper.weight.horizontal.GallerySnapHelper;
import com.fenvolia.wrapper.weight.horizontal.SpaceItemDecoration;
import com.rv.rvmine.R;
import com.rv.rvmine.fragment.MyReleaseAskFragment;
import com.rv.rvmine.fragment.MyReleasePatFragment;
import com.rv.rvmine.fragment.MyReleaseVideoFragment;
import com.valnotec.coupon.adapter.CouponMenuAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyReleaseActivity extends BaseStatusActivity<CommonPresenter> {

    /**
     * Type codes passed to each fragment's getInstance.
     */
    public static final int TYPE_PAT = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_ASK = 2;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.release_viewPager)
    ViewPager mViewPager;

    private CouponMenuAdapter menuAdapter;
    private TabAdapter mAdapter;

    public static Intent getIntent(Context context) {
        return new Intent(context, MyReleaseActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_release;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("我的发布");
        titleView.setImageResource(R.id.iv_title_right, R.drawable.myrelease_icon_setting);
        titleView.setChildClickListener(R.id.iv_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only on the fragment the pager currently shows.
                mAdapter.getCurrentFragment().changeShowDelete();
            }
        });

        initRecyclerView();

        initViewpager();
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);

    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        menuAdapter = new CouponMenuAdapter();
        recyclerView.setAdapter(menuAdapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(5));

        GallerySnapHelper snapHelper = new GallerySnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);

        // The label order must match the fragment list order, because a menu position is used
        // directly as a pager index.
        List<String> labels = new ArrayList<>();
        labels.add("我的拍拍");
        labels.add("我的短视频");
        menuAdapter.setNewData(labels);
        menuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Highlights the label and moves the pager. It then returns the other fragments to
                // normal mode, so delete mode does not linger on a page that is no longer shown.
                menuAdapter.setSelectItem(position);
                mViewPager.setCurrentItem(position);
                if (position == 0) {
                    myReleaseVideoFragment.changeShowNormal();
                    myReleaseAskFragment.changeShowNormal();
                } else if (position == 1) {
                    myReleasePatFragment.changeShowNormal();
                    myReleaseAskFragment.changeShowNormal();
                } else if (position == 2) {
                    myReleasePatFragment.changeShowNormal();
                    myReleaseVideoFragment.changeShowNormal();
                }
            }
        });
    }

    private void initViewpager() {
        mAdapter = new TabAdapter<BaseFragment>(getSupportFragmentManager(), getListFragment());
        mViewPager.setAdapter(mAdapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe updates the menu highlight; a menu click does the reverse.
                menuAdapter.setSelectItem(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Keeps every page attached, so the fragment fields keep pointing at live fragments.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        menuAdapter.setSelectItem(0);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void onShowResult(int switchType, BaseBean baseBean) {

    }

    /**
     * Set by getListFragment and read by the menu click handler.
     */
    private MyReleasePatFragment myReleasePatFragment = null;
    private MyReleaseVideoFragment myReleaseVideoFragment = null;
    private MyReleaseAskFragment myReleaseAskFragment = null;

    private List<BaseFragment> getListFragment() {
        myReleasePatFragment = MyReleasePatFragment.getInstance(TYPE_PAT);
        myReleaseVideoFragment = MyReleaseVideoFragment.getInstance(TYPE_VIDEO);
        // The ask fragment is created and reset along with the others, but it is not added to the
        // pager list.
        myReleaseAskFragment = MyReleaseAskFragment.getInstance(TYPE_ASK);

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(myReleasePatFragment);
        fragments.add(myReleaseVideoFragment);

        return fragments;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the visible fragment receives the result.
        mAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }
}
