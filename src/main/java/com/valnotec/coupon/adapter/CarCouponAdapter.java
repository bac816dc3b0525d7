/*
 * Renders a grouped coupon list in which header rows name a coupon kind and entry rows show one
 * coupon with its amount, condition, expiry, check mark and status overlay. Each row's view type
 * picks both its layout, registered in the constructor, and the branch of convert that fills it.
 * The row object must be of the class that branch casts to, or the cast throws.
 */
package com.valnotec.coupon.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.valnotec.coupon.R;
import com.valnotec.coupon.bean.CarCouponBean;

import java.util.List;

public class CarCouponAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_CARCOUPON_TITLE = 1;
    public static final int TYPE_CARCOUPON_NAME = 2;

    public CarCouponAdapter(List<MultiItemEntity> data) {
        super(data);
        // Maps each view type to its row layout; the base adapter picks the layout from the type
        // each item reports.
        addItemType(TYPE_CARCOUPON_TITLE, R.layout.rv_item_carcoupon_type_title);
        addItemType(TYPE_CARCOUPON_NAME, R.layout.rv_item_carcoupon);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_CARCOUPON_TITLE:
                if (item != null) {
                    CarCouponBean.DataBean.CarCouponTypeDataBean carCouponTypeDataBean = (CarCouponBean.DataBean.CarCouponTypeDataBean) item;
                    // Header text depends only on the type string: "1", "2" and "3" each get a
                    // fixed label, and any other value sets no text.
                    if ("1".equals(carCouponTypeDataBean.getType())) {
                        helper.setText(R.id.tv_type_title, "满减券");
                    } else if ("2".equals(carCouponTypeDataBean.getType())) {
                        helper.setText(R.id.tv_type_title, "叠加满减券");
                    } else if ("3".equals(carCouponTypeDataBean.getType())) {
                        helper.setText(R.id.tv_type_title, "无门槛券");
                    }
                }

                break;

            case TYPE_CARCOUPON_NAME:
                if (item != null) {
                    CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean carCouponDataBean =
                            (CarCouponBean.DataBean.CarCouponTypeDataBean.CarCouponDataBean) item;
                    helper.setText(R.id.tv_name, carCouponDataBean.getTitle());
                    helper.setText(R.id.tv_type, carCouponDataBean.getSubtitle());

                    if (!TextUtils.isEmpty(carCouponDataBean.getExpireDate())) {
                        helper.setText(R.id.tv_date, carCouponDataBean.getExpireDate());
                    } else {
                        helper.setText(R.id.tv_date, "");
                    }
                    // The amount view shows usedAmount alone; the condition combines it with
                    // withAmount, so type "1" with withAmount 100 and usedAmount 20 reads
                    // 满100减20元.
                    helper.setText(R.id.tv_amount, String.valueOf(carCouponDataBean.getUsedAmount()));
                    if ("1".equals(carCouponDataBean.getType())) {
                        helper.setText(R.id.tv_condition, "满" + carCouponDataBean.getWithAmount() +
                                "减" + carCouponDataBean.getUsedAmount() + "元");
                    } else if ("3".equals(carCouponDataBean.getType())) {
                        helper.setText(R.id.tv_condition, "无门槛");
                    } else {
                        helper.setText(R.id.tv_condition, "");
                    }

                    // The check icon's selected state mirrors isCheck, so changing the flag shows
                    // only after the row is bound again.
                    if (carCouponDataBean.isCheck()) {
                        helper.getView(R.id.iv_select).setSelected(true);
                    } else {
                        helper.getView(R.id.iv_select).setSelected(false);
                    }
                    // Status "1" passes false to setGone for the gray overlay, and every other
                    // status, null included, passes true.
                    if ("1".equals(carCouponDataBean.getStatus())) {
                        helper.setGone(R.id.tv_layout_gray, false);
                    } else {
                        helper.setGone(R.id.tv_layout_gray, true);
                    }
                }
                break;
            default:
        }
    }
}
