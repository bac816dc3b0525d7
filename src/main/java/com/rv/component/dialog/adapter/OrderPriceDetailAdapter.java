/*
 * Row adapter for the price breakdown list. Each ChildrenBean fills a name, an attribute and a
 * price text. The row whose key equals the coupon label shows its name and price in the auxiliary
 * red, and every other row uses the main text color.
 */
package com.rv.component.dialog.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.dialog.R;
import com.rv.component.dialog.bean.OrderPriceDetailBean;

public class OrderPriceDetailAdapter extends BaseQuickAdapter<OrderPriceDetailBean.ChildrenBean, BaseViewHolder> {

    public OrderPriceDetailAdapter() {
        super(R.layout.rv_item_order_price_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderPriceDetailBean.ChildrenBean item) {
        helper.setText(R.id.tv_name, item.getKey())
                .setText(R.id.tv_attr, item.getDetail())
                .setText(R.id.tv_price, item.getVal());
        if ("优惠券".equals(item.getKey())) {
            helper.setTextColor(R.id.tv_name, helper.itemView.getContext().getResources().getColor(R.color.colorAuxiliaryRed));
            helper.setTextColor(R.id.tv_price, helper.itemView.getContext().getResources().getColor(R.color.colorAuxiliaryRed));
        } else {
            helper.setTextColor(R.id.tv_name, helper.itemView.getContext().getResources().getColor(R.color.textMain));
            helper.setTextColor(R.id.tv_price, helper.itemView.getContext().getResources().getColor(R.color.textMain));
        }
    }
}
