/*
 * Payment-method picker screen: it sets a title on its layout and waits for a button click.
 * onViewClicked turns the clicked view into a payType extra, returns it with RESULT_OK and closes.
 * onShowResult is empty, so request answers routed here have no effect.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.R;

/**
 * Choice of the payment method: returns "payType" 1 (WeChat) or 2 (Alipay) to the caller.
 */
public class PayForActivity extends BaseStatusActivity<CommonPresenter> {
    Button btnWeixin;
    Button btnAli;

    @Override
    protected int setLayout() {
        return R.layout.rv_act_pay_for;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.rv_pay_way));
    }

    public void onViewClicked(View view) {
        // Only btn_ali gives 2. Every other id, including one from an unexpected view, gives 1.
        int payType = view.getId() == R.id.btn_ali ? 2 : 1;
        // The caller reads payType from the result Intent in its activity-result handling.
        setResult(RESULT_OK, new Intent().putExtra("payType", payType));
        finish();
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
    }
}
