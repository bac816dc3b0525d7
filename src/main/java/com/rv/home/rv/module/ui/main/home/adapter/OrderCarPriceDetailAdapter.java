/*
 * Binds price-breakdown rows, each with a key, a value and a detail line, and may nest a per-day
 * price list inside a row. Each bind creates a new OrderDayCarPriceDetailAdapter for the row's
 * inner RecyclerView. That inner list is filled only for day-price rows that have data, and
 * tapping such a row toggles the inner list. The shared flag set through setType decides whether
 * every bind forces the inner list hidden.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.OrderCarPriceBean;
import com.rv.home.rv.module.ui.main.home.bean.OrderCarPriceDetailBean;

import java.util.List;

public class OrderCarPriceDetailAdapter extends BaseQuickAdapter<OrderCarPriceDetailBean.ChildrenBean, BaseViewHolder> {

    /**
     * Reassigned on every convert call, so it only refers to the nested adapter of the row bound
     * most recently.
     */
    private OrderDayCarPriceDetailAdapter adapter;

    public OrderCarPriceDetailAdapter() {
        super(R.layout.rv_item_order_car_price_detail);
    }

    /**
     * One flag is shared by every row and set through setType. Rows bound later see the latest
     * value.
     */
    private boolean type ;
    @Override
    protected void convert(BaseViewHolder helper, OrderCarPriceDetailBean.ChildrenBean item) {
        helper.setText(R.id.tv_name, item.getKey());
        helper.setText(R.id.tv_price, item.getVal());

        // Rows whose key equals the literal are coloured auxiliary red. All others are reset to
        // the main text colour so recycled rows lose the red.
        if ("优惠券".equals(item.getKey())) {
            helper.setTextColor(R.id.tv_name, helper.itemView.getContext().getResources().getColor(R.color.colorAuxiliaryRed));
            helper.setTextColor(R.id.tv_price, helper.itemView.getContext().getResources().getColor(R.color.colorAuxiliaryRed));
        } else {
            helper.setTextColor(R.id.tv_name, helper.itemView.getContext().getResources().getColor(R.color.textMain));
            helper.setTextColor(R.id.tv_price, helper.itemView.getContext().getResources().getColor(R.color.textMain));
        }

        RecyclerView rvDayPrice = helper.getView(R.id.rv_dayprice);

        // A fresh layout manager and adapter on each bind keep a recycled row from showing the
        // previous item's nested data.
        rvDayPrice.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()));
        adapter = new OrderDayCarPriceDetailAdapter();
        rvDayPrice.setAdapter(adapter);

        List<OrderCarPriceBean> dataBean = item.getDataBean();

        // There are three cases: day-price rows with data, other rows with data, and rows with no
        // data list.
        if (dataBean != null && dataBean.size() > 0) {

            if (item.isDayPrice()) {
                helper.setText(R.id.tv_attr, item.getDetail());
                helper.setGone(R.id.iv_hint, true);
                adapter.setNewData(dataBean);

                // A tap shows this row's nested list when it is hidden and hides it when shown.
                helper.setOnClickListener(R.id.ll_item_isshow_dayprice, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (rvDayPrice.getVisibility() != View.VISIBLE) {
                            rvDayPrice.setVisibility(View.VISIBLE);
                        } else {
                            rvDayPrice.setVisibility(View.GONE);
                        }

                    }
                });
            } else {
                helper.setGone(R.id.iv_hint, false);
                // Only the first entry's price is used. Example: price 300.0 and detail "3"
                // produce "300.0/天*3", with the hint icon hidden.
                double price = dataBean.get(0).getPrice();
                helper.setText(R.id.tv_attr, price + "/天*" + item.getDetail());
            }
        } else {
            helper.setGone(R.id.iv_hint, false);
            helper.setText(R.id.tv_attr, item.getDetail());
        }



        // When the flag is false, the nested list is hidden on every bind. When it is true, the
        // visibility is left as the recycled view already had it.
        if (!type){
            rvDayPrice.setVisibility(View.GONE);
        }
    }

    /**
     * Does not trigger a rebind, so it affects only rows bound after the call.
     */
    public void setType(boolean type) {
        this.type = type;
    }

}
