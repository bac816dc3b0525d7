/*
 * Binds post entries to cards: convert loads the body's first image through Glide with
 * placeholder, error image and rounded corners, sets the title and video marker, then the author
 * name, avatar and like label. getPraise shortens large like counts with a "k" or "w" suffix, and
 * the label turns accent-coloured when the item is praised.
 */
package com.fendelia.discovery.adapter;

import android.view.Display;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.TransformationUtil3;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.util.glide.GlideOptions;
import com.rv.component.utils.DisplayUtil;
import com.fendelia.discovery.R;
import com.valnotec.video.bean.circle.DiscoveryDataBean;

public class DiscoveryRecommendAdapter extends BaseQuickAdapter<DiscoveryDataBean, BaseViewHolder> {

    private Display display;

    public DiscoveryRecommendAdapter(Display display) {
        super(R.layout.rv_item_discovery_recommend);
        this.display = display;
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryDataBean item) {
        if (item == null) return;
        DiscoveryDataBean.Body body = item.getBody();
        if (body != null) {
            // Only the first image is used; a missing or empty list skips the thumbnail load.
            if (body.getImages() != null && body.getImages().size() > 0) {
                ImageView view = helper.getView(R.id.iv_icon_pat);
                GlideOptions options = GlideOptions
                        .placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                        .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
                TransformationUtil3 transformationUtil = new TransformationUtil3(view);
                // The corner radius is 7dp converted to pixels, and the bitmap goes into a
                // TransformationUtil3 target wrapping the image view rather than the view itself.
                Glide.with(mContext).asBitmap().load(body.getImages().get(0).getOurl()).apply(options)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 7))))
                        .into(transformationUtil);
            }
            helper.setText(R.id.tv_title, body.getText());
            // setGone(id, true) shows iv_isvideo and false hides it, so the marker appears only
            // when the body type is the string "4".
            if ("4".equals(body.getType())) {
                helper.setGone(R.id.iv_isvideo, true);
            } else {
                helper.setGone(R.id.iv_isvideo, false);
            }
        }
        helper.setText(R.id.tv_user_name, item.getNickname());
        GlideManager.getInstance(mContext).loadImage(item.getPicUrl(), ((ImageView) helper.getView(R.id.iv_user_icon)));
        if (item.getCount() != null) {
            helper.setText(R.id.iv_like_number, "点赞数  " + getPraise(item.getCount()));
        }
        // isPraise is compared as an int; any value other than 1 gives the grey colour.
        if (1 == item.getIsPraise()) {
            helper.setTextColor(R.id.iv_like_number, mContext.getResources().getColor(R.color.gray_FFB74B));
        } else {
            helper.setTextColor(R.id.iv_like_number, mContext.getResources().getColor(R.color.textGray));
        }
    }

    private String getPraise(DiscoveryDataBean.Count item) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // A null or non-numeric praise value throws here and ends in the catch below.
            int praise = Integer.valueOf(item.getPraise());
            if (praise < 1000) {
                stringBuilder.append(item.getPraise());
            } else if (praise < 10000) {
                // Integer division truncates: 1234 gives 1 and 234/100 = 2, so "1.2k"; 1999 gives
                // "1.9k", not rounded up.
                stringBuilder.append((praise / 1000) + "." + (praise % 1000) / 100 + "k");
            } else {
                // From 10000 upward: 25678 gives 2 and 5678/1000 = 5, so "2.5w".
                stringBuilder.append((praise / 10000) + "." + (praise % 10000) / 1000 + "w");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On a parse failure the label shows only its prefix, since an empty string is
            // appended.
            return "";
        }
        return stringBuilder.toString();
    }
}
