/*
 * Binds each invoicing-history record to a row of rv_item_invoice_billing_history, showing its
 * creation time, title name and amount, then turning two string codes into labels.
 */
package com.valnotec.invoice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.DateUtils;
import com.valnotec.invoice.R;
import com.valnotec.invoice.bean.BillingHistoryBean;

/**
 * 说明：开票历史 适配器
 */

public class InvoiceBillingHistoryAdapter extends BaseQuickAdapter<BillingHistoryBean.DataBeanX.DataBean, BaseViewHolder> {

    public InvoiceBillingHistoryAdapter() {
        super(R.layout.rv_item_invoice_billing_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillingHistoryBean.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_date, DateUtils.timestampToString1(item.getCrtTime()));
        helper.setText(R.id.tv_type, item.getTitleName());
        helper.setText(R.id.tv_price, String.valueOf(item.getAmount()));
        // Status codes compare as strings: "1" is in progress, "2" issued, "3" failed; calling
        // equals on the literal also avoids a null-pointer when the status is null.
        if ("1".equals(item.getStatus())) {
            helper.setText(R.id.tv_status, "开票中");
        } else if ("2".equals(item.getStatus())) {
            helper.setText(R.id.tv_status, "已开票");
        } else if ("3".equals(item.getStatus())) {
            helper.setText(R.id.tv_status, "开票失败");
        }

        // The type code maps to the same labels the order adapters use: "1" rental RV, "2" RV
        // tour, "3" membership.
        if ("1".equals(item.getType())) {
            helper.setText(R.id.tv_title, "租房车");
        } else if ("2".equals(item.getType())) {
            helper.setText(R.id.tv_title, "房车游");
        } else if ("3".equals(item.getType())) {
            helper.setText(R.id.tv_title, "会员");
        }

    }
}
