/*
 * Binds tour items into rows of cover image, title, city, day count, sale text, stock and a
 * ¥-prefixed price. These are the same fields as the route list, but with the tour-around row
 * layout and a corner radius argument of 7.
 */
package com.rv.tourism.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.tourism.R;
import com.rv.tourism.bean.BeanTourAround;

public class TourAroundAdapter extends BaseQuickAdapter<BeanTourAround.DataBeanX.DataBean, BaseViewHolder> {

    public TourAroundAdapter() {
        super(R.layout.rv_item_tour_around);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanTourAround.DataBeanX.DataBean item) {
        GlideManager.getInstance(mContext).loadRoundImage(item.getCover(),(ImageView) helper.getView(R.id.iv_icon),7);
        helper.setText(R.id.tv_title,item.getName());
        helper.setText(R.id.tv_city,item.getCityName());
        helper.setText(R.id.tv_day_num,item.getDayNum());
        // City is shown only when non-empty, and sale text is shown only when non-empty. Otherwise
        // sale text visibility is left as it was.
        helper.setGone(R.id.tv_city,!TextUtils.isEmpty(item.getCityName()));
        helper.setText(R.id.tv_sale_des,item.getSaleDes());
        if (item.getSaleDes()!=null&&!TextUtil.isEmpty(item.getSaleDes())){
            helper.setGone(R.id.tv_sale_des,true);
        }
        helper.setText(R.id.tv_people,item.getStock());
        // For example, price 120 and unit "/person" give "¥120/person". String.format writes a
        // null part as the text null.
        helper.setText(R.id.tv_price, String.format("¥%1$s%2$s", item.getPrice(), item.getUnit()));
    }
}
