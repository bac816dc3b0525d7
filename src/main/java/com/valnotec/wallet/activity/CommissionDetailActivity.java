/*
 * Sets the title and puts three commission record fragments into a view pager linked to a tab bar,
 * one tab each. No request is made in this code, and onShowResult is left empty.
 */
package com.valnotec.wallet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.fenvolia.wrapper.adapter.TabAdapter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.valnotec.wallet.R;
import com.valnotec.wallet.fragment.CommisionAllFragment;
import com.valnotec.wallet.fragment.CommisionFinishFragment;
import com.valnotec.wallet.fragment.CommisionUnFinishFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 佣金明细：全部 / 未完成 / 已完成 三个标签页，各自分页加载佣金记录。
 */
public class CommissionDetailActivity extends BaseStatusActivity<CommonPresenter> {

    /**
     * Tab titles by page index. They must match the order and number of the fragments added in
     * initView, since getPageTitle reads this array by position.
     */
    private static final String[] TITLES = {"全部", "未完成", "已完成"};

    @Override
    protected int setLayout() {
        return R.layout.activity_commission_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("佣金明细");
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(CommisionAllFragment.getInstance());
        fragments.add(CommisionUnFinishFragment.getInstance());
        fragments.add(CommisionFinishFragment.getInstance());
        ViewPager viewPager = findViewById(R.id.vp_commission);
        viewPager.setAdapter(new TabAdapter<BaseFragment>(getSupportFragmentManager(), fragments) {
            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // A limit equal to the page count keeps every fragment alive when switching tabs, so each
        // keeps its loaded list instead of being rebuilt.
        viewPager.setOffscreenPageLimit(TITLES.length);
        TabLayout tabLayout = findViewById(R.id.tab_commission);
        // Linking the tabs to the pager takes the tab titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
    }
}
