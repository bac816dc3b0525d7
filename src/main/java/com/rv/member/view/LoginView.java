/*
 * Compound view that inflates its layout into itself and fills the avatar, nickname and tier label
 * from a user info response. A null response or missing data returns early and leaves the views as
 * they were.
 */
package com.rv.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.rv.member.R;

/**
 * Signed-in header of the member page: avatar, nickname and the current member tier.
 */
public class LoginView extends LinearLayout {

    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvLevel;

    public LoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_member_login, this, true);
        ivAvatar = findViewById(R.id.iv_member_avatar);
        tvNickname = findViewById(R.id.tv_member_nickname);
        tvLevel = findViewById(R.id.tv_member_level);
    }

    public void setData(UserInfoBean infoBean) {
        UserInfoBean.UserInfo info = infoBean == null ? null : infoBean.getData();
        if (info == null) {
            return;
        }
        GlideManager.getInstance(getContext()).loadImage(info.getHeadimgurl(), ivAvatar, R.drawable.common_icon_avatar_default);
        tvNickname.setText(info.getNickname());
        // The index is the member level, with 0 standing for a non-member.
        String[] levels = {"普通用户", "普通会员", "黄金会员", "钻石会员"};
        // A non-member always gets index 0 whatever level is stored; for example, isMember 1 with
        // level 2 picks the third label.
        int level = info.getIsMember() == 0 ? 0 : info.getMemberLevel();
        // Levels out of range, such as 5 or -1, fall back to the first label instead of throwing.
        tvLevel.setText(level >= 0 && level < levels.length ? levels[level] : levels[0]);
    }
}
