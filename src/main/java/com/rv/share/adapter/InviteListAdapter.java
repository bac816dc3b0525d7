/*
 * Lists invited members with a masked name, join time, avatar and a countdown. effTime, set from
 * outside, is the allowed period counted from each member's join time. Rows whose period has run
 * out are removed after binding. Live rows hand their countdown to a MyTimerView, whose finish
 * refreshes the list.
 */
package com.rv.share.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.base.utils.ui.image.round.RoundImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.component.utils.DateUtils;
import com.rv.share.R;
import com.rv.share.bean.InviteListBean;
import com.rv.share.view.MyTimerView;

import java.util.List;

public class InviteListAdapter extends BaseQuickAdapter<InviteListBean.inviteMember, BaseViewHolder> {

    /**
     * Period in the same unit as System.currentTimeMillis minus getJoinTime. Until setEffTime is
     * called it is 0, which makes each row with a past join time expire on bind.
     */
    private long effTime = 0;

    public InviteListAdapter(@Nullable List<InviteListBean.inviteMember> data) {
        super(R.layout.item_invite, data);
    }

    public void setEffTime(long effTime) {
        // Takes effect on the next bind; no refresh is triggered here.
        this.effTime = effTime;
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteListBean.inviteMember item) {

        helper.setText(R.id.tv_income_record, dealName(item.getUsername()));
        helper.setText(R.id.tv_income_time, DateUtils.timestampToString1(item.getJoinTime()));

        setTimes(effTime, helper, item);


        GlideManager.getInstance(mContext).loadImage(item.getHeadUrl(), (RoundImageView) helper.itemView.findViewById(R.id.rimg_header));

    }


    /**
     * 用户名处理*
     */
    private String dealName(String name) {
        if (!TextUtils.isEmpty(name) && name.length() == 11) {
            return name.substring(0, 3) + "****" + name.substring(7, name.length());
        }
        return name;
    }


    /**
     * 设置计时器*
     */
    private void setTimes(long effTime, final BaseViewHolder helper, InviteListBean.inviteMember item) {
        if (item == null) {
            return;
        }
        long orderTimes = item.getJoinTime();
        long serviceTime = System.currentTimeMillis();
        // Remaining time is the period minus the time elapsed since joining. With effTime 600000
        // and a join 100000 before now, 500000 remains.
        long remainSecond = effTime - (serviceTime - orderTimes);

        // Expired rows are dropped from the data, and the whole list is refreshed, after the
        // binding pass: the RecyclerView refuses changes while it lays out its rows.
        if (remainSecond <= 0) {
            helper.itemView.post(() -> {
                getData().remove(item);
                notifyDataSetChanged();
            });
        } else {
            // The timer view's id comes from the R class of another package.
            MyTimerView timerView = helper.itemView.findViewById(com.rv.home.R.id.tv_remain_time);
            // The timer gets the period and the join time, and calls timerListener when it runs
            // out.
            timerView.setTime(effTime, item.getJoinTime(), timerListener);
        }
    }


    public MyTimerView.TimerListener timerListener = new MyTimerView.TimerListener() {
        @Override
        public void onTimeFinish() {
            // A full refresh rebinds every row, so rows that have run out pass through setTimes
            // again and are removed.
            notifyDataSetChanged();
        }
    };
}
