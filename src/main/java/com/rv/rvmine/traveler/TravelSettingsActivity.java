/*
 * Travel settings screen with a title and two rows: the driver row opens DrivingListActivity and
 * the traveler row opens ChooseAVisitorActivity. Both are handled in onViewClicked by comparing
 * the clicked view's id, and onShowResult ignores presenter results.
 */
package com.rv.rvmine.traveler;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.rv.module.ui.main.home.DrivingListActivity;
import com.rv.rvmine.R;

/**
 * 出游
 */

public class TravelSettingsActivity extends BaseStatusActivity<CommonPresenter> {


    @Override
    protected int setLayout() {
        return R.layout.activity_travel_settings;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("出游设置");
    }

    @Override
    public void onShowResult(int flag, BaseBean baseBean) {
    }

    /**
     * Any other id fails both checks and starts nothing.
     */
    @OnClick({R.id.rl_item_driver, R.id.rl_item_traveler})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_item_driver) {
            startActivity(new Intent(mActivity, DrivingListActivity.class));
        } else if (id == R.id.rl_item_traveler) {
            startActivity(new Intent(mActivity, ChooseAVisitorActivity.class));
        }
    }
}
