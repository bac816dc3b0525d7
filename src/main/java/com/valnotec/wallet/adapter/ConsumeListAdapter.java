/*
 * Fills each bill row with the description, the formatted creation time and the amount with a
 * currency suffix, reusing the commission row layout and its view ids.
 */
package com.valnotec.wallet.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.DateUtils;
import com.valnotec.wallet.R;
import com.valnotec.wallet.bean.ConsumeListBean;

import java.util.List;

/**
 * 帐单明细：说明、时间、金额
 */
public class ConsumeListAdapter extends BaseQuickAdapter<ConsumeListBean.DataBean, BaseViewHolder> {

    public ConsumeListAdapter(@Nullable List<ConsumeListBean.DataBean> data) {
        super(R.layout.item_commision, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConsumeListBean.DataBean item) {
        helper.setText(R.id.tv_consume_name, item.getDescription());
        helper.setText(R.id.tv_income_time, DateUtils.timestampToString1(item.getCrtTime()));
        // The amount is printed as given, with no sign or rounding added.
        helper.setText(R.id.tv_amount, item.getAmount() + "元");
    }
}
