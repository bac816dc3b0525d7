/*
 * Loads the tier list, and the user's info when a token is present, and shows them in
 * MemberTopView once the list is there; onShowResult dispatches each response by its REQ_ code.
 * Buying goes pay, then the payment-type dialog, then createOrder, then orderPay with the order
 * number and the chosen payType; REQ_WX and REQ_ALI results are handed to the presenter's pay and
 * aliPay. Login and payment events reload the user so the header and level update.
 */
package com.rv.member;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.PaymentSuccessfulEvent;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.dialog.PaymentTypeSelection;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.CacheEnum;
import com.rv.component.utils.RvCache;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.member.bean.MemberListBean;
import com.rv.member.view.MemberTopView;
import com.rv.share.bean.BeanTourOrderAliPay;
import com.rv.share.bean.BeanTourOrderPay;
import com.rv.share.bean.OrderGoodsBean;
import com.rv.share.presenter.PreCardWebviewPresenter;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Member centre: the user's tier, the tiers on sale and buying one (order, then WeChat or
 * Alipay). Started by class name from order pages, car details and coupons.
 */
public class MemberCenterActivity extends BaseStatusActivity<PreCardWebviewPresenter> {

    /**
     * What the header reports: the agreement tick and the buy button.
     */
    public interface PayListener {
        void checkAgreement(boolean agree);

        void pay(MemberListBean.MemberCard card, String inviterPhone);
    }

    /**
     * Request codes passed to the presenter and matched again in onShowResult.
     */
    private static final int REQ_USER = 0, REQ_ORDER = 1, REQ_LIST = 2, REQ_WX = 3, REQ_ALI = 4;

    private MemberTopView memberTopView;

    private MemberListBean memberList;
    /**
     * Set by the payment dialog and read when the order response arrives: 1 for the ll_item_wechat
     * row, 2 for the ll_item_alipay row.
     */
    private int payType = 1;

    private final PayListener payListener = new PayListener() {
        @Override
        public void checkAgreement(boolean agree) {
        }

        @Override
        public void pay(MemberListBean.MemberCard card, String inviterPhone) {
            // Without a token the user is sent to login instead of the dialog; a null card does
            // nothing.
            if (TextUtils.isEmpty(OkGoUtil.getToken())) {
                toLogin();
            } else if (card != null) {
                showPayDialog(card, inviterPhone);
            }
        }
    };

    @Override
    protected int setLayout() {
        return R.layout.activity_member_center;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("会员中心");
        memberTopView = findViewById(R.id.member_top_view);
        memberTopView.setLoginListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toLogin();
            }
        });
        // Both subscriptions are tied to disposable and reload the user after a login or a
        // payment, so the level shown stays current.
        RxBus.tObservable(LoginSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent event) {
                        loadUser();
                    }
                });
        RxBus.tObservable(PaymentSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PaymentSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(PaymentSuccessfulEvent event) {
                        loadUser();
                    }
                });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // The tier list is fetched whether or not the user is logged in; user info only with a
        // token.
        mPresenter.getData(REQ_LIST, ApiConfig.HTTP_URL_MEMBER_LIST, MemberListBean.class, true);
        loadUser();
    }

    private void toLogin() {
        startActivity(LoginRvActivity.getIntent(mActivity, 0));
    }

    private void loadUser() {
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            return;
        }
        // Sent to a different base address than the other requests, with the token header;
        // onShowResult caches the response under CacheEnum.USER, where showMembers reads it.
        mPresenter.getDataHead("https://platform.example/api/admin/", REQ_USER, ApiConfig.HTTP_URL_APP_USER_INFO,
                UserInfoBean.class, authHeader(), false);
    }

    private Map<String, Object> authHeader() {
        Map<String, Object> header = new LinkedHashMap<>();
        // The raw token goes in the header with no prefix.
        header.put("Authorization", OkGoUtil.getToken());
        return header;
    }

    private void showMembers() {
        // Needs a non-empty tier list; both responses call this, so the list and the user's level
        // fill in whichever arrives last.
        if (memberList == null || memberList.getData() == null || memberList.getData().isEmpty()) {
            return;
        }
        // Without a cached user the header gets level 0 and 0 free days; a user with isMember 0 is
        // level 0 whatever memberLevel holds.
        int level = 0, freeDays = 0;
        Object cached = RvCache.getInstance().get(CacheEnum.USER);
        if (cached instanceof UserInfoBean && ((UserInfoBean) cached).getData() != null) {
            UserInfoBean.UserInfo info = ((UserInfoBean) cached).getData();
            level = info.getIsMember() == 0 ? 0 : info.getMemberLevel();
            freeDays = info.getRentFreeDays();
        }
        memberTopView.setData(memberList, level, freeDays, payListener);
    }

    private void showPayDialog(final MemberListBean.MemberCard card, final String inviterPhone) {
        // Each dialog starts from payType 1, so a choice from an earlier dialog is not carried
        // over.
        payType = 1;
        new PaymentTypeSelection(mActivity) {
            @Override
            public void helper(final ViewHolder helper) {
                super.helper(helper);
                helper.setText(R.id.tv_amount, "\uffe5" + card.getPrice());
                helper.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.iv_close) {
                            dismiss();
                        } else if (id == R.id.ll_item_wechat || id == R.id.ll_item_alipay) {
                            // Selects one payment row and clears the other's mark.
                            payType = id == R.id.ll_item_wechat ? 1 : 2;
                            helper.getView(R.id.iv_wx_select).setSelected(payType == 1);
                            helper.getView(R.id.iv_alipy_select).setSelected(payType == 2);
                        } else if (id == R.id.tv_pay_immediately) {
                            // The dialog closes, but payType stays stored for when the order
                            // response arrives.
                            dismiss();
                            createOrder(card, inviterPhone);
                        }
                    }
                }, R.id.iv_close, R.id.ll_item_wechat, R.id.ll_item_alipay, R.id.tv_pay_immediately);
            }
        }.show();
    }

    private void createOrder(MemberListBean.MemberCard card, String inviterPhone) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("memberLevelId", card.getId());
        // inviterPhone is only sent when non-empty.
        if (!TextUtils.isEmpty(inviterPhone)) {
            body.put("inviterPhone", inviterPhone);
        }
        mPresenter.postBodyData(REQ_ORDER, ApiConfig.HTTP_URL_MEMBER_CREATE_ORDER, OrderGoodsBean.class, body, authHeader(), true);
    }

    @Override
    public void onShowResult(int type, BaseBean bean) {
        switch (type) {
            case REQ_USER:
                // Cached before showMembers, which reads the user from the cache rather than from
                // bean.
                RvCache.getInstance().save(bean, CacheEnum.USER);
                memberTopView.setUserInfoData((UserInfoBean) bean);
                showMembers();
                break;
            case REQ_LIST:
                memberList = (MemberListBean) bean;
                showMembers();
                break;
            case REQ_ORDER:
                OrderGoodsBean order = (OrderGoodsBean) bean;
                // Payment starts only when the order came back with a number.
                if (order.getData() != null && !TextUtils.isEmpty(order.getData().no)) {
                    mPresenter.orderPay(order.getData().no, payType, 1);
                }
                break;
            case REQ_WX:
                mPresenter.pay(this, (BeanTourOrderPay) bean);
                break;
            case REQ_ALI:
                mPresenter.aliPay(this, (BeanTourOrderAliPay) bean);
                break;
            default:
                break;
        }
    }
}
