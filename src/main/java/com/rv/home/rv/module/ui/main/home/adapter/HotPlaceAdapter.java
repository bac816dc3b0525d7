/*
 * Binds place beans into rows of a BaseQuickAdapter list that is capped at four rows. Each row
 * gets a rounded cover image, a name, an optional second name, a label strip and a distance line.
 * The image corner radius is 7dp converted to pixels. getUnit turns the distance into the text
 * placed after the prefix.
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
import com.fenvolia.wrapper.weight.LabelsView;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.HomeHotGoodListBean;

import java.util.Arrays;
import java.util.List;

public class HotPlaceAdapter extends BaseQuickAdapter<HomeHotGoodListBean.DataBean, BaseGlideHolder> {

    private String hotType;

    public HotPlaceAdapter() {
        // Passes the row layout to BaseQuickAdapter, which inflates it for each row and calls
        // convert to fill it.
        super(R.layout.rv_item_hot_place_type);
    }

    @Override
    protected void convert(BaseGlideHolder helper, HomeHotGoodListBean.DataBean item) {
        ImageView imageView = helper.getView(R.id.iv_goods);

        GlideOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder).error(com.fenvolia.wrapper.R.drawable.glide_icon_error);

        TransformationUtil2 transformationUtil2 = new TransformationUtil2(imageView);
        Glide.with(mContext)
                .asBitmap()
                .load(item.getIcon())
                .apply(options)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext,7))).override(imageView.getWidth(), imageView.getHeight()))
                .into(transformationUtil2);

        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_name_1,item.getName1());
        LabelsView labelsView = helper.getView(R.id.btnLabels);
        item.getLabels();
        // Labels are currently fixed rather than taken from the item
        String label = "房车营地,旅游景区";
        if (!TextUtil.isEmpty(label)) {
            // Splitting the literal on commas yields two labels for the LabelsView.
            List<String> strings = Arrays.asList(label.split(","));
            labelsView.setLabels(strings);
        } else {
            // In BaseViewHolder, setGone with false sets the view to GONE.
            helper.setGone(R.id.btnLabels,false);
        }

        // The distance text follows a fixed prefix, e.g. a distance of 3.5 gives the prefix
        // followed by "3.5km".
        helper.setText(R.id.tv_content, String.format("距我: %1$s",getUnit(item.getDistance())));

        // The second name is visible only when it is non-empty. Otherwise the view is GONE.
        helper.setGone(R.id.tv_name_1,!TextUtil.isEmpty(item.getName1()));
    }

    @Override
    public int getItemCount() {
        // Shows at most four rows. With ten items the list shows four, and with two items it shows
        // two.
        return Math.min(4, super.getItemCount());
    }

    public void setType(String type){
        hotType = type;
    }

    /**
     * Any distance up to and including 1 shows "0km". Larger values are appended as a double, so
     * 12 shows "12.0km".
     */
    private String getUnit(double distance){
        if (distance<=1){
            return "0km";
        } else {
         return   distance+"km";
        }
    }
}
