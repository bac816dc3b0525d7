/*
 * Binds question entries to rows of the rv_item_discovery_ask layout: BaseQuickAdapter calls
 * convert for each row shown, which fills the icon, title, nickname and counts, picks the like
 * icon from the praise flag and registers the like area for child clicks.
 */
package com.fendelia.discovery.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fendelia.discovery.R;
import com.fendelia.discovery.bean.DiscoveryAskBean;

public class DiscoveryAskAdapter extends BaseQuickAdapter<DiscoveryAskBean.DataBeanX.DataBean, BaseViewHolder> {

    private int selectPosition;

    public DiscoveryAskAdapter() {
        super(R.layout.rv_item_discovery_ask);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryAskBean.DataBeanX.DataBean item) {
        if (item == null) {
            return;
        }
        GlideManager.getInstance(mContext).loadImage(item.getPicUrl(), ((ImageView) helper.getView(R.id.iv_ask_icon)));
        helper.setText(R.id.tv_ask_content, item.getTitle());
        helper.setText(R.id.tv_ask_name, item.getNickname());
        helper.setText(R.id.tv_like_number, item.getPraiseCount());
        helper.setText(R.id.tv_comment_number, item.getCommentCount());
        // Both branches set a drawable, so a recycled row never keeps the previous item's like
        // icon.
        if (item.isPraise()) {
            helper.setImageResource(R.id.iv_like, R.drawable.icon_discovery_ask_like);
        } else {
            helper.setImageResource(R.id.iv_like, R.drawable.icon_discovery_ask_unlike);
        }
        // Taps on ll_item_like go to the adapter's item-child click listener instead of the
        // whole-row listener.
        helper.addOnClickListener(R.id.ll_item_like);
    }
}
