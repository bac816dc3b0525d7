/*
 * Serves as the invoicing menu, reachable through the router path on the class. Every clickable
 * row goes to onViewClicked, which branches on the view id. One row shows the announcement dialog.
 * Three rows open the invoiceable-order list with type 1, 2 or 3. The others open billing history,
 * the help web page through ARouter, or the instant-messaging customer list. This screen sends no
 * requests, so onShowResult has nothing to handle.
 */
package com.valnotec.invoice.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.inter.ImInitListenter;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.Cookie;
import com.valnotec.invoice.R;
import com.valnotec.invoice.api.InvoiceApi;
import com.valnotec.invoice.dialog.InvoicingAnnouncementDialog;
import com.valnotec.invoice.presenter.InvoicePresenter;

/**
 * 开具发票
 */
@Route(path = "/invoice/activity/InvoicingActivity")
public class InvoicingActivity extends BaseStatusActivity<InvoicePresenter> {

    @Override
    protected int setLayout() {
        return R.layout.activity_invoicing;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("开具发票");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding looks up the clickable rows in the window's views, so it runs after
        // super.onCreate; a missing row id makes it fail.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.rl_item_announcement, R.id.rl_item_billing_history, R.id.rl_item_car,
            R.id.rl_item_member,R.id.rl_item_tourism,R.id.rl_item_invoicing_help, R.id.ll_item_customer_service})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_item_announcement) {
            showAnnouncement();
        } else if (id == R.id.rl_item_car) {//开具汽车票发票
            // The number passed is the order type code listed in CheckOrderInvoicingActivity: 1
            // for bus tickets, 2 for scenic or tourism tickets and 3 for membership.
            startActivity(OrderInvoicingCarActivity.getIntent(mActivity, 1));
        } else if (id == R.id.rl_item_tourism) {//开具旅游发票
            startActivity(OrderInvoicingCarActivity.getIntent(mActivity, 2));
        } else if (id == R.id.rl_item_member) {//开具会员发票
            startActivity(OrderInvoicingCarActivity.getIntent(mActivity, 3));
        } else if (id == R.id.rl_item_billing_history) {//电子发票记录
            startActivity(BillingHistoryActivity.getIntent(mActivity));
        } else if (id == R.id.rl_item_invoicing_help) {//开具电子发票帮助
            // Opens a shared web screen by route path, passing its title, page address and an int
            // type extra as named values.
            ARouter.getInstance().build("/module/basic/WebActivity").withString("title", "开票帮助").withString("url", InvoiceApi.HTTP_URL_CAR_TYPE_NOTICE).withInt("type", 27).navigation();
        } else if (id == R.id.ll_item_customer_service) {//在线客服
            // The check only applies when the hosting activity implements ImInitListenter. While
            // its service is not yet bound, a toast is shown and nothing opens; any other host
            // goes straight on.
            if (mActivity instanceof ImInitListenter && !((ImInitListenter) mActivity).isBindService()) {
                showToast("Im初始化中...");
                return;
            }
            // The target screen is named only by a class-name string. If no such activity is
            // installed, startActivity throws ActivityNotFoundException.
            ComponentName name = new ComponentName(mActivity, "com.rv.im.CustomerListActivity");
            Intent intent = new Intent();
            //传参 当前登录用户ID
            intent.putExtra("login_user_id", Cookie.getStringValue(getApplicationContext(), "imUserId"));
            intent.setComponent(name);
            startActivity(intent);
        }
    }

    private void showAnnouncement() {
        // The anonymous subclass keeps the dialog's own setup by calling super.helper first, then
        // makes the OK button dismiss the dialog.
        new InvoicingAnnouncementDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.tv_item_ok) {
                            dismiss();
                        }
                    }
                }, R.id.tv_item_ok);
            }
        }.show();
    }

    @Override
    public void onShowResult(int code, BaseBean bean) {

    }
}
