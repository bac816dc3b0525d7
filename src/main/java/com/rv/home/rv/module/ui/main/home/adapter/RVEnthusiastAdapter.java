/*
 * Binds discovery posts into rows that show the first image, a title, a video marker, a location,
 * the author avatar and a shortened like count. Image fields are touched only when the post body
 * is present, and the cover uses centerCrop with 7dp rounded corners. getPraise converts the raw
 * like text into short "k" or "w" forms.
 */
package com.rv.home.rv.module.ui.main.home.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fenvolia.wrapper.util.BaseGlideHolder;
import com.fenvolia.wrapper.util.TransformationUtil3;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.component.utils.DisplayUtil;
import com.rv.home.R;
import com.valnotec.video.bean.circle.DiscoveryDataBean;

public class RVEnthusiastAdapter extends BaseQuickAdapter<DiscoveryDataBean, BaseGlideHolder> {

    public RVEnthusiastAdapter() {
        super(R.layout.rv_item_rv_enthusiast);
    }

    @Override
    protected void convert(BaseGlideHolder helper, DiscoveryDataBean item) {
        DiscoveryDataBean.Body body = item.getBody();
        // When the body is null, the image, title and video marker are not set on this bind.
        if (body != null) {
            if (body.getImages() != null && body.getImages().size()>0) {
                ImageView imageView = helper.getView(R.id.iv_icon_pat);
                GlideOptions options = GlideOptions.placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                        .error(com.fenvolia.wrapper.R.drawable.glide_icon_error).centerCrop();
                TransformationUtil3 transformationUtil3 = new TransformationUtil3(imageView);
                Glide.with(mContext)
                        .asBitmap()
                        .load(body.getImages().get(0).getOurl())
                        .apply(options)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 7))))
                        .into(transformationUtil3);
            }

            helper.setText(R.id.tv_title, body.getText());

            // Body type "4" shows the video marker. Any other type hides it.
            if ("4".equals(body.getType())) {
                helper.setGone(R.id.iv_isvideo, true);
            } else {
                helper.setGone(R.id.iv_isvideo, false);
            }
        }


        // setVisible toggles between VISIBLE and INVISIBLE, so the address view keeps its space
        // when empty.
        if (TextUtils.isEmpty(item.getLocation())) {
            helper.setVisible(R.id.iv_address, false);
        } else {
            helper.setVisible(R.id.iv_address, true);
            helper.setText(R.id.iv_address, item.getLocation());
        }

        GlideManager.getInstance(mContext)
                .loadImage(item.getPicUrl(), (ImageView) helper.getView(R.id.iv_user_icon));
        // A null count shows an empty like number rather than calling getPraise.
        if (item.getCount()!=null) {
            helper.setText(R.id.tv_like_number, getPraise(item.getCount()));
        } else {
            helper.setText(R.id.tv_like_number, "");
        }
    }

    /**
     * Shortens the like count. Values below 1000 keep the raw text. Up to 9999, thousands with one
     * truncated decimal and "k", e.g. 1580 gives "1.5k". Otherwise ten-thousands with one decimal
     * and "w", e.g. 12345 gives "1.2w". A null or non-numeric value gives "".
     */
    private String getPraise(DiscoveryDataBean.Count count) {
        StringBuilder sb = new StringBuilder();
        try {
            // A null or non-numeric praise value makes Integer.valueOf throw, which the catch
            // turns into "". Negative numbers land in the first branch and keep their raw text.
            int count1 = Integer.valueOf(count.getPraise());
            if (count1 < 1000) {
                sb.append(count.getPraise());
            } else {
                if (count1 < 10000) {
                    sb.append(count1 / 1000).append(".").append((count1 % 1000) / 100).append("k");
                } else {
                    // Example: 10000 gives "1.0w" and 9999 gives "9.9k", because the decimal digit
                    // is truncated, not rounded.
                    sb.append(count1 / 10000).append(".").append((count1 % 10000) / 1000).append("w");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();
    }
}
