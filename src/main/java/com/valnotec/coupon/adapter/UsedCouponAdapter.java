/*
 * Fills a used-coupon row from one coupon, writing every text field on each bind so no value
 * carries over when a row view is reused.
 */
package com.valnotec.coupon.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valnotec.coupon.R;
import com.valnotec.coupon.bean.CouponBean;

public class UsedCouponAdapter extends BaseQuickAdapter<CouponBean.DataBean, BaseViewHolder> {

    public UsedCouponAdapter() {
        super(R.layout.rv_item_usedcoupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, CouponBean.DataBean item) {
        if (item != null) {
            helper.setText(R.id.tv_name, item.getTitle());
            helper.setText(R.id.tv_type, item.getSubtitle());

            if (!TextUtils.isEmpty(item.getExpireDate())) {
                helper.setText(R.id.tv_date, item.getExpireDate());
            } else {
                helper.setText(R.id.tv_date, "");
            }
            // The amount shows usedAmount as plain digits; for type "1" withAmount 50 and
            // usedAmount 5 give 满50减5元, type "3" gets a fixed label and other types empty text.
            helper.setText(R.id.tv_amount, String.valueOf(item.getUsedAmount()));
            if ("1".equals(item.getType())) {
                helper.setText(R.id.tv_condition, "满" + item.getWithAmount() +
                        "减" + item.getUsedAmount() + "元");
            } else if ("3".equals(item.getType())) {
                helper.setText(R.id.tv_condition, "无门槛");
            } else {
                helper.setText(R.id.tv_condition, "");
            }
        }
    }
}
