/*
 * Fills one row per ChatConversation: name, last message, time label and unread badge. The time
 * text comes from CustomerListAdapter.timeLabel.
 */
package com.rv.im.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.im.R;
import com.rv.im.db.table.ChatConversation;

import java.util.List;

public class ChatConversationAdapter extends BaseQuickAdapter<ChatConversation, BaseViewHolder> {

    public ChatConversationAdapter(List<ChatConversation> data) {
        super(R.layout.item_im_conversation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatConversation item) {
        // A null last message shows as empty, and a time of 0 or less shows no label. Counts above
        // 99 show "99+", so 150 gives "99+". The badge is visible only when the count is positive.
        helper.setText(R.id.tv_conversation_name, item.getUserName())
                .setText(R.id.tv_conversation_last_msg, item.getLastMessage() == null ? "" : item.getLastMessage())
                .setText(R.id.tv_conversation_time, item.getLastMessageTime() > 0
                        ? CustomerListAdapter.timeLabel(item.getLastMessageTime()) : "")
                .setText(R.id.tv_conversation_unread, item.getUnReadMessage() > 99 ? "99+" : String.valueOf(item.getUnReadMessage()))
                .setGone(R.id.tv_conversation_unread, item.getUnReadMessage() > 0);
    }
}
