/*
 * Binds tour items into route rows showing cover, title, city, day count, sale text, stock and
 * price. addNewData swaps the whole list for a fresh response. The city and sale text views are
 * switched to visible only when their text is non-empty.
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

public class RecommendedRouteAdapter extends BaseQuickAdapter<BeanTourAround.DataBeanX.DataBean, BaseViewHolder> {

    public RecommendedRouteAdapter() {
        super(R.layout.rv_item_recommended_route);
    }


    @Override
    protected void convert(BaseViewHolder helper, BeanTourAround.DataBeanX.DataBean item) {
        GlideManager.getInstance(mContext).loadRoundImage(item.getCover(),(ImageView) helper.getView(R.id.iv_icon),8);
        helper.setText(R.id.tv_title,item.getName());

        helper.setText(R.id.tv_city,item.getCityName());
        helper.setText(R.id.tv_day_num,item.getDayNum());
        if (!TextUtils.isEmpty(item.getCityName())){
            helper.setGone(R.id.tv_city,true);
        }
        helper.setText(R.id.tv_sale_des,item.getSaleDes());
        if (!TextUtil.isEmpty(item.getSaleDes())){
            helper.setGone(R.id.tv_sale_des,true);
        }
        helper.setText(R.id.tv_people,item.getStock());
        // Price and unit follow a ¥ sign with no separator; for example, price 299 and unit "/day"
        // give "¥299/day".
        helper.setText(R.id.tv_price, String.format("¥%1$s%2$s", item.getPrice(), item.getUnit()));
    }

    /**
     * Clears the existing items before adding, so the new data replaces the list instead of being
     * appended to it.
     */
    public void addNewData(BeanTourAround beanTourAround) {
        mData.clear();
        addData(beanTourAround.getData().getData());
        notifyDataSetChanged();
    }
}
