/*
 * Binds short-video entries to cards: convert loads a rounded still frame as the thumbnail when
 * the body lists videos, sets the title and video marker, then the author name, avatar and like
 * label. getPraise shortens large like counts with a "k" or "w" suffix, and the label turns
 * accent-coloured when the item is praised.
 */
package com.fendelia.discovery.adapter;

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

public class DiscoveryShortVideoAdapter extends BaseQuickAdapter<DiscoveryDataBean, BaseViewHolder> {

    public DiscoveryShortVideoAdapter() {
        super(R.layout.rv_item_discovery_short_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryDataBean item) {
        if (item == null) return;
        DiscoveryDataBean.Body body = item.getBody();
        if (body != null) {
            // The videos list only gates the load; the image comes from the item's
            // getFirstImageOriginal, not from that list.
            if (body.getVideos() != null && body.getVideos().size() > 0) {
                ImageView view = helper.getView(R.id.iv_icon_video);
                GlideOptions options = GlideOptions
                        .placeholderOf(com.fenvolia.wrapper.R.drawable.glide_icon_placeholder)
                        .error(com.fenvolia.wrapper.R.drawable.glide_icon_error);
                TransformationUtil3 transformationUtil = new TransformationUtil3(view);
                // frame takes microseconds, so 1000000 asks Glide for the frame one second in when
                // the source is a video; centerCrop then fills the view.
                RequestOptions requestOptions = new RequestOptions().frame(1000000).centerCrop();
                // The corner radius is 7dp converted to pixels, and the bitmap goes into a
                // TransformationUtil3 target wrapping the image view.
                Glide.with(mContext).setDefaultRequestOptions(requestOptions).asBitmap().load(item.getFirstImageOriginal()).apply(options)
                        .apply(RequestOptions.bitmapTransform(new RoundedCorners(DisplayUtil.dip2px(mContext, 7))))
                        .into(transformationUtil);
            }
            helper.setText(R.id.tv_title, body.getText());
            // setGone(id, true) shows iv_isvideo and false hides it, so the marker appears only
            // for body type "4".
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
        // Any isPraise value other than 1 gives the grey colour.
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
                // Truncating division: 4560 gives 4 and 560/100 = 5, so "4.5k".
                stringBuilder.append((praise / 1000) + "." + (praise % 1000) / 100 + "k");
            } else {
                // 123456 gives 12 and 3456/1000 = 3, so "12.3w".
                stringBuilder.append((praise / 10000) + "." + (praise % 10000) / 1000 + "w");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure only the label prefix is shown.
            return "";
        }
        return stringBuilder.toString();
    }
}
