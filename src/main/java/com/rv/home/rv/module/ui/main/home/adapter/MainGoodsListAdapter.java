/*
 * Fills goods rows for a BaseQuickAdapter list with name, price, a price-type suffix and a cover
 * image. The cover loads through Glide with 7dp rounded corners into a TransformationUtil2 target.
 * parsePrictType maps the bean's numeric price type to the suffix shown beside the price.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.fenvolia.wrapper.util.TransformationUtil2;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.GoodsListBean;

public class MainGoodsListAdapter extends BaseQuickAdapter<GoodsListBean.DataBeanX.DataBean, BaseGlideHolder> {

    public MainGoodsListAdapter() {
        super(R.layout.rv_item_main_goods_list);
    }

    @Override
    protected void convert(BaseGlideHolder helper, GoodsListBean.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_name,item.getName());
        // The price is inserted with %s after a full-width yen sign, so it appears exactly as the
        // bean's value prints.
        helper.setText(R.id.tv_price,String.format("￥%1$s",item.getPrice()));
        helper.setText(R.id.tv_price_des,parsePrictType(item));

        GlideOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder).error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
        ImageView imageView = helper.getView(R.id.iv_goods);
        TransformationUtil2 transformationUtil2 = new TransformationUtil2(imageView);
        Glide.with(mContext)
                .asBitmap()
                .load(item.getCover())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext,7))).override(imageView.getWidth(), imageView.getHeight()))
                .into(transformationUtil2);
    }

    /**
     * Price type 1 and price type 2 each map to a fixed suffix. Any other value returns "", which
     * leaves the description view blank.
     */
    private String parsePrictType(GoodsListBean.DataBeanX.DataBean bean){
        if (bean.getPriceType()==1) {
            return "/天起";
        } else if (bean.getPriceType()==2) {
            return "/时起";
        } else
            return "";
    }

}
