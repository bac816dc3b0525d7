/*
 * Shows invited members in item_activation rows: a masked username, the bind time formatted by
 * DateUtils, and the avatar loaded by GlideManager into a round image view.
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

import java.util.List;

public class ActivationListAdapter extends BaseQuickAdapter<InviteListBean.inviteMember, BaseViewHolder> {


    public ActivationListAdapter(@Nullable List<InviteListBean.inviteMember> data) {
        super(R.layout.item_activation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteListBean.inviteMember item) {
        helper.setText(R.id.tv_name, dealName(item.getUsername()));
        helper.setText(R.id.tv_ac_time, DateUtils.timestampToString1(item.getBindTime()));
        GlideManager.getInstance(mContext).loadImage(item.getHeadUrl(), (RoundImageView) helper.itemView.findViewById(R.id.rimg_header));

    }

    /**
     * 用户名处理*
     */
    private String dealName(String name) {
        // Only 11-character names are masked, with characters 3 to 6 replaced, e.g. "abcdefghijk"
        // becomes "abc****hijk"; null, empty or other lengths pass through unchanged.
        if (!TextUtils.isEmpty(name) && name.length() == 11) {
            return name.substring(0, 3) + "****" + name.substring(7, name.length());
        }
        return name;
    }

}
