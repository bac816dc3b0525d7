/*
 * Binds Customer rows and provides the timeLabel helper, which ChatConversationAdapter in the same
 * package also calls. The status map is kept by reference, so later changes to it show up on the
 * next bind.
 */
package com.rv.im.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rv.im.R;
import com.rv.im.db.table.Customer;
import com.rv.im.util.DateUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Customer-service agents: name, online state (from the status map, by IM user id), last message
 * with its time, and the unread count.
 */
public class CustomerListAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {

    /**
     * Must be non-null, because convert calls get on it for every row.
     */
    private final Map<String, Integer> status;

    public CustomerListAdapter(Context context, List<Customer> data, Map<String, Integer> status) {
        super(R.layout.item_im_customer, data);
        this.status = status;
    }

    @Override
    protected void convert(BaseViewHolder helper, Customer item) {
        // Online requires a non-null, non-zero value. An id missing from the map, or a value of 0,
        // shows as offline.
        Integer state = status.get(item.getImUserId());
        helper.setText(R.id.tv_customer_name, item.getName())
                .setText(R.id.tv_customer_state, state != null && state != 0 ? "在线" : "离线")
                .setText(R.id.tv_customer_last_msg, item.getLastMessage() == null ? "" : item.getLastMessage())
                .setText(R.id.tv_customer_time, item.getLastMsgTimes() > 0 ? timeLabel(item.getLastMsgTimes()) : "")
                .setText(R.id.tv_customer_unread, item.getUnReadMessage() > 99 ? "99+" : String.valueOf(item.getUnReadMessage()))
                .setGone(R.id.tv_customer_unread, item.getUnReadMessage() > 0);
    }

    /**
     * Package-private so the conversation adapter can reuse it. The checks run in order: isToday,
     * then isYesterday, otherwise timestampToString6. The first match decides the format.
     */
    static String timeLabel(long ms) {
        Date date = new Date(ms);
        if (DateUtils.isToday(date)) {
            return DateUtils.getTodayTime(date);
        } else if (DateUtils.isYesterday(ms)) {
            return DateUtils.getYesterdayTime(date);
        }
        return DateUtils.timestampToString6(ms);
    }
}
