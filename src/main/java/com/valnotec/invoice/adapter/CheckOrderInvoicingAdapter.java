/*
 * Binds each order in a read-only order list to one row of rv_item_check_order_invoicing. convert
 * fills the name, then picks one of three detail objects on the item and writes a type label, two
 * detail lines and the price. Unlike the selectable order adapter, it keeps no selection state and
 * registers no child clicks.
 */
package com.valnotec.invoice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.DateUtils;
import com.valnotec.invoice.R;
import com.valnotec.invoice.bean.OrderInvoicingCarBean;

/**
 * 说明：查看订单 适配器
 */

public class CheckOrderInvoicingAdapter extends BaseQuickAdapter<OrderInvoicingCarBean.DataBeanX.DataBean, BaseViewHolder> {

    public CheckOrderInvoicingAdapter() {
        super(R.layout.rv_item_check_order_invoicing);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInvoicingCarBean.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        //租房车
        OrderInvoicingCarBean.DataBeanX.DataBean.OrderRentVehicleDetail orderRentVehicleDetail = item.getOrderRentVehicleDetail();
        //房车游
        OrderInvoicingCarBean.DataBeanX.DataBean.OrderTourDetail orderTourDetail = item.getOrderTourDetail();
        //会员
        OrderInvoicingCarBean.DataBeanX.DataBean.OrderMemberDetail orderMemberDetail = item.getOrderMemberDetail();
        // The checks run in a fixed order, so if an item carried more than one detail, the rental
        // detail wins over the tour and the tour over the membership.
        if (orderRentVehicleDetail != null) {
            helper.setText(R.id.tv_type, "租房车");
            // Each date line joins a label, the DateUtils.timestampToString1 result and the
            // address with no separator between them.
            helper.setText(R.id.tv_get_date, "取：" + DateUtils.timestampToString1(orderRentVehicleDetail.getStart_time()) + orderRentVehicleDetail.getStart_addr());
            helper.setText(R.id.tv_out_date, "还：" + DateUtils.timestampToString1(orderRentVehicleDetail.getEnd_time()) + orderRentVehicleDetail.getEnd_addr());
            // %1$s inserts the real amount's string form after the yuan sign, e.g. an amount
            // printing as 320.00 gives ¥320.00.
            helper.setText(R.id.tv_price, String.format("¥%1$s", item.getOrderRealAmount()));
        } else if (orderTourDetail != null) {
            helper.setText(R.id.tv_type, "房车游");
            helper.setText(R.id.tv_get_date, "出发时间：" + DateUtils.timestampToString1(orderTourDetail.getStartTime()));
            helper.setText(R.id.tv_out_date, "人数：" + orderTourDetail.getTotalNumber() + "人");
            helper.setText(R.id.tv_price, String.format("¥%1$s", item.getOrderRealAmount()));
        } else if (orderMemberDetail != null) {
            helper.setText(R.id.tv_type, "会员");
            helper.setText(R.id.tv_get_date, orderMemberDetail.getContent());
            // For memberships the second line shows the item's creation time as it arrives,
            // without passing through DateUtils.
            helper.setText(R.id.tv_out_date, item.getCrtTime());
            helper.setText(R.id.tv_price, String.format("¥%1$s", item.getOrderRealAmount()));
        }
    }
}
