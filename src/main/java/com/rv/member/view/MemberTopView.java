/*
 * Builds the top block of a membership purchase screen: a logged-out or logged-in user panel, a
 * row of the current member's benefits, a grid of membership cards, an agreement tick box and a
 * buy button. The two-argument constructor inflates the layout and uses the stored token and
 * cached user to pick which user panel shows. The caller then passes the card list, level, free
 * days and pay listener through setData, which selects the first card and wires every click
 * handler. memberLevel and freeUseDay are written by both setData and setUserInfoData and drawn by
 * setMemeberTop, so whichever runs last decides the benefit row.
 */
package com.rv.member.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.member.MemberCenterActivity;
import com.rv.member.R;
import com.rv.member.adapter.GridMemerAdapter;
import com.rv.member.bean.MemberListBean;
import com.selvonix.okgo.OkGoUtil;

public class MemberTopView extends LinearLayout {

    private UnLoginView unlogin_view;
    private LoginView logined_view;
    private GridView gridview;
    private TextView tv_agreement;
    private ImageView img_agree;
    private Button btn_buy, btnDisountUse, btnFreedayUse;
    /**
     * Starts unticked on each new view, so buying is blocked until the user taps the tick box at
     * least once.
     */
    private boolean hasAgree = false;
    private MemberListBean bean;
    private GridMemerAdapter adapter;
    /**
     * Card that the buy button pays for; reset to the first card by setData and replaced by grid
     * taps.
     */
    private MemberListBean.MemberCard selectCard;
    private int selectPostion;

    private OnClickListener clickListener;
    private MemberCenterActivity.PayListener listener;
    private UserInfoBean.UserInfo info;


    private LinearLayout llTop;
    private ImageView imgDiscountTop, imgFreedayTop, imgFreeTop;
    private TextView tvDiscountTop, tvFreedayTop, tvFreeTop;
    private int memberLevel, freeUseDay;
    private View viewLine;
    private TextView tvInviterPhone;
    /**
     * Stays null until the user confirms text in the inviter dialog; it is passed to pay as is.
     */
    private String inviterPhone;
    private InviterPhoneDialog dialog;


    public MemberTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MemberTopView(Context context) {
        super(context);
    }

    /**
     * The card list must hold at least one card, because index 0 is read at once; an empty list
     * throws here.
     */
    public void setData(MemberListBean bean, int memberLevel, int freeUseDay, MemberCenterActivity.PayListener listener) {
        this.bean = bean;
        this.listener = listener;
        this.memberLevel = memberLevel;
        this.freeUseDay = freeUseDay;
        selectPostion = 0;
        selectCard = bean.getData().get(selectPostion);
        // Dropping the old adapter makes initGridView build a new one over the new list instead of
        // showing the previous cards.
        adapter = null;
        setHeadViewData();
    }

    /**
     * Works only on a view built with the two-argument constructor, since the one-argument
     * constructor never runs initView and unlogin_view stays null.
     */
    public void setLoginListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
        unlogin_view.setLoginListener(clickListener);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_member_top, null);
        unlogin_view = view.findViewById(R.id.unlogin_view);
        logined_view = view.findViewById(R.id.logined_view);
        gridview = view.findViewById(R.id.gridview);
        tv_agreement = view.findViewById(R.id.tv_agreement);
        img_agree = view.findViewById(R.id.img_agree);
        btn_buy = view.findViewById(R.id.btn_buy);

        llTop = view.findViewById(R.id.ll_member_top);
        imgDiscountTop = view.findViewById(R.id.img_discount_top);
        tvDiscountTop = view.findViewById(R.id.tv_discount_top);
        btnDisountUse = view.findViewById(R.id.btn_disount_use);
        imgFreedayTop = view.findViewById(R.id.img_freeday_top);
        tvFreedayTop = view.findViewById(R.id.tv_freeday_top);
        btnFreedayUse = view.findViewById(R.id.btn_freeday_use);
        imgFreeTop = view.findViewById(R.id.img_free_top);
        tvFreeTop = view.findViewById(R.id.tv_free_top);
        viewLine = view.findViewById(R.id.view_line);
        tvInviterPhone = view.findViewById(R.id.tv_inviter_phone);

        // No token means logged out; with a token, the logged-in panel is filled only if a user is
        // cached, and otherwise the layout's own visibility stays.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            unlogin_view.setVisibility(VISIBLE);
            logined_view.setVisibility(GONE);
        } else {
            UserInfoBean infoBean = (UserInfoBean) RvCache.getInstance().get(CacheEnum.USER);
            if (null != infoBean) {
                setUserInfoData(infoBean);
            }
        }
        // The dialog is built on the first tap and reused later; it receives inviterPhone as it is
        // at that moment, and each confirmed input replaces the stored value.
        tvInviterPhone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == dialog) {
                    dialog = new InviterPhoneDialog(getContext(), inviterPhone, new InviterPhoneDialog.InputListener() {
                        @Override
                        public void input(String str) {
                            inviterPhone = str;
                        }
                    });
                }
                dialog.show();
            }
        });
        addView(view);
    }

    /**
     * Called on every setData, so all click listeners are replaced each time and the agreement
     * span is added again to the already styled text.
     */
    private void setHeadViewData() {
        setMemeberTop();
        SpannableString sp_agree = new SpannableString(tv_agreement.getText());
        // colour the agreement title after the leading prefix
        sp_agree.setSpan(new ForegroundColorSpan(Color.parseColor("#309EFF")), 3, sp_agree.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_agreement.setText(sp_agree);

        tv_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/module/basic/WebActivity")
                        .withString("title", "合同协议")
                        .withString("url", "https://platform.example/h5/view/notice.html")
                        .withInt("type", 18)
                        .navigation();
            }
        });
        // Shows the tick state that hasAgree already holds, so a second setData keeps an earlier
        // consent visible.
        img_agree.setImageResource(hasAgree ? R.drawable.common_icon_selected : R.drawable.common_icon_radio_unche);
        btn_buy.setBackgroundResource(R.drawable.shape_rv_bg_open_member);
        img_agree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAgree) {
                    hasAgree = false;
                    img_agree.setImageResource(R.drawable.common_icon_radio_unche);
                } else {
                    hasAgree = true;
                    img_agree.setImageResource(R.drawable.common_icon_selected);
                }
                // Tells the pay listener about each change of consent, so the host can react
                // before any purchase starts.
                if (listener != null) {
                    listener.checkAgreement(hasAgree);
                }
            }
        });
        btn_buy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pay listener is reached only with consent given; without it, a short toast
                // is shown and nothing else happens.
                if (!hasAgree) {
                    Toast.makeText(getContext(), "需同意服务协议", Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        listener.pay(selectCard, inviterPhone);
                    }
                }
            }
        });
        initGridView();
        // Set after the grid so the label matches the card chosen by setData; later grid taps
        // overwrite it.
        btn_buy.setText("立即开通" + selectCard.getName());

        btnDisountUse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainActivity();
            }
        });
        btnFreedayUse.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainActivity();
            }
        });

    }

    /**
     * A level above zero shows the benefit row and line; only levels 1, 2 and 3 pick icons,
     * discount text and button styles, each with its own set.
     */
    private void setMemeberTop() {
        if (memberLevel > 0) {
            llTop.setVisibility(VISIBLE);
            viewLine.setVisibility(VISIBLE);
            // The free-day count is written for any positive level, before the switch, so it shows
            // even when the level matches no case.
            tvFreedayTop.setText("免费用车" + freeUseDay + "天");
            switch (memberLevel) {
                case 1:
                    imgDiscountTop.setImageResource(R.drawable.member_common_icon_discount);
                    imgFreedayTop.setImageResource(R.drawable.member_common_icon_rent);
                    imgFreeTop.setImageResource(R.drawable.member_common_icon_salon);
                    tvDiscountTop.setText("租车8折");
                    btnFreedayUse.setBackgroundResource(R.drawable.shape_member_common_bg_btn);
                    btnDisountUse.setBackgroundResource(R.drawable.shape_member_common_bg_btn);
                    break;
                case 2:
                    imgDiscountTop.setImageResource(R.drawable.member_gold_icon_discount);
                    imgFreedayTop.setImageResource(R.drawable.member_gold_icon_rent);
                    imgFreeTop.setImageResource(R.drawable.member_gold_icon_salon);
                    tvDiscountTop.setText("租车7折");
                    btnFreedayUse.setBackgroundResource(R.drawable.shape_member_gold_bg_btn);
                    btnDisountUse.setBackgroundResource(R.drawable.shape_member_gold_bg_btn);
                    break;
                case 3:
                    imgDiscountTop.setImageResource(R.drawable.member_diamond_icon_discount);
                    imgFreedayTop.setImageResource(R.drawable.member_diamond_icon_rent);
                    imgFreeTop.setImageResource(R.drawable.member_diamond_icon_salon);
                    tvDiscountTop.setText("租车6折");
                    btnFreedayUse.setBackgroundResource(R.drawable.shape_member_diamond_bg_btn);
                    btnDisountUse.setBackgroundResource(R.drawable.shape_member_diamond_bg_btn);
                    break;
            }
        } else {
            // Zero or a negative level hides both the row and its divider line.
            viewLine.setVisibility(GONE);
            llTop.setVisibility(GONE);
        }
    }

    /**
     * Can be called again by the host after login; it updates the free days and level, then
     * redraws the benefit row, overriding the values from setData.
     */
    public void setUserInfoData(UserInfoBean infoBean) {
        if (null != infoBean) {
            info = infoBean.getData();

            if (info != null) {
                unlogin_view.setVisibility(GONE);
                logined_view.setData(infoBean);
                logined_view.setVisibility(VISIBLE);

                freeUseDay = infoBean.getData().getRentFreeDays();
                tvFreedayTop.setText("免费用车" + freeUseDay + "天");

                // A user whose member flag is zero is treated as level 0, whatever level value the
                // server holds, so the benefit row is hidden.
                if (info.getIsMember() == 0) {//不是会员
                    memberLevel = 0;
                    setMemeberTop();
                } else {
                    memberLevel = info.getMemberLevel();
                    setMemeberTop();
                }
            }
        }
    }

    private void initGridView() {
        // One column per card, so all cards sit in a single row; three cards give three columns.
        gridview.setNumColumns(bean.getData().size());//具体的数目，初始状态下的数目
        // The adapter is created once per setData call and keeps the list it was given then.
        if (adapter == null) {
            adapter = new GridMemerAdapter(getContext(), bean.getData(), new GridMemerAdapter.SelectListener() {
                @Override
                public void select(MemberListBean.MemberCard card) {
                    selectCard = card;
                    // Stores the index of the tapped card in the list; indexOf returns the first
                    // equal entry, so cards that compare equal share one position.
                    selectPostion = bean.getData().indexOf(card);
                    btn_buy.setText("立即开通" + card.getName());
                    btn_buy.setBackgroundResource(R.drawable.shape_rv_bg_open_member);
                }
            });
        }
        // The adapter is set again even when reused, so each setData call rebinds the grid.
        gridview.setAdapter(adapter);

    }


    /**
     * Opens the main screen through an explicit component name with the extra "to" set to "home",
     * used by both benefit buttons.
     */
    private void toMainActivity() {
        ComponentName componentName = new ComponentName(getContext(), "com.fendelia.rv.MainActivity");
        Intent intent = new Intent();
        intent.putExtra("to", "home");
        intent.setComponent(componentName);
        getContext().startActivity(intent);
    }
}
