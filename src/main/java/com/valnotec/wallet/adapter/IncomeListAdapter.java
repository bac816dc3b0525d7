/*
 * Binds income records to rows of the shared item_commision layout. convert builds the description
 * from a masked user name, a deal or refund word and the price. It formats the creation time
 * through DateUtils and picks the amount text from the waiting and status flags. dealName does the
 * masking for the description.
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

public class IncomeListAdapter extends BaseQuickAdapter<IncomeRecordsBean.IncomeItem, BaseViewHolder> {
    public IncomeListAdapter(@Nullable List<IncomeRecordsBean.IncomeItem> data) {
        super(R.layout.item_commision, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeRecordsBean.IncomeItem item) {
        StringBuilder sb =new StringBuilder();
        // Status 0 reads as a completed deal ("成交") and status 1 as a refund ("退款"); any other
        // status leaves the description empty rather than failing.
        if(item.getStatus()==0){
            sb.append(dealName(item.getUsername()));
            sb.append("成交");
            sb.append(item.getPrice());
            sb.append("元");
        }else if(item.getStatus()==1){
            sb.append(dealName(item.getUsername()));
            sb.append("退款");
            sb.append(item.getPrice());
            sb.append("元");
        }
        helper.setText(R.id.tv_consume_name,sb.toString());
        helper.setText(R.id.tv_income_time, DateUtils.timestampToString1(item.getCrtTime()));
        // A signed commission appears only when waiting is 1: status 0 gives "+5元" for a
        // commission of 5, and status 1 gives "-5元". Every other combination shows "进行中" (in
        // progress).
        if (item.getWaiting()==1&&item.getStatus()==0) {
            helper.setText(R.id.tv_amount, "+" + item.getCommission() + "元");
        } else if(item.getWaiting()==1&&item.getStatus()==1){
            helper.setText(R.id.tv_amount, "-" + item.getCommission() + "元");
        }else{
            helper.setText(R.id.tv_amount, "进行中");
        }
    }

    /**
     * Masks the fourth to seventh characters of an eleven-character value, so "13812345678"
     * becomes "138****5678". Null, empty or any other length comes back unchanged.
     */
    private String dealName(String accountnumberdesc){
        if(TextUtils.isEmpty(accountnumberdesc)||accountnumberdesc.length()!=11){
            return accountnumberdesc;
        }
        String replaceStr = "****";
        return accountnumberdesc.substring(0,3)+replaceStr+accountnumberdesc.substring(7,accountnumberdesc.length());
    }
}
