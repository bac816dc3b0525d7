/*
 * Binds store rows with the store's name, its browse and like counts in short form, its city with
 * a distance, and a rounded company picture loaded through Glide. calcDistance chooses between
 * metres and kilometres, and getPraise shortens large counts with a k or w suffix.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.fenvolia.wrapper.util.TransformationUtil3;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.StoreListBean;

public class StoreListAdapter extends BaseQuickAdapter<StoreListBean.DataBeanX.DataBean, BaseGlideHolder> {
    public StoreListAdapter() {
        super(R.layout.rv_item_store_list);
    }

    @Override
    protected void convert(BaseGlideHolder helper, StoreListBean.DataBeanX.DataBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_brower_num, getPraise(item.getBrowseNum()));
        helper.setText(R.id.tv_like_num, getPraise(item.getGiveNum()));
        // The distance text is the rv_km_you string followed directly by calcDistance's result,
        // with no separator between them.
        helper.setText(R.id.tv_context, String.format("%s | %s%s", item.getCityName(),
                mContext.getString(R.string.rv_km_you), calcDistance(item)));
        GlideOptions mOwnerOptions = GlideOptions.placeholderOf(R.drawable.glide_icon_placeholder)
                .error(R.drawable.glide_icon_error);

        ImageView v = helper.getView(R.id.iv_goods);
        TransformationUtil3 imageTarget = new TransformationUtil3(v);
        // The placeholder shows while the image loads and the error drawable shows on failure. The
        // corner radius is 7dp converted to pixels.
        Glide.with(mContext).asBitmap().load(item.getCompanyPic()).apply(mOwnerOptions).apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 7)))).into(imageTarget);

    }

    /**
     * Values under 1 are multiplied by 1000 and shown as whole metres, so 0.456 gives 456m. Larger
     * values are truncated, so 12.8 gives 12 followed by the rv_km string. Negative values also
     * take the metre branch.
     */
    private String calcDistance(StoreListBean.DataBeanX.DataBean data) {
        if (data.getDistance() < 1) {
            return (new Double(data.getDistance() * 1000)).intValue() + "m";
        } else {
            return (new Double(data.getDistance())).intValue() + mContext.getString(R.string.rv_km);
        }
    }

    /**
     * Counts below 1000 print as they are, so negative counts print unchanged. Counts below 10000
     * become thousands with one truncated decimal and a k suffix, so 2560 gives 2.5k. From 10000
     * up they use one truncated decimal with a w suffix, so 123456 gives 12.3w.
     */
    private String getPraise(int praise) {
        StringBuilder content = new StringBuilder();
        try {
            if (praise < 1000) {
                content.append(praise);
            } else if (praise < 10000) {
                int m = praise / 1000;
                int n = praise % 1000 / 100;
                content.append(m + "." + n + "k");
            } else {
                int m = praise / 10000;
                int n = praise % 10000 / 1000;
                content.append(m + "." + n + "w");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return content.toString();
    }
}
