/*
 * Shows a fixed H5 page in the base web-view activity under the title "发布活动", reached through its
 * ARouter path. Presenter results are dropped because onShowResult is empty.
 */
package com.rv.tourism.other;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.rv.tourism.presenter.TourismPresenter;

@Route(path = "/tourism/other/TravelCreateActivity")
public class TravelCreateActivity extends BaseWebViewActivity<TourismPresenter> {

    @Override
    protected String initUrl() {
        return "https://travel.example/h5/view/activity/index.html";
    }

    @Override
    public void onShowResult(int type, BaseBean beanData) {

    }

    @Override
    protected String setTitle() {
        return "发布活动";
    }
}
