/*
 * The base WebView activity loads whatever initUrl returns and puts setTitle's text in the bar.
 * This class only supplies the merchant order-taking address from ApiConfig and that bar text.
 */
package com.rv.rvmine.traveler;

import android.content.Context;
import android.content.Intent;

import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.home.rv.module.ApiConfig;

/**
 * 接单大厅: the merchant's order-taking page (H5).
 */
public class AcceptOrderActivity extends BaseWebViewActivity<CommonPresenter> {

    public static Intent getIntent(Context context) {
        return new Intent(context, AcceptOrderActivity.class);
    }

    @Override
    protected String setTitle() {
        return "接单大厅";
    }

    @Override
    protected String initUrl() {
        return ApiConfig.HTTP_URL_Merchant_ACEPT_ORDER;
    }
}
