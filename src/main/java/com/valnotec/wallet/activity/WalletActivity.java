/*
 * Shows the user's wallet amounts and runs the withdraw flow, which may pass through ID
 * certification, binding a payout account through Alipay or WeChat, and setting a payment password
 * before WithdrawActivity opens. Each server call goes through the presenter with a numeric
 * request code, and onShowResult routes the reply back by that code: 0 for wallet data, 1 for the
 * password check, 2 for Alipay auth parameters and 4 for bound accounts. The wallet reply fills
 * isFrozen and balance, and the withdraw tap and the password steps read them later. RxBus events
 * from other screens resume the flow or refresh the amounts.
 */
package com.valnotec.wallet.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.AuthTask;
import com.frame.base.bus.IDCardCertificationEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.frame.base.bus.WithdrawSuccessEvent;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.statusbar.StatusBarUtil;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.dialog.VerifiedTipsDialog;
import com.rv.component.dialog.WalletTipsDialog;
import com.rv.home.rv.module.ApiConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.valnotec.wallet.R;
import com.valnotec.wallet.R2;
import com.valnotec.wallet.api.WalletApi;
import com.valnotec.wallet.bean.AccountNumberListBean;
import com.valnotec.wallet.bean.AuthResult;
import com.valnotec.wallet.bean.WalletAuthInfoBean;
import com.valnotec.wallet.bean.WalletBean;
import com.valnotec.wallet.bean.WalletCheckPwdBean;
import com.valnotec.wallet.dialog.ThirdPartyBindingDialog;
import com.valnotec.wallet.event.SetPasswordSuccessEvent;
import com.valnotec.wallet.presenter.WalletPresenter;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 钱包
 */
@Route(path = "/wallet/activity/WalletActivity")
public class WalletActivity extends BaseStatusActivity<WalletPresenter> implements UMAuthListener {

    /**
     * The four amount views are set by WalletActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R2.id.tv_wallet_balance)
    TextView tvWalletBalance;
    @BindView(R2.id.tv_today_amount)
    TextView tvTodayAmount;
    @BindView(R2.id.tv_total_amount)
    TextView tvTotalAmount;
    @BindView(R2.id.tv_not_amount)
    TextView tvNotAmount;

    /**
     * Read in initView and read again on each withdraw tap, so a certification finished later is
     * seen by the status check on withdraw.
     */
    private BeanUserInfo.UserInfo userInfo;
    /**
     * Balance text from the last wallet reply. It is null until the first reply arrives and is
     * passed unchanged to WithdrawActivity.
     */
    private String balance;
    /**
     * Frozen flag from the last wallet reply, null until that reply arrives.
     */
    private String isFrozen;
    /**
     * Message.what used to hand the Alipay auth result from the worker thread to mHandler.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Shown while the WeChat profile request started by bindThirdParty runs. It is created in
     * initView, so the auth callbacks below depend on initView having run first.
     */
    public ProgressDialog dialog;

    @Override
    protected int setLayout() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setRootViewFitsSystemWindows(mActivity, false);
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent data) {
        showTitle(false);
        initRxbus();
        userInfo = getUserInfo();
        dialog = new ProgressDialog(this);
    }

    /**
     * Three subscriptions continue work begun on other screens. A newly set payment password opens
     * WithdrawActivity with the cached balance, a finished withdrawal reloads the amounts, and a
     * finished ID certification resumes the withdraw flow at the bound-account check. Each
     * observer is tied to the activity's disposable.
     */
    private void initRxbus() {
        RxBus.tObservable(SetPasswordSuccessEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<SetPasswordSuccessEvent>(disposable) {
                    @Override
                    public void onNext(SetPasswordSuccessEvent setPasswordSuccessEvent) {
                        startActivity(WithdrawActivity.getIntent(mActivity, balance));
                    }
                });

        RxBus.tObservable(WithdrawSuccessEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<WithdrawSuccessEvent>(disposable) {
                    @Override
                    public void onNext(WithdrawSuccessEvent withdrawSuccessEvent) {
                        getWalletList();
                    }
                });

        RxBus.tObservable(IDCardCertificationEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<IDCardCertificationEvent>(disposable) {
                    @Override
                    public void onNext(IDCardCertificationEvent idCardCertificationEvent) {
                        getAccountNumber();
                    }
                });

    }

    /**
     * Request codes match the ones passed to mPresenter in the request methods below, and each
     * reply is cast to the bean class that request named. Code 3, the Alipay code upload, does
     * nothing here, and any other code falls to default.
     */
    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {
        switch (requestCode) {
            case 0:
                setWalletData((WalletBean) baseBean);
                break;
            case 1:
                setCheckPwd((WalletCheckPwdBean) baseBean);
                break;
            case 2:
                alipayAuthV2((WalletAuthInfoBean) baseBean);
                break;
            case 3:
                break;
            case 4:
                onBoundAccountsLoaded((AccountNumberListBean) baseBean);
                break;
            default:
                break;
        }
    }

    /**
     * Any bound payout account lets the flow go on to the payment-password check. A null reply, a
     * null list or an empty list asks the user to bind an account first.
     */
    private void onBoundAccountsLoaded(AccountNumberListBean accountNumberListBean) {
        if (accountNumberListBean != null && accountNumberListBean.getData() != null && accountNumberListBean.getData().size() > 0) {
            getCheckSetPwd();
        } else {
            showBindingDialog();
        }
    }

    /**
     * Tapping Alipay starts the auth-parameter request (code 2), and tapping WeChat starts a
     * profile request through Umeng. In both cases the dialog closes right after the request
     * starts.
     */
    private void showBindingDialog() {
        new ThirdPartyBindingDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int id = view.getId();
                        if (id == R.id.ll_item_alipay) {
                            getAuthInfo();
                            dismiss();
                        } else if (id == R.id.ll_item_wechat) {
                            bindThirdParty(SHARE_MEDIA.WEIXIN);
                            dismiss();
                        }
                    }
                }, R.id.ll_item_alipay, R.id.ll_item_wechat);
            }
        }.show();
    }

    /**
     * A null bean or null data leaves the views and cached fields as they were. Only the balance
     * gets a currency prefix, so a balance of "12.50" shows as "¥12.50"; the other amounts appear
     * exactly as the server sent them.
     */
    private void setWalletData(WalletBean walletBean) {
        if (walletBean != null && walletBean.getData() != null) {
            isFrozen = walletBean.getData().getIsFrozen();
            balance = walletBean.getData().getBalance();
            tvWalletBalance.setText("¥" + walletBean.getData().getBalance());
            tvTodayAmount.setText(walletBean.getData().getTodayAmount());
            tvTotalAmount.setText(walletBean.getData().getTotalAmount());
            tvNotAmount.setText(walletBean.getData().getUnbooked());
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent data) {
        super.loadData(savedInstanceState, data);
        getWalletList();
    }

    /**
     * The Authorization header is added only when a token exists, so without one the header map
     * goes out empty. The reply returns as code 0.
     */
    private void getWalletList() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            map.put("Authorization", OkGoUtil.getToken());
        }
        mPresenter.getDataHead("https://platform.example", 0, WalletApi.HTTP_URL_ADMIN_WALLET, WalletBean.class, map, false);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    showToast(resultStatus.toString());
                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        putAlipayCode(authResult.getAuthCode());
                        showToast("授权成功！");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * A withdraw tap checks these in order. A frozen wallet shows a notice and stops. Missing user
     * info does nothing. An uncertified user is offered ID certification. Anyone else starts the
     * bound-account request, which chains through onBoundAccountsLoaded, getCheckSetPwd and
     * setCheckPwd.
     */
    @OnClick({R2.id.iv_back, R2.id.tv_item_wallet_hint, R2.id.tv_item_withdraw, R2.id.rl_item_commission_record, R2.id.rl_item_withdrawals_record})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_item_wallet_hint) {
            ARouter.getInstance().build("/module/basic/WebActivity")
                    .withString("title", "提现规则")
                    .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                    .withInt("type", 24).navigation();

        } else if (id == R.id.tv_item_withdraw) {
            // Only the exact string "1" blocks withdrawing. Null (before the wallet reply), empty
            // and any other value fall through to the else branch.
            if (!TextUtils.isEmpty(isFrozen) && "1".equals(isFrozen)) {
                new WalletTipsDialog(mActivity) {
                    @Override
                    public void helper(ViewHolder holder) {
                        super.helper(holder);
                        holder.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (view.getId() == R.id.tv_ok) {
                                    dismiss();
                                }
                            }
                        }, R.id.tv_ok);
                    }
                }.show();
            } else {
                userInfo = getUserInfo();
                if (userInfo != null) {
                    // Status 0 sends the user to certification, and any other value continues.
                    // After certifying, the IDCardCertificationEvent subscription resumes the flow
                    // without another tap.
                    if (userInfo.getCertificationStatus() == 0) {
                        new VerifiedTipsDialog(mActivity) {
                            @Override
                            public void helper(ViewHolder holder) {
                                super.helper(holder);
                                holder.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        int viewId = view.getId();
                                        if (viewId == R.id.tv_ok) {
                                            ARouter.getInstance().build("/rvmine/personal/IDCardCertificationActivity").navigation();
                                            dismiss();
                                        } else if (viewId == R.id.tv_cancel) {
                                            dismiss();
                                        }
                                    }
                                }, R.id.tv_ok, R.id.tv_cancel);
                            }
                        }.show();
                    } else {
                        // The reply returns as code 4 and goes to onBoundAccountsLoaded.
                        getAccountNumber();
                    }
                }
            }
        } else if (id == R.id.rl_item_commission_record) {
            startActivity(new Intent(getApplicationContext(), CommissionDetailActivity.class));
        } else if (id == R.id.rl_item_withdrawals_record) {
            startActivity(new Intent(getApplicationContext(), EnchashmentRecordActivity.class));
        }
    }

    /**
     * Asks whether a payment password is set. The reply returns as code 1.
     */
    private void getCheckSetPwd() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            map.put("Authorization", OkGoUtil.getToken());
        }
        mPresenter.getDataHead("https://platform.example", 1, WalletApi.HTTP_URL_CHECK_SETPWD, WalletCheckPwdBean.class, map, false);
    }

    //检测是否设置支付密码
    private void setCheckPwd(WalletCheckPwdBean walletCheckPwdBean) {
        // A null reply starts nothing. With a password set, the user goes straight to
        // WithdrawActivity with the cached balance. Without one, SetPayPwdActivity opens, and its
        // success event later opens WithdrawActivity through initRxbus.
        if (walletCheckPwdBean != null) {
            if (walletCheckPwdBean.isData()) {
                //true 设置过了
                startActivity(WithdrawActivity.getIntent(mActivity, balance));
            } else {
                //false 未设置
                startActivity(SetPayPwdActivity.getIntent(mActivity, 0));
            }
        }
    }

    /**
     * Unlike the other requests, this one sends no Authorization header. The reply, code 2,
     * carries the string handed to the Alipay auth call.
     */
    private void getAuthInfo() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("apiName", "com.xinxin.rv");
        map.put("appName", "潮惠玩");
        mPresenter.getData("https://platform.example", 2, WalletApi.HTTP_URL_WALLET_UNAUTH_GETPARAM, WalletAuthInfoBean.class, map, false);
    }

    //查询已绑定的提现账号
    private void getAccountNumber() {
        Map<String, Object> map = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            map.put("Authorization", OkGoUtil.getToken());
        }
        mPresenter.getDataHead("https://platform.example", 4, WalletApi.HTTP_URL_WALLET_ACCOUNT_NUMBER, AccountNumberListBean.class, map, false);
    }

    /**
     * authV2 blocks until the user finishes in Alipay, so it runs on a new thread. The result map
     * is posted to mHandler rather than handled on that thread.
     */
    private void alipayAuthV2(final WalletAuthInfoBean walletAuthInfoBean) {
        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(WalletActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> authResult = authTask.authV2(walletAuthInfoBean.getData(), true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = authResult;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * The token goes in the header map and the auth code goes in the parameter map. The reply uses
     * request code 3.
     */
    private void putAlipayCode(String auth_code) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            map.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> mapCode = new LinkedHashMap<>();
        mapCode.put("code", auth_code);
        mPresenter.getData("https://platform.example", 3, WalletApi.HTTP_URL_WALLET_ALIPAY_GETUSERINFO, BaseBean.class, mapCode, map, false);
    }

    //绑定第三方
    private void bindThirdParty(SHARE_MEDIA share_media) {
        // Results come back to this activity through the UMAuthListener methods below.
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, share_media, this);
    }


    @Override
    public void onStart(SHARE_MEDIA share_media) {
        // Shown when the platform request starts; onComplete, onError and onCancel each close it.
        SocializeUtils.safeShowDialog(dialog);
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        if (dialog != null) {
            SocializeUtils.safeCloseDialog(dialog);
        }
        String platformName = platform.getName();
        // Only a WeChat session result is bound. Its openid, unionid and name entries become the
        // bind body, with type "wx".
        if (platform != null && "wxsession".equals(platformName)) {
            authorize(data.get("openid"), data.get("unionid"), data.get("name"), "wx");
        }
    }

    /**
     * 绑定第三方
     */
    private void authorize(String openId, String unionId, String nickName, String type) {
        // Nothing is sent without a token. The DTO becomes the request body and the token a
        // header. Request code 10 reaches the default branch of onShowResult.
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            Map<String, Object> headMap = new HashMap<>();
            headMap.put("Authorization", OkGoUtil.getToken());
            mPresenter.postBodyData(10, ApiConfig.HTTP_URL_USER_BIND, BaseBean.class, new AccountBindDto(openId, unionId, nickName, type), headMap, false);
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
        SocializeUtils.safeCloseDialog(dialog);
        // The toast text is the shared failure message followed by the throwable's message.
        showToast(mActivity.getString(com.rv.home.R.string.rv_login_authorization_failure) + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        SocializeUtils.safeCloseDialog(dialog);
    }

    /**
     * Request body for the account-bind call, holding the four values given to authorize.
     */
    private class AccountBindDto {
        private String openId;
        private String unionId;
        private String nickName;
        private String type;

        public AccountBindDto(String openId, String unionId, String nickName, String type) {
            this.openId = openId;
            this.unionId = unionId;
            this.nickName = nickName;
            this.type = type;
        }

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }

        public String getUnionId() {
            return unionId;
        }

        public void setUnionId(String unionId) {
            this.unionId = unionId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
