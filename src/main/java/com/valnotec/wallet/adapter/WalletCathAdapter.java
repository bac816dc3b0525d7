/*
 * Binds withdrawal-list entries to the same item_commision row layout as the income list. Each row
 * shows the amount with a yuan suffix, the formatted creation time, and the account description
 * exactly as received.
 */
package com.valnotec.wallet.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.DateUtils;
import com.valnotec.wallet.R;
import com.valnotec.wallet.bean.WalletcathListBean;

import java.util.List;

public class WalletCathAdapter  extends BaseQuickAdapter<WalletcathListBean.ItemWalletcath, BaseViewHolder> {
    public WalletCathAdapter(@Nullable List<WalletcathListBean.ItemWalletcath> data) {
        super(R.layout.item_commision, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WalletcathListBean.ItemWalletcath item) {
        helper.setText(R.id.tv_amount, item.getAmount() + "元");
        helper.setText(R.id.tv_income_time, DateUtils.timestampToString1(item.getCrtTime()));
        // The description is set as given, without passing through dealName.
        helper.setText(R.id.tv_consume_name, item.getAccountNumberDesc());
    }

    /**
     * Keeps the first three and last four characters of an eleven-character value, with four
     * asterisks between. Null, empty or other lengths are returned untouched.
     */
    private String dealName(String accountnumberdesc){
        if(TextUtils.isEmpty(accountnumberdesc)||accountnumberdesc.length()!=11){
            return accountnumberdesc;
        }
        String replaceStr = "****";
        return accountnumberdesc.substring(0,3)+replaceStr+accountnumberdesc.substring(7,accountnumberdesc.length());
    }
}
