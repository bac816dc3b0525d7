/*
 * Shows at most four hot vehicle types, each with a rounded icon, a name, a sale description, a
 * number text and a price. Glide loads the icon with placeholder and error drawables into a
 * TransformationUtil2 target sized to the image view. The price text joins the price with the
 * result of getUnit and is cleared when the price is empty.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.widget.ImageView;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.fenvolia.wrapper.util.TransformationUtil2;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.HomeHotGoodListBean;

public class HotCarTypeAdapter extends BaseQuickAdapter<HomeHotGoodListBean.DataBean, BaseGlideHolder> {

    private String hotType;

    public HotCarTypeAdapter() {
        super(R.layout.rv_item_hot_car_type);
    }

    @Override
    protected void convert(BaseGlideHolder helper, HomeHotGoodListBean.DataBean item) {

        ImageView ivGoods = helper.getView(R.id.iv_goods);

        RequestOptions mOptions = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);

        TransformationUtil2 transformationUtil = new TransformationUtil2(ivGoods);

        // The corner radius is 7dp converted to pixels, and the load is sized to the image view's
        // current width and height.
        Glide.with(mContext)
                .asBitmap()
                .load(item.getIcon())
                .apply(mOptions)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 7)))
                        .override(ivGoods.getWidth(), ivGoods.getHeight()))
                .into(transformationUtil);

        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_sale_des, item.getSaleDes());
        helper.setText(R.id.tv_content, item.getNum());

        // An empty price writes an empty string, so a recycled row does not keep an earlier item's
        // price; a price of "399" shows as "¥399" followed by the text from getUnit.
        if (!TextUtil.isEmpty(item.getPrice())) {
            helper.setText(R.id.tv_price, String.format("¥%1$s%2$s", item.getPrice(), getUnit()));
        } else {
            helper.setText(R.id.tv_price, "");
        }

        // The sale description is hidden when empty and shown otherwise, so recycled rows match
        // their item.
        helper.setGone(R.id.tv_sale_des, !TextUtil.isEmpty(item.getSaleDes()));
    }

    /**
     * Caps the rows at four whatever the data size, so 10 items show 4 rows and 2 items show 2.
     */
    @Override
    public int getItemCount() {
        return Math.min(4, super.getItemCount());
    }

    public void setType(String hotType) {
        this.hotType = hotType;
    }

    private String getUnit() {
        return "";
    }
}
