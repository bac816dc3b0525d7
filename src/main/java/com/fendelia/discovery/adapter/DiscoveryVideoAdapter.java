/*
 * Binds video entries to full rows: convert loads the body's first image as thumbnail with a white
 * placeholder, then the avatar, the praise, comment and share counts and the like icon, and
 * registers the comment and share areas so their taps reach the item-child click listener.
 */
package com.fendelia.discovery.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideApp;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fendelia.discovery.R;
import com.fendelia.discovery.bean.DiscoveryRecommendBean;

public class DiscoveryVideoAdapter extends BaseQuickAdapter<DiscoveryRecommendBean.DataBeanX.DataBean, BaseViewHolder> {


    public DiscoveryVideoAdapter() {
        super(R.layout.rv_item_discovery_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryRecommendBean.DataBeanX.DataBean item) {
        if (item == null) {
            return;
        }
        // Body, image list and first entry are each checked, so an item without images leaves the
        // thumbnail untouched.
        if (item.getBody() != null && item.getBody().getImages() != null && item.getBody().getImages().size() > 0) {
            GlideApp.with(mContext)
                    .load(item.getBody().getImages().get(0).getOurl())
                    .placeholder(android.R.color.white)
                    .into((ImageView) helper.getView(R.id.thumb));
        }

        GlideManager.getInstance(mContext).loadImage(item.getPicUrl(), ((ImageView) helper.getView(R.id.iv_video_avatar)));
        // The counts are set as given with no shortening; a null count object leaves all three
        // views as they were.
        if (item.getCount() != null) {
            helper.setText(R.id.tv_video_islike_number, item.getCount().getPraise());
            helper.setText(R.id.tv_video_comment_number, item.getCount().getComment());
            helper.setText(R.id.tv_video_share_number, item.getCount().getShare());
        }
        // isPraise is compared as a string here; only exactly "1" selects the liked drawable, and
        // null falls to the unliked one.
        if ("1".equals(item.getIsPraise())) {
            helper.setImageResource(R.id.iv_video_islike, R.drawable.icon_discover_video_like);
        } else {
            helper.setImageResource(R.id.iv_video_islike, R.drawable.icon_discover_video_likeun);
        }
        helper.addOnClickListener(R.id.ll_item_video_comment);
        helper.addOnClickListener(R.id.ll_item_video_share);
    }

}
