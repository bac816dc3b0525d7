/*
 * Shows invoiceable orders as checkable rows and tracks which ones the user has picked. Selection
 * lives on each bean as selectType, 1 for selected and 0 otherwise; setItemState flips it and asks
 * the list to rebind that row, convert reads it back into the checkbox, and getSelectItem collects
 * the selected beans. The rest of convert fills the row like the read-only order view, choosing
 * the rental, tour or membership detail in that order.
 */
package com.valnotec.invoice.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.DateUtils;
import com.valnotec.invoice.R;
import com.valnotec.invoice.bean.OrderInvoicingCarBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：开票购车 适配器
 */

public class OrderInvoicingCarAdapter extends BaseQuickAdapter<OrderInvoicingCarBean.DataBeanX.DataBean, BaseViewHolder> {


    public OrderInvoicingCarAdapter() {
        super(R.layout.rv_item_order_invoicing_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInvoicingCarBean.DataBeanX.DataBean item) {
        // Both branches set the checkbox because rows are recycled, so a holder would otherwise
        // keep the previous item's checked state.
        if (item.getSelectType() == 1) {
            helper.setChecked(R.id.cb_select, true);
        } else {
            helper.setChecked(R.id.cb_select, false);
        }
        helper.setText(R.id.tv_name, item.getName());
        //租房车
        OrderInvoicingCarBean.DataBeanX.DataBean.OrderRentVehicleDetail orderRentVehicleDetail = item.getOrderRentVehicleDetail();
        //房车游
        OrderInvoicingCarBean.DataBeanX.DataBean.OrderTourDetail orderTourDetail = item.getOrderTourDetail();
        //会员
        OrderInvoicingCarBean.DataBeanX.DataBean.OrderMemberDetail orderMemberDetail = item.getOrderMemberDetail();

        if (orderRentVehicleDetail != null) {
            helper.setText(R.id.tv_type, "租房车");
            helper.setText(R.id.tv_get_date, "取：" + DateUtils.timestampToString1(orderRentVehicleDetail.getStart_time()) + orderRentVehicleDetail.getStart_addr());
            helper.setText(R.id.tv_out_date, "还：" + DateUtils.timestampToString1(orderRentVehicleDetail.getEnd_time()) + orderRentVehicleDetail.getEnd_addr());
            helper.setText(R.id.tv_price, String.format("¥%1$s", item.getOrderRealAmount()));
        } else if (orderTourDetail != null) {
            helper.setText(R.id.tv_type, "房车游");
            helper.setText(R.id.tv_get_date, "出发时间：" + DateUtils.timestampToString1(orderTourDetail.getStartTime()));
            helper.setText(R.id.tv_out_date, "人数：" + orderTourDetail.getTotalNumber() + "人");
            helper.setText(R.id.tv_price, String.format("¥%1$s", item.getOrderRealAmount()));
        } else if (orderMemberDetail != null) {
            helper.setText(R.id.tv_type, "会员");
            helper.setText(R.id.tv_get_date, orderMemberDetail.getContent());
            helper.setText(R.id.tv_out_date, item.getCrtTime());
            helper.setText(R.id.tv_price, String.format("¥%1$s", item.getOrderRealAmount()));
        }
        // Registers the row background and the checkbox for child-click callbacks, which is how a
        // tap can reach setItemState.
        helper.addOnClickListener(R.id.ll_item_bg);
        helper.addOnClickListener(R.id.cb_select);
    }

    /**
     * Looks the bean up with List.indexOf, so it relies on the bean's equals and returns -1 when
     * the bean is absent.
     */
    public int getPosition(OrderInvoicingCarBean.DataBeanX.DataBean mBean) {
        return mData.indexOf(mBean);
    }

    /**
     * Any value other than 0 becomes 0, so 0 turns to 1, 1 to 0 and 2 to 0; an invalid position
     * throws from List.get.
     */
    public void setItemState(int position) {
        mData.get(position).setSelectType(mData.get(position).getSelectType() == 0 ? 1 : 0);
        notifyItemChanged(position);
    }

    /**
     * Returns a new list of the beans whose selectType is 1, in list order, and an empty list when
     * none are selected.
     */
    public List<OrderInvoicingCarBean.DataBeanX.DataBean> getSelectItem() {
        List<OrderInvoicingCarBean.DataBeanX.DataBean> selected = new ArrayList<>();
        for (OrderInvoicingCarBean.DataBeanX.DataBean item : mData) {
            if (item.getSelectType() == 1) {
                selected.add(item);
            }
        }
        return selected;
    }
}
