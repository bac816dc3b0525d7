/*
 * Drives the first step of setting or changing a wallet payment password: the user supplies a
 * phone number and an SMS code, and the server checks the pair before the next screen opens.
 * Pressing send starts a countdown from RxJavaManager whose start fires the send-code request
 * (request id 0) and whose ticks relabel the send button. Pressing Next posts the phone and code
 * for checking (request id 2), and onShowResult opens SetPayPwdActivity2 only when the returned
 * bean reports success. A SetPasswordSuccessEvent on RxBus closes this screen, and onStop or
 * onDestroy cancels any running countdown through the shared mDisposable.
 */
package com.valnotec.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.util.RxJavaManager;
import com.fenvolia.wrapper.util.listener.TextChangedListener;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.Cookie;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.bean.SendCodeBean;
import com.valnotec.wallet.R;
import com.valnotec.wallet.api.WalletApi;
import com.valnotec.wallet.bean.SetPayPwdCodeBean;
import com.valnotec.wallet.event.SetPasswordSuccessEvent;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

/*
* 输入手机号获取验证码
*
* */
public class SetPayPwdActivity extends BaseStatusActivity<CommonPresenter> {
    /**
     * Disabled while a countdown runs and re-enabled, with its reset label, when the countdown
     * completes or is cancelled.
     */
    @BindView(R.id.btn_item_send)
    Button btnSend;//发送验证码
    @BindView(R.id.edt_phone)
    EditText edtPhone;//手机号
    @BindView(R.id.edt_identify_code)
    EditText edtIdentifyCode;//验证码
    @BindView(R.id.btn_item_next)
    Button btnNext;//下一步
    @BindView(R.id.img_clear_phone)
    ImageView imgClearPhone;//清除手机号
    @BindView(R.id.ll_send_code)
    LinearLayout llSendCode;//发送验证码整个布局

    /**
     * Read from the "type" extra in initView with default 0, and only forwarded to
     * SetPayPwdActivity2, which decides on it.
     */
    private int type;//0设置支付密码，1修改支付密码
    /**
     * Subscription of the current countdown, set in onSubscribe and checked and disposed by
     * stopCarousel.
     */
    private Disposable mDisposable;

    /**
     * Logs the text under the tag SetPayPwdActivity before and during each change;
     * afterTextChanged does nothing.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.e("SetPayPwdActivity", s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.e("SetPayPwdActivity", s.toString());
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * The extra key "type" must match the key initView reads.
     */
    public static Intent getIntent(Context context, int type) {
        return new Intent(context, SetPayPwdActivity.class).putExtra("type", type);
    }

    /**
     * Request ids tie each response to its caller: 0 comes from the no-argument sendCode, 2 from
     * setNext.
     */
    @Override
    public void onShowResult(int requestId, BaseBean bean) {
        switch (requestId) {
            case 0://发送验证码
                showToast("验证码发送成功！");
                break;
            case 2://验证手机号和验证码
                SetPayPwdCodeBean codeBean = (SetPayPwdCodeBean) bean;
                if (codeBean.isData()) {
                    // Phone and code are read from the fields when the response arrives, not when
                    // the request was sent, so an edit in between is what gets forwarded.
                    startActivity(SetPayPwdActivity2.getIntent(mActivity, getPhone(), getCode(), type));
                } else {
                    showToast("验证码不正确!");
                }
                break;
        }
    }

    @Override
    protected int setLayout() {
        return com.valnotec.wallet.R.layout.activity_set_pay_pwd;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("设置支付密码");
        // A missing extra falls back to 0, the set-password mode.
        type = intent.getIntExtra("type", 0);

        editListener(edtPhone);//监听输入过程中手机号和验证码都不为空的时候下一步按钮的状态
        editListener(edtIdentifyCode);

        // Registered in initView so the screen can close itself once the second screen reports
        // success.
        initRxbus();

        // With a known user, the phone field is filled with the username and disabled, so only
        // that number can receive a code.
        BeanUserInfo.UserInfo userInfo = getUserInfo();
        if (userInfo != null) {
            edtPhone.setText(userInfo.getUsername());
            edtPhone.setEnabled(false);
        }

    }

    /**
     * The event is posted by SetPayPwdActivity2 after a successful save; this observer finishes
     * the activity so both screens leave the back stack, and it is delivered on a new thread
     * rather than the main thread.
     */
    private void initRxbus() {
        RxBus.tObservable(SetPasswordSuccessEvent.class).
                observeOn(Schedulers.newThread()).subscribe(new Observer<SetPasswordSuccessEvent>(disposable) {
            @Override
            public void onNext(SetPasswordSuccessEvent event) {
                finish();
            }
        });
    }

    /**
     * Shared by both input fields: after every edit of either one, Next is enabled with the active
     * background only when both trimmed values are non-empty. Example: phone "13800000000" with
     * code "" leaves Next disabled.
     */
    private void editListener(EditText edt) {
        edt.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (getPhone().length() > 0 && getCode().length() > 0) {
                    btnNext.setEnabled(true);
                    btnNext.setBackground(getResources().getDrawable(com.valnotec.wallet.R.drawable.bg_next_btn_able));
                } else {
                    btnNext.setEnabled(false);
                    btnNext.setBackground(getResources().getDrawable(com.valnotec.wallet.R.drawable.bg_next_btn_unable));
                }
            }
        });
    }

    /**
     * Both buttons arrive here and are told apart by view id; send is refused with a hint toast
     * when the phone is blank.
     */
    @OnClick({com.valnotec.wallet.R.id.btn_item_send, com.valnotec.wallet.R.id.btn_item_next})
    public void onViewClicked(View view) {
        int i = view.getId();
        if (i == com.valnotec.wallet.R.id.btn_item_send) {
            if (TextUtils.isEmpty(getPhone())) {
                showToast(mActivity.getString(com.rv.home.R.string.rv_phone_hint));
                return;
            }
            // The request itself is not sent here; it is sent from the first callback passed to
            // RxJavaManager, together with disabling the button.
            sendCode(60);
        } else if (i == com.valnotec.wallet.R.id.btn_item_next) {//下一步
            setNext();

        }
    }

    /*
    * 检查手机验证码
    *
    * */
    private void setNext() {
        if (TextUtils.isEmpty(getPhone())) {
            showToast(mActivity.getString(com.rv.home.R.string.rv_phone_hint));
            return;
        }
        if (TextUtils.isEmpty(getCode())) {
            showToast("验证码不能为空！");
            return;
        }
        Map<String, Object> header = new LinkedHashMap<>();
        // The Authorization header is added only when a token exists; otherwise the request goes
        // out with an empty header map.
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> parmas = new LinkedHashMap<>();
        parmas.put("phone", getPhone());
        parmas.put("mobilecode", getCode());
        // Request id 2 selects the SetPayPwdCodeBean branch in onShowResult.
        mPresenter.getData("https://api.example", 2, WalletApi.HTTP_URL_CHECK_CHECKCODE, SetPayPwdCodeBean.class, parmas, header, true);

    }


    private String getPhone() {
        return edtPhone.getText().toString().trim();
    }

    private String getCode() {
        return edtIdentifyCode.getText().toString().trim();
    }

    /*
    * 发送检查手机验证码
    *
    * */
    private void sendCode() {
        Map<String, Object> parmas = new LinkedHashMap<>();
        parmas.put("username", getPhone());//手机号
        parmas.put("type", 4);//类型4修改支付密码
        parmas.put("code", Cookie.getStringValue(getApplicationContext(), "code"));
        mPresenter.postData(0, ApiConfig.HTTP_URL_SEND_CODE, SendCodeBean.class, parmas, true);
    }


    /**
     * The Consumer receives a Disposable before the countdown values flow, so the button is locked
     * and the code requested once per press. Each emitted value is shown as, for example, "59s",
     * and completion restores the button.
     */
    private void sendCode(final int count) {
        RxJavaManager.getInstance().sendCode(count, new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                btnSend.setEnabled(false);
                sendCode();
            }


        }, new io.reactivex.Observer<Long>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Kept so stopCarousel can cancel the countdown from the lifecycle callbacks.
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                btnSend.setText(aLong + "s");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                btnSend.setEnabled(true);
                btnSend.setText(mActivity.getString(com.rv.home.R.string.rv_login_rest));
            }
        });
    }


    /**
     * Acts only on a live subscription: it disposes it and restores the button that onComplete
     * would otherwise have restored, because a disposed countdown never completes.
     */
    public void stopCarousel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            btnSend.setEnabled(true);
            btnSend.setText(mActivity.getString(com.rv.home.R.string.rv_login_rest));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopCarousel();
    }

    /**
     * Leaving the screen cancels the countdown, so on return the user can request a new code
     * straight away.
     */
    @Override
    protected void onStop() {
        super.onStop();
        stopCarousel();
    }
}
