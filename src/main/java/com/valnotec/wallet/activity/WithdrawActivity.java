/*
 * Runs the withdrawal screen: it loads the user's bound payout accounts and the withdrawal rules,
 * checks the typed amount against the balance and those rules as it changes, and submits a
 * withdrawal after a server-side amount check, a confirmation dialog and a payment password. Every
 * server reply comes back through onShowResult, keyed by a request-type number: 2 rules, 3 amount
 * check, 4 withdrawal, 5 initial account list, 6 Alipay auth parameters, 7 account bind, 10
 * account list refresh. Binding a new account runs either the Alipay SDK auth or the Umeng WeChat
 * auth, which this class also receives as listener. Both bind paths end in request type 7, which
 * refreshes the accounts and reopens the selector.
 */
package com.valnotec.wallet.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.AuthTask;
import com.frame.base.bus.RxBus;
import com.frame.base.bus.WithdrawSuccessEvent;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.listener.TextChangedListener;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.IsAppInstall;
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
import com.valnotec.wallet.bean.CheckAmountBean;
import com.valnotec.wallet.bean.WalletAuthInfoBean;
import com.valnotec.wallet.bean.WithdrawBean;
import com.valnotec.wallet.bean.WithdrawalRulesBean;
import com.valnotec.wallet.dialog.AccountTypeSelectionDialog;
import com.valnotec.wallet.dialog.PayPassDialog;
import com.valnotec.wallet.dialog.VerifyAccountHintDialog;
import com.valnotec.wallet.presenter.WalletPresenter;
import com.valnotec.wallet.view.PayPassView;
import com.selvonix.okgo.OkGoUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * description : 提现
 */
public class WithdrawActivity extends BaseStatusActivity<WalletPresenter> implements UMAuthListener {

    @BindView(R2.id.et_withdrawal_amount)
    EditText etWithdrawalAmount;
    /**
     * Account tapped in the selector dialog but not yet confirmed; it is copied into
     * selectAccountNumber only when the dialog's OK button is pressed.
     */
    AccountNumberListBean.DataBean selectDataBean = null;
    private WithdrawalRulesBean.DataBean rulesData;
    /**
     * Progress dialog shown while the Umeng platform auth runs; it is created in initView, so the
     * auth callbacks expect initView to have run first.
     */
    public ProgressDialog dialog;
    /**
     * Latest account list from request type 5 or 10; the selector reads only its first two
     * entries.
     */
    private List<AccountNumberListBean.DataBean> accountNumberList;
    /**
     * Account the withdrawal is paid to, and whose nickname the confirmation and details screens
     * show; it stays null until an account list with at least one entry arrives.
     */
    private AccountNumberListBean.DataBean selectAccountNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        SocializeUtils.safeShowDialog(dialog);
    }

    /**
     * Umeng callback when platform auth succeeds; only the "wxsession" platform leads to a bind
     * request, so other platforms just close the dialog.
     */
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        if ((dialog != null)) {
            SocializeUtils.safeCloseDialog(dialog);
        }
        String name = share_media.getName();
        if ((share_media != null) && ("wxsession".equals(name))) {
            // The openid, unionid and name keys of the returned info map become the bind body,
            // tagged with type "wx".
            authorize(map.get("openid"), map.get("unionid"), map.get("name"), "wx");
        }
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        SocializeUtils.safeCloseDialog(dialog);
        // Appends the throwable's message to the localized failure text so the toast shows the
        // cause.
        showToast(mActivity.getString(com.rv.home.R.string.rv_login_authorization_failure) + throwable.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        SocializeUtils.safeCloseDialog(dialog);
    }

    /**
     * Request body for the WeChat account bind call; it is passed as the body of request type 7 in
     * authorize.
     */
    private class AccountBindDto {

        /**
         * openId : ${openId}
         * type : wx
         * unionId : $unionId
         */

        private String openId;
        private String type;
        private String unionId;
        private String nickName;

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

    /**
     * Sends the bind request only when a token exists; with an empty token nothing is sent and no
     * message is shown. A success reply is handled under request type 7, the same path the Alipay
     * code upload uses.
     */
    private void authorize(String openId, String unionId, String nickName, String type) {

        String token = OkGoUtil.getToken();
        if (!TextUtils.isEmpty(token)) {

            Map<String, Object> header = new HashMap<>();
            header.put("Authorization", OkGoUtil.getToken());
            mPresenter.postBodyData(7, ApiConfig.HTTP_URL_USER_BIND, BaseBean.class, new AccountBindDto(openId, unionId, nickName, type), header, false);
        }
    }

    /**
     * Kept in a field so the type 7 reply can dismiss the selector that started the bind; each
     * selectShow call replaces it.
     */
    private AccountTypeSelectionDialog accountTypeSelectionDialog;

    /**
     * True when the second listed account was last picked, so a reopened selector highlights that
     * row instead of the first.
     */
    private boolean selectType;

    /**
     * Set in the selector: true when the first account is WeChat (type 0), so the add row starts
     * Alipay auth, and false when it is Alipay (type 1), so the add row starts WeChat binding.
     */
    private boolean isType;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the Umeng share API held for this activity so the auth listener is not kept
        // after destruction.
        UMShareAPI.get(mActivity).release();
    }

    /**
     * The balance is passed as text under the "balance" key; initView reads that key, and the
     * amount watcher parses it with Double.valueOf, so it should be numeric text.
     */
    public static Intent getIntent(Context context, String balance) {
        return new Intent(context, WithdrawActivity.class).putExtra("balance", balance);
    }

    private String balance;

    @Override
    protected int setLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("提现");
        balance = intent.getStringExtra("balance");
        tvHint.setText("当前账户余额" + balance + "元");
        dialog = new ProgressDialog(this);
        // Re-validates on each edit, but only once rulesData has arrived; before that the button
        // state and hint are not changed.
        etWithdrawalAmount.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                String s = etWithdrawalAmount.getText().toString();
                if (rulesData == null) {
                    return;
                }
                if (s.length() > 0) {
                    tvItemWithdraw.setEnabled(true);
                    tvItemWithdraw.setSelected(true);
                    try {
                    // Checks run in this order and only the first failing one is shown. Example
                    // with balance "100", minimum 10 and limit 50: "120" shows the balance
                    // message, "5" shows the minimum, "60" shows the limit, and "30" restores the
                    // plain gray balance hint.
                    if (Double.valueOf(s) > Double.valueOf(balance)) {
                        tvHint.setText("提现金额不能超过账户余额，当前账户余额" + balance + "元");
                        tvHint.setTextColor(getResources().getColor(R.color.colorBg));
                    } else if (Double.valueOf(s) < rulesData.getMinAmount()) {
                        tvHint.setText("提现金额不能低于" + rulesData.getMinAmount() + "元，当前账户余额" + balance + "元");
                        tvHint.setTextColor(getResources().getColor(R.color.colorBg));
                    } else if (Double.valueOf(s) > rulesData.getAmountOfDay()) {
                        tvHint.setText("提现金额不能大于" + rulesData.getAmountOfDay() + "元，当前账户余额" + balance + "元");
                        tvHint.setTextColor(getResources().getColor(R.color.colorBg));
                    } else {
                        tvHint.setText("当前账户余额" + balance + "元");
                        tvHint.setTextColor(getResources().getColor(R.color.textGray));
                    }
                    } catch (NumberFormatException | NullPointerException e) {
                        // Text that is not yet a complete number is left to the server check.
                    }
                } else {
                    // An empty field disables the withdraw button and resets the hint to the plain
                    // balance text.
                    tvItemWithdraw.setEnabled(false);
                    tvItemWithdraw.setSelected(false);
                    tvHint.setText("当前账户余额" + balance + "元");
                    tvHint.setTextColor(getResources().getColor(R.color.textGray));
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        // The account list and the rules are requested together, so their replies can arrive in
        // either order; the amount watcher waits for rulesData and ignores input until then.
        getAccountNumber(5);
        getWithdrawalRules();
    }

    /**
     * 获取数据
     */
    private void getAccountNumber(int requestType) {
        // The caller picks the request type: 5 only fills the default account, while 10 also
        // reopens the account selector once the list arrives. The token header is added only when
        // a token exists.
        Map<String, Object> header = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }
        mPresenter.getDataHead("https://wallet.example", requestType, WalletApi.HTTP_URL_WALLET_ACCOUNT_NUMBER, AccountNumberListBean.class, header, false);
    }

    private void getWithdrawalRules() {
        Map<String, Object> header = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }
        mPresenter.getDataHead("https://wallet.example", 2, WalletApi.HTTP_URL_WALLET_RULE, WithdrawalRulesBean.class, header, true);
    }

    @Override
    public void onShowError(String message, int requestType) {
        // Any failed request, whatever its type, replaces the hint with the server message
        // followed by the balance, in the error color.
        super.onShowError(message, requestType);
        tvHint.setText(message + "，当前账户余额" + balance + "元");
        tvHint.setTextColor(getResources().getColor(R.color.colorBg));
    }

    @Override
    public void onShowResult(int requestType, BaseBean baseBean) {
        switch (requestType) {
            case 2:
                setWithdrawalRules((WithdrawalRulesBean) baseBean);
                break;
            case 3:
                setCheckWithdraw((CheckAmountBean) baseBean);
                break;
            case 4:
                // Uses withdrawalAmount stored by showHint and the account chosen before
                // submitting. After opening the details screen it posts WithdrawSuccessEvent on
                // RxBus for other subscribers, then closes this screen.
                WithdrawBean withdrawBean = (WithdrawBean) baseBean;
                if (withdrawBean != null) {
                    startActivity(CashWithdrawalDetailsActivity.getIntent(mActivity, String.valueOf(withdrawBean.getData()), selectAccountNumber.getNickname(), withdrawalAmount));
                    RxBus.post(new WithdrawSuccessEvent());
                    finish();
                }
                break;
            case 5:
                AccountNumberListBean accountNumberListBean = (AccountNumberListBean) baseBean;
                // The list is stored before setAccountNumber runs so that a later selectShow sees
                // the same accounts.
                accountNumberList = accountNumberListBean.getData();
                setAccountNumber(accountNumberListBean);
                break;
            case 6:
                alipayAuthV2((WalletAuthInfoBean) baseBean);
                break;
            case 7:
                // A bind finished through WeChat or Alipay; the old selector is closed and the
                // list is fetched again as type 10, which opens a fresh selector with the new
                // account.
                if (accountTypeSelectionDialog != null) {
                    accountTypeSelectionDialog.dismiss();
                }
                getAccountNumber(10);
                break;
            case 10:
                AccountNumberListBean numberListBean = (AccountNumberListBean) baseBean;
                accountNumberList = numberListBean.getData();
                setAccountNumber(numberListBean);
                selectShow();
                break;
            default:
                break;
        }
    }

    private void setAccountNumber(AccountNumberListBean accountNumberListBean) {
        // With a null or empty list nothing changes, so selectAccountNumber may stay null and
        // setWithdraw then asks the user to bind an account.
        if ((accountNumberListBean == null) || (accountNumberListBean.getData() == null) || accountNumberListBean.getData().size() <= 0) {
            return;
        }
        // The first account becomes the default payout target; type 1 shows the Alipay label and
        // type 0 the WeChat label, and any other type leaves the icon and text as they were.
        AccountNumberListBean.DataBean data = accountNumberListBean.getData().get(0);
        selectAccountNumber = data;
        if (data.getType() == 1) {
            ivAccountNumberIcon.setImageResource(R.drawable.common_icon_wallet_alipay_small);
            tvAccountNumber.setText("支付宝余额(" + data.getNickname() + ")");
        } else if (data.getType() == 0) {
            ivAccountNumberIcon.setImageResource(R.drawable.common_icon_wallet_weiwx_small);
            tvAccountNumber.setText("微信零钱(" + data.getNickname() + ")");
        }
    }

    /**
     * The reply's contents are not read: reaching this point after the amount check is enough to
     * open the confirmation showing the amount and account nickname.
     */
    private void setCheckWithdraw(CheckAmountBean baseBean) {
        VerifyAccountHintDialog verifyAccountHintDialog = new VerifyAccountHintDialog(mActivity) {
            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                holder.setText(R.id.tv_pay_amount, withdrawalAmount + "元");
                if (selectAccountNumber != null) {
                    holder.setText(R.id.tv_account_number, selectAccountNumber.getNickname());
                }
                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.tv_item_ok) {
                            // Confirming opens the payment password step; the withdrawal itself is
                            // only sent once the password is entered.
                            payDialog();
                            dismiss();
                        } else if (id == R.id.tv_item_cancel) {
                            dismiss();
                        }
                    }
                }, R.id.tv_item_ok, R.id.tv_item_cancel);
            }
        };
        verifyAccountHintDialog.show();
    }

    /**
     * When the reply has no data, rulesData stays null and the amount watcher keeps skipping
     * validation.
     */
    private void setWithdrawalRules(WithdrawalRulesBean result) {
        if (result.getData() != null) {
            rulesData = result.getData();
            // The hint shows the minimum and the per-request limit, the same two values the amount
            // watcher checks against.
            etWithdrawalAmount.setHint("提现金额至少" + result.getData().getMinAmount() + "元，单笔限额 " + result.getData().getAmountOfDay() + "元");
        }
    }

    @BindView(R2.id.tv_hint)
    TextView tvHint;
    @BindView(R2.id.tv_item_withdraw)
    TextView tvItemWithdraw;
    @BindView(R2.id.iv_account_number_icon)
    ImageView ivAccountNumberIcon;
    @BindView(R2.id.tv_account_number)
    TextView tvAccountNumber;

    @OnClick({R2.id.tv_item_withdraw, R2.id.tv_item_withdrawal_rules, R2.id.ll_item_select_account_number})
    public void onViewClicked(View view) {
        int id = view.getId();
        // Tapping withdraw starts the chain showHint, checkWithdraw (type 3), setCheckWithdraw,
        // payDialog and setWithdraw (type 4).
        if (id == R.id.tv_item_withdraw) {
            showHint();
        } else if (id == R.id.tv_item_withdrawal_rules) {
            // Opens the shared web page route with the rules title, a URL from ApiConfig and type
            // 20.
            ARouter.getInstance().build("/module/basic/WebActivity").withString("title", "提现规则").withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE).withInt("type", 20).navigation();
        } else if (id == R.id.ll_item_select_account_number) {
            selectShow();
        }
    }

    private void selectShow() {
        // A new dialog is built each time, and helper fills it from accountNumberList, selectType
        // and isType as they stand at that moment.
        accountTypeSelectionDialog = new AccountTypeSelectionDialog(mActivity) {

            @Override
            public void helper(ViewHolder holder) {
                super.helper(holder);
                if (accountNumberList != null && accountNumberList.size() > 0) {
                    AccountNumberListBean.DataBean data = accountNumberList.get(0);
                    if (data.getType() == 1) { // 支付宝余额
                        isType = false;
                        holder.setText(R.id.tv_name1, "支付宝余额(" + data.getNickname() + ")");
                        holder.setImageResource(R.id.iv_icon1, R.drawable.common_icon_wallet_alipay);
                        holder.setText(R.id.tv_name3, "添加微信提现，绑定微信");
                    } else if (data.getType() == 0) { // 微信零钱
                        holder.setText(R.id.tv_name1, "微信零钱(" + data.getNickname() + ")");
                        holder.setImageResource(R.id.iv_icon1, R.drawable.common_icon_wallet_weiwx);
                        holder.setText(R.id.tv_name3, "添加支付宝提现，绑定支付宝");
                        isType = true;
                    }

                    // With one account, row 2 is hidden and the add row is shown; with two or
                    // more, row 2 shows the second account and the add row is hidden. At most two
                    // accounts are listed.
                    holder.setVisible(R.id.ll_item_select2, false);
                    holder.setVisible(R.id.ll_item_select3, true);

                    if (accountNumberList.size() > 1) {
                        holder.setVisible(R.id.ll_item_select2, true);
                        holder.setVisible(R.id.ll_item_select3, false);

                        AccountNumberListBean.DataBean bean = accountNumberList.get(1);
                        if (bean.getType() == 1) { // 支付宝余额
                            holder.setText(R.id.tv_name2, "支付宝余额(" + bean.getNickname() + ")");
                            holder.setImageResource(R.id.iv_icon2, R.drawable.common_icon_wallet_alipay);
                        } else if (bean.getType() == 0) { // 微信零钱
                            holder.setText(R.id.tv_name2, "微信零钱(" + bean.getNickname() + ")");
                            holder.setImageResource(R.id.iv_icon2, R.drawable.common_icon_wallet_weiwx);
                        }
                    }
                }
                ImageView select1 = (ImageView) holder.getView(R.id.iv_select1);
                ImageView select2 = (ImageView) holder.getView(R.id.iv_select2);
                // Restores the highlight from selectType; the other row's icon is not cleared
                // here, only in the click handlers.
                if (selectType) {
                    select2.setSelected(true);
                } else {
                    select1.setSelected(true);
                }

                holder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        if (id == R.id.iv_close) {
                            dismiss();
                        } else if (id == R.id.ll_item_select1) {
                            if (accountNumberList != null && accountNumberList.size() > 0) {
                                // Picking a row only records selectDataBean and moves the
                                // highlight; the main screen changes only when OK is pressed.
                                selectDataBean = accountNumberList.get(0);
                            }
                            select2.setSelected(false);
                            select1.setSelected(true);
                            selectType = false;
                        } else if (id == R.id.ll_item_select2) {
                            selectDataBean = accountNumberList.get(1);
                            select1.setSelected(false);
                            select2.setSelected(true);
                            selectType = true;
                        } else if (id == R.id.ll_item_select3) {
                            if (isType) {
                                getAuthInfo();
                            } else {
                                // When WeChat is not installed, the toast is shown and the return
                                // leaves the selector open; in every other branch the dialog
                                // closes after the auth starts.
                                boolean appInstall = IsAppInstall.isWeixinAvilible(mActivity);
                                if (!appInstall) {
                                    showToast("亲，您微信还没有安装呢");
                                    return;
                                }
                                bindThirdParty(SHARE_MEDIA.WEIXIN);
                            }
                            dismiss();
                        } else if (id == R.id.tv_ok) {
                            // keep the current account when nothing was picked
                            if (selectDataBean != null) {
                                // A pick made in this dialog overrides the current account;
                                // otherwise the account shown before is kept.
                                selectAccountNumber = selectDataBean;
                            }
                            if (selectAccountNumber == null) {
                                dismiss();
                                return;
                            }
                            // Refreshes the main screen's icon and label with the same type-1 and
                            // type-0 mapping that setAccountNumber uses.
                            if (selectAccountNumber.getType() == 1) {
                                ivAccountNumberIcon.setImageResource(R.drawable.common_icon_wallet_alipay_small);
                                tvAccountNumber.setText("支付宝余额(" + selectAccountNumber.getNickname() + ")");
                            } else if (selectAccountNumber.getType() == 0) {
                                ivAccountNumberIcon.setImageResource(R.drawable.common_icon_wallet_weiwx_small);
                                tvAccountNumber.setText("微信零钱(" + selectAccountNumber.getNickname() + ")");
                            }
                            dismiss();
                        }
                    }
                },R.id.iv_close, R.id.ll_item_select1,R.id.ll_item_select2,R.id.ll_item_select3, R.id.tv_ok);
            }
        };
        accountTypeSelectionDialog.show();
    }

    private void bindThirdParty(SHARE_MEDIA platform) {
        // Starts Umeng platform auth with this activity as listener, which leads to onStart, then
        // onComplete, onError or onCancel.
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, this);
    }

    private void getAuthInfo() {
        // Fixed apiName and appName values are sent to fetch the Alipay auth parameter string; the
        // reply arrives as request type 6 and goes to alipayAuthV2.
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("apiName", "com.xinxin.rv");
        body.put("appName", "潮惠玩");

        mPresenter.getData("https://wallet.example", 6, WalletApi.HTTP_URL_WALLET_UNAUTH_GETPARAM, WalletAuthInfoBean.class, body, false);
    }

    private String withdrawalAmount;

    private void showHint() {
        // The trimmed text is kept in a field because the confirmation dialog, the withdrawal body
        // and the details screen all read it later.
        withdrawalAmount = etWithdrawalAmount.getText().toString().trim();
        if (TextUtils.isEmpty(withdrawalAmount)) {
            showToast("提现金额不能为空！");
            return;
        }
        // Only emptiness is checked locally; the amount itself is validated by the server through
        // request type 3.
        checkWithdraw();
    }

    private void payDialog() {
        PayPassDialog payPassDialog = new PayPassDialog(this);
        payPassDialog.setOutColse(false);
        // Entering the full password submits the withdrawal and closes the dialog; the forget
        // option opens SetPayPwdActivity with mode 1 and closes it too.
        payPassDialog.getPayViewPass().setPayClickListener(new PayPassView.OnPayClickListener() {

            @Override
            public void onPassFinish(String passContent) {
                setWithdraw(passContent);
                payPassDialog.dismiss();
            }

            @Override
            public void onPayClose() {
                payPassDialog.dismiss();
            }

            @Override
            public void onPayForget() {
                startActivity(SetPayPwdActivity.getIntent(mActivity, 1));
                payPassDialog.dismiss();
            }
        });
    }

    /**
     * 提现
     */
    private void checkWithdraw() {
        Map<String, Object> header = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }

        Map<String, Object> map = new LinkedHashMap<>();
        // The amount goes to the server as the trimmed text the user typed, without being
        // reformatted.
        map.put("amount", withdrawalAmount);
        mPresenter.getData("https://wallet.example", 3, WalletApi.HTTP_URL_WALLET_CHECKAMOUNT, CheckAmountBean.class, map, header, true);
    }

    /**
     * 提现
     */
    private void setWithdraw(String passContent) {
        Map<String, Object> header = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }

        // The token header is built first, but nothing is sent when no account is chosen.
        if (selectAccountNumber == null) {
            showToast("请先绑定提现账户");
            return;
        }
        // The account's getTxAlipay value is sent as accountNumber for both account types, its
        // nickname as accountName, and its type as cathType.
        mPresenter.postBodyData("https://wallet.example/api/order/", 4, WalletApi.HTTP_URL_WALLET_APPLYCATH, WithdrawBean.class, new Withdraw(withdrawalAmount, passContent, selectAccountNumber.getTxAlipay(), selectAccountNumber.getNickname(), selectAccountNumber.getType()), header, true);
    }

    /**
     * Request body for the withdrawal call, holding the amount, payment password and payout
     * account details.
     */
    private class Withdraw {
        private String amount;
        private String password;
        private String accountNumber;
        private String accountName;
        private int cathType;

        public Withdraw(String amount, String password, String accountNumber, String accountName, int cathType) {
            this.amount = amount;
            this.password = password;
            this.accountNumber = accountNumber;
            this.accountName = accountName;
            this.cathType = cathType;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getAccountNumber() {
            return accountNumber;
        }

        public void setAccountNumber(String accountNumber) {
            this.accountNumber = accountNumber;
        }

        public int getCathType() {
            return cathType;
        }

        public void setCathType(int cathType) {
            this.cathType = cathType;
        }

        public String getAccountName() {
            return accountName;
        }

        public void setAccountName(String accountName) {
            this.accountName = accountName;
        }
    }

    /**
     * Message tag that links the Alipay auth thread's result to the handler case that reads it.
     */
    private static final int SDK_AUTH_FLAG = 2;

    private void alipayAuthV2(WalletAuthInfoBean bean) {
        // authV2 runs on the worker thread started below; its result map is sent to mHandler in a
        // Message so it is handled on the thread that created the handler.
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(WithdrawActivity.this);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(bean.getData(), true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult result = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = result.getResultStatus();
                    String resultCode = result.getResultCode();
                    // resultStatus 为9000并且result_code 为200则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                        // Only a success result uploads the auth code; any other status or code is
                        // dropped with no message to the user.
                        putAlipayCode(result.getAuthCode());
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
     * Sends the Alipay auth code as the "code" parameter under request type 7, so success takes
     * the same refresh path as a WeChat bind.
     */
    private void putAlipayCode(String authCode) {
        Map<String, Object> header = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }

        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", authCode);
        mPresenter.getData("https://wallet.example", 7, WalletApi.HTTP_URL_WALLET_ALIPAY_GETUSERINFO, BaseBean.class, map, header, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Passes the saved state to the Umeng share API as well, alongside the activity's own
        // state.
        UMShareAPI.get(mActivity).onSaveInstanceState(outState);
    }
}
