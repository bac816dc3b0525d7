/*
 * Static confirmation page that reuses the form's title. It issues no requests of its own.
 */
package com.rv.rvmine.personal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.rvmine.R;

/**
 * Shown once the ID certification was sent; its button closes it.
 */
public class SuccessfulCertificationActivity extends BaseStatusActivity<CommonPresenter> {

    @Override
    protected int setLayout() {
        return R.layout.activity_successful_certification;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("身份证认证");
    }

    /**
     * This override is required by the base activity and is empty because this screen starts no
     * presenter calls.
     */
    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
    }

    /**
     * Only tv_ok finishes the screen; any other view routed here is ignored.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_ok) {
            finish();
        }
    }
}
