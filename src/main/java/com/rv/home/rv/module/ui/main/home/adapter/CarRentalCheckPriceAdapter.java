/*
 * RecyclerView adapter for the price calendar: convert fills one cell per
 * CarRentalPriceBean.DataBean. The member flag set through setType decides which price the cell
 * reads.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.CarRentalPriceBean;

/**
 * Price calendar cells: the day of the month and that day's price, the member price when
 * {@link #setType(boolean)} is on.
 */
public class CarRentalCheckPriceAdapter extends BaseQuickAdapter<CarRentalPriceBean.DataBean, BaseViewHolder> {
    private boolean member;

    public CarRentalCheckPriceAdapter() {
        super(R.layout.rv_item_check_price);
    }

    public void setType(boolean member) {
        // Only affects cells bound after the call; visible cells keep their text until they are
        // rebound.
        this.member = member;
    }

    @Override
    protected void convert(BaseViewHolder helper, CarRentalPriceBean.DataBean item) {
        String date = item.getDate();
        // Keeps the last two characters, so a yyyy-MM-dd date shows its day digits such as 07. A
        // null or one-character date shows empty.
        helper.setText(R.id.tv_date, date != null && date.length() >= 2 ? date.substring(date.length() - 2) : "");
        // In member mode, a null or empty member price falls back to the regular price.
        String price = member && !TextUtils.isEmpty(item.getMemberPrice()) ? item.getMemberPrice() : item.getPrice();
        helper.setText(R.id.tv_price, price == null ? "" : "¥" + price);
    }
}
