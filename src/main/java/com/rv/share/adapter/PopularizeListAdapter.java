/*
 * Fills one item_activation row for each PopularizeBean.TeamMember through BaseQuickAdapter's
 * convert callback.
 */
package com.rv.share.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.component.utils.DateUtils;
import com.rv.share.R;
import com.rv.share.bean.PopularizeBean;

import java.util.List;

/**
 * Members of the user's promotion team: avatar, name (phone numbers masked) and joining date.
 */
public class PopularizeListAdapter extends BaseQuickAdapter<PopularizeBean.TeamMember, BaseViewHolder> {

    public PopularizeListAdapter(@Nullable List<PopularizeBean.TeamMember> data) {
        super(R.layout.item_activation, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PopularizeBean.TeamMember item) {
        String name = item.getUsername();
        // Only an 11-character username is masked, keeping characters 0-2 and 7-10, so
        // "12345678901" becomes "123****8901"; null and other lengths are shown unchanged.
        if (name != null && name.length() == 11) {
            name = name.substring(0, 3) + "****" + name.substring(7);
        }
        helper.setText(R.id.tv_name, name);
        // joinTime is passed unchanged to DateUtils.timestampToString1, which gives the row's date
        // text.
        helper.setText(R.id.tv_ac_time, DateUtils.timestampToString1(item.getJoinTime()));
        GlideManager.getInstance(mContext).loadImage(item.getHeadUrl(), (ImageView) helper.getView(R.id.rimg_header));
    }
}
