/*
 * Binds goods rows: the name, the price with a currency sign, a unit suffix chosen by the price
 * type, and a rounded cover image. Glide loads the image into a TransformationUtil2 target that
 * wraps the image view.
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

public class GoodsListAdapter extends BaseQuickAdapter<GoodsListBean.DataBeanX.DataBean, BaseGlideHolder> {

    public GoodsListAdapter() {
        super(R.layout.rv_item_goods_list);
    }

    @Override
    protected void convert(BaseGlideHolder helper, GoodsListBean.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        // With price 99 and price type 2, the row shows "￥99" followed by the suffix "/时起".
        helper.setText(R.id.tv_price, String.format("￥%1$s", item.getPrice()));
        helper.setText(R.id.tv_price_des, parsePrictType(item));

        RequestOptions mOptions = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
        ImageView ivGoods = helper.getView(R.id.iv_goods);
        TransformationUtil2 transformationUtil2 = new TransformationUtil2(ivGoods);

        // The bitmap is sized to the view's current width and height and its corners are rounded
        // by 7dp converted to pixels; placeholder and error drawables cover loading and failure.
        Glide.with(mContext)
                .asBitmap()
                .load(item.getCover())
                .apply(mOptions)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 7)))
                        .override(ivGoods.getWidth(), ivGoods.getHeight()))
                .into(transformationUtil2);
    }

    /**
     * Type 1 gives the per-day suffix, type 2 the per-hour suffix, and any other type an empty
     * string.
     */
    private String parsePrictType(GoodsListBean.DataBeanX.DataBean item) {
        if (item.getPriceType() == 1) {
            return "/天起";
        } else if (item.getPriceType() == 2) {
            return "/时起";
        } else {
            return "";
        }
    }

}
