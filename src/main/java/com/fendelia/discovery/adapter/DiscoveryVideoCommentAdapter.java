/*
 * Binds comment entries to rows showing the commenter's nickname, the time formatted from its
 * timestamp by DateUtils.timestampToString3, and the comment body; a null entry is skipped, so its
 * row keeps what it showed before.
 */
package com.fendelia.discovery.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.component.utils.DateUtils;
import com.fendelia.discovery.R;
import com.fendelia.discovery.bean.DiscoveryCommentBean;

public class DiscoveryVideoCommentAdapter extends BaseQuickAdapter<DiscoveryCommentBean.DataBean, BaseViewHolder> {

    public DiscoveryVideoCommentAdapter() {
        super(R.layout.rv_item_discovery_video_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryCommentBean.DataBean item) {
        if (item == null) {
            return;
        }
        helper.setText(R.id.iv_video_comment_name, item.getNickname());
        helper.setText(R.id.tv_video_comment_time, DateUtils.timestampToString3(item.getTime()));
        helper.setText(R.id.tv_video_comment_content, item.getBody());
    }
}
