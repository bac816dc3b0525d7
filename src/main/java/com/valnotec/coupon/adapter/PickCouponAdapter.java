/*
 * Fills a claimable-coupon row and registers the go-use area as a child click target, so taps
 * there reach the adapter's child click listener with the row position. Expiry text, claim label
 * and drawable all follow from the coupon's fields, and the condition line uses the same type
 * rules as the other coupon lists.
 */
package com.valnotec.coupon.adapter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.DateUtils;
import com.valnotec.coupon.R;
import com.valnotec.coupon.bean.PickCouponBean;

public class PickCouponAdapter extends BaseQuickAdapter<PickCouponBean.DataBeanX.DataBean, BaseViewHolder> {

    public PickCouponAdapter() {
        super(R.layout.rv_item_pick_coupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, PickCouponBean.DataBeanX.DataBean item) {
        if (item != null) {
            helper.setText(R.id.tv_name, item.getTitle());
            helper.setText(R.id.tv_type, item.getSubtitle());
            helper.addOnClickListener(R.id.rl_go_use);
            // A timestamp of zero or less counts as no expiry and shows the permanent label;
            // positive values are formatted by DateUtils.
            if (item.getLedExpireTime() > 0) {
                String date = DateUtils.timestampToString1(item.getLedExpireTime());
                helper.setText(R.id.tv_date, date);
            } else {
                helper.setText(R.id.tv_date, "永久可用");
            }

            // isLed equal to 1 marks the coupon as already claimed and switches to the disabled
            // drawable and claimed label; any other value shows the claim-now state.
            if (item.getIsLed() == 1) {
                helper.setImageDrawable(R.id.iv_to_use, ContextCompat.getDrawable(mContext, R.color.bg_coupon_diabled));
                helper.setText(R.id.tv_led_statu, "已领取");
            }else{
                helper.setText(R.id.tv_led_statu, "立即领取");
                helper.setImageDrawable(R.id.iv_to_use, ContextCompat.getDrawable(mContext, R.color.bg_coupon_selected));
            }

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
