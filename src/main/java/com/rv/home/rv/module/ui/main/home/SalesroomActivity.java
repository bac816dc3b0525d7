/*
 * Shows the activity_salesroom layout on the shared status-bar activity base. initView and
 * onShowResult add no behavior, so the screen is only that layout with no data loading or view
 * setup.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Intent;
import android.os.Bundle;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.R;

public class SalesroomActivity extends BaseStatusActivity<CommonPresenter> {

    @Override
    protected int setLayout() {
        return R.layout.activity_salesroom;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent mIntent) {

    }

    @Override
    public void onShowResult(int dataType, BaseBean bean) {

    }
}
