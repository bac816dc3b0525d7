/*
 * Shows the confirmation after an invoice is issued. Tapping OK posts an InvoicingSuccessEvent on
 * RxBus so any subscribers can react, then closes this screen.
 */
package com.valnotec.invoice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.OnClick;

import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.weight.TitleView;
import com.valnotec.invoice.R;
import com.valnotec.invoice.bus.InvoicingSuccessEvent;
import com.valnotec.invoice.presenter.InvoicePresenter;

/**
 * 开发票成功页
 */
public class InvoicingSuccessActivity extends BaseStatusActivity<InvoicePresenter> {

    public static Intent getIntent(Context context) {
        return new Intent(context, InvoicingSuccessActivity.class);
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_invoicing_success;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("开具电子发票");
    }

    /**
     * The event is posted before finish so subscribers get it while this activity is still alive.
     */
    @OnClick(R.id.tv_ok)
    public void onViewClicked() {
        RxBus.post(new InvoicingSuccessEvent());
        finish();
    }

    @Override
    public void onShowResult(int code, BaseBean bean) {

    }
}
