/*
 * Fills each commission row from one record: a line naming the buyer, the action and the price,
 * the time, and either the signed commission or the in-progress label.
 */
package com.valnotec.wallet.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.DateUtils;
import com.valnotec.wallet.R;
import com.valnotec.wallet.bean.IncomeRecordsBean;

import java.util.List;

/**
 * 佣金记录：成交/退款的用户（手机号打码）与金额，已入账的显示带符号的佣金，其余显示“进行中”。
 */
public class commissionListAdapter extends BaseQuickAdapter<IncomeRecordsBean.DataBean.SellingWatersBean, BaseViewHolder> {

    public commissionListAdapter(@Nullable List<IncomeRecordsBean.DataBean.SellingWatersBean> data) {
        super(R.layout.item_commision, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeRecordsBean.DataBean.SellingWatersBean item) {
        // Status 0 is a deal and 1 a refund; any other status blanks the first line and always
        // shows the in-progress label.
        String action = item.getStatus() == 0 ? "成交" : item.getStatus() == 1 ? "退款" : null;
        helper.setText(R.id.tv_consume_name, action == null ? "" : maskPhone(item.getUsername()) + action + item.getPrice() + "元");
        helper.setText(R.id.tv_income_time, DateUtils.timestampToString1(item.getCrtTime()));
        // The commission appears only once waiting is 1, with + for a deal and - for a refund.
        if (item.getWaiting() == 1 && action != null) {
            helper.setText(R.id.tv_amount, (item.getStatus() == 0 ? "+" : "-") + item.getCommission() + "元");
        } else {
            helper.setText(R.id.tv_amount, "进行中");
        }
    }

    private static String maskPhone(String name) {
        // Only an 11-character name is masked, keeping the first three and last four characters:
        // "13812345678" becomes "138****5678". Other names are shown as they are.
        if (TextUtils.isEmpty(name) || name.length() != 11) {
            return name;
        }
        return name.substring(0, 3) + "****" + name.substring(7);
    }
}
