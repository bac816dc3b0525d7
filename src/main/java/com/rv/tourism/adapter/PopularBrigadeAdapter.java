/*
 * Binds a popular item row with an image, a name and a description, then up to two sub-entries
 * from getList(). Each of the two sale rows is filled and shown only when the list has an entry at
 * that index. This adapter shows at most the first two entries.
 */
package com.rv.tourism.adapter;

import android.widget.ImageView;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.tourism.R;
import com.rv.tourism.bean.BeanPopularBrigade;

public class PopularBrigadeAdapter extends BaseQuickAdapter<BeanPopularBrigade.DataBean, BaseViewHolder> {

    public PopularBrigadeAdapter() {
        super(R.layout.rv_item_popular_brigade);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanPopularBrigade.DataBean item) {
        GlideManager.getInstance(mContext).loadRoundImage(item.getImg(),(ImageView) helper.getView(R.id.iv_icon),7);
        helper.setText(R.id.tv_hot, item.getName());
        // tv_describe shows the text when non-empty and is cleared otherwise.
        if (!TextUtil.isEmpty(item.getDescribe())){
            helper.setText(R.id.tv_describe,item.getDescribe());
        }else {
            helper.setText(R.id.tv_describe,"");
        }
        // Both sale rows are set in both branches because row views are reused. A list of size 1
        // shows row 1 and hides row 2, and a null or empty list hides both.
        if (item.getList()!=null && item.getList().size()>0){
            BeanPopularBrigade.DataBean.PathBean pathBean1 = item.getList().get(0);
            helper.setText(R.id.tv_name_1,pathBean1.getName());
            // The price gets the yuan suffix; for example, a price of 199 gives "199元".
            helper.setText(R.id.tv_price_1,pathBean1.getPrice()+"元");
            helper.setText(R.id.tv_name_des1,pathBean1.getDescribe());
            helper.setGone(R.id.ll_item_sale1,true);
        }else {
            helper.setGone(R.id.ll_item_sale1,false);
        }
        if (item.getList()!=null && item.getList().size()>1){
            BeanPopularBrigade.DataBean.PathBean pathBean2 = item.getList().get(1);
            helper.setText(R.id.tv_name_2,pathBean2.getName());
            helper.setText(R.id.tv_price_2,pathBean2.getPrice()+"元");
            helper.setText(R.id.tv_name_des2,pathBean2.getDescribe());
            helper.setGone(R.id.ll_item_sale2,true);
        }else {
            helper.setGone(R.id.ll_item_sale2,false);
        }
    }
}
