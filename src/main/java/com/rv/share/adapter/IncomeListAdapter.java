/*
 * Shows income records, each row built from four parts. The first is a line made of the masked
 * username, a word chosen by status and the price. Then come the creation time, a signed
 * commission or a placeholder label, and the avatar.
 */
package com.rv.share.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.base.utils.ui.image.round.RoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.component.utils.DateUtils;
import com.rv.share.R;
import com.rv.share.bean.IncomeRecordsBean;

import java.util.List;

public class IncomeListAdapter extends BaseQuickAdapter<IncomeRecordsBean.IncomeItem, BaseViewHolder> {


    public IncomeListAdapter(@Nullable List<IncomeRecordsBean.IncomeItem> data) {
        super(R.layout.item_income, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeRecordsBean.IncomeItem item) {
        StringBuilder str = new StringBuilder();
        // Status 0 and 1 put different words between name and price; any other status leaves the
        // record text empty.
        if (item.getStatus() == 0) {
            str.append(dealName(item.getUsername()));
            str.append("成交");
            str.append(item.getPrice());
            str.append("元");
        } else if (item.getStatus() == 1) {
            str.append(dealName(item.getUsername()));
            str.append("退款");
            str.append(item.getPrice());
            str.append("元");
        }

        helper.setText(R.id.tv_income_record, str.toString());
        helper.setText(R.id.tv_income_time, DateUtils.timestampToString1(item.getCrtTime()));
        // With waiting at 1, the commission gets "+" for status 0 and "-" for status 1. A
        // commission printing as 5 with status 1 shows "-5元". Every other combination shows the
        // fixed placeholder text.
        if (item.getWaiting() == 1 && item.getStatus() == 0) {
            String incomeStr = String.valueOf(item.getCommission());
            helper.setText(R.id.tv_income_price, "+" + incomeStr + "元");
        } else if (item.getWaiting() == 1 && item.getStatus() == 1) {
            String incomeStr = String.valueOf(item.getCommission());
            helper.setText(R.id.tv_income_price, "-" + incomeStr + "元");
        } else {
            helper.setText(R.id.tv_income_price, "进行中");
        }

        GlideManager.getInstance(mContext).loadImage(item.getHeadUrl(), (RoundImageView) helper.itemView.findViewById(R.id.rimg_header));

    }

    /**
     * 用户名处理*
     */
    private String dealName(String name) {
        // Same masking as the activation list: an 11-character name keeps its first three and last
        // four characters, and anything else is returned as is.
        if (!TextUtils.isEmpty(name) && name.length() == 11) {
            return name.substring(0, 3) + "****" + name.substring(7, name.length());
        }
        return name;
    }
}
