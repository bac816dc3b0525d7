/*
 * RecyclerView adapter that fills each rv_item_order_day_price row with an OrderCarPriceBean's
 * date and its price prefixed with ¥.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.OrderCarPriceBean;

/**
 * The per-day prices under a price-detail row: date and price.
 */
public class OrderDayCarPriceDetailAdapter extends BaseQuickAdapter<OrderCarPriceBean, BaseViewHolder> {

    public OrderDayCarPriceDetailAdapter() {
        super(R.layout.rv_item_order_day_price);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderCarPriceBean item) {
        helper.setText(R.id.tv_date, item.getDate());
        // getPrice is a double, so the text uses Java's default form, e.g. 300 shows as ¥300.0.
        helper.setText(R.id.tv_price, "¥" + item.getPrice());
    }
}
