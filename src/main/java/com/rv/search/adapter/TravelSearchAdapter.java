/*
 * Binds each travel search result to a row of the rv_item_travel_search layout, showing its cover
 * image through GlideManager's loadRoundImage, its name, and its price joined with its unit.
 */
package com.rv.search.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.plugin.search.R;
import com.rv.search.bean.BeanTravelSearch;

public class TravelSearchAdapter extends BaseQuickAdapter<BeanTravelSearch.DataBeanX.DataBean, BaseViewHolder> {
    public TravelSearchAdapter() {
        super(R.layout.rv_item_travel_search);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanTravelSearch.DataBeanX.DataBean item) {
        GlideManager.getInstance(mContext)
                .loadRoundImage(item.getCover(), (ImageView) helper.getView(R.id.iv_goods), 10);
        helper.setText(R.id.tv_name, item.getName());
        // The price and unit follow the yuan sign with no separator, so price 99 and unit /night
        // display as ￥99/night.
        helper.setText(R.id.tv_price, String.format("￥%1$s%2$s",item.getPrice(), item.getUnit()));
    }
}
