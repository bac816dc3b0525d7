/*
 * Screen that links a QQ or WeChat identity, passed in as intent extras, to a phone number. The
 * user first requests an SMS code (request 0); when it succeeds, a 60-second countdown starts.
 * Tapping bind then checks the phone (request 1). The returned type decides whether to refuse, to
 * bind directly through otherLoginBind (request 2, then processLoginData and the profile request
 * 10), or to hand over to ConfirmPwdActivity. Text watchers keep the clear icons and the bind
 * button in step with the two fields, and onDestroy disposes of the countdown.
 */
package com.rv.home.rv.module.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.util.RxJavaManager;
import com.fenvolia.wrapper.util.listener.TextChangedListener;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.basic.BaseLoginActivity;
import com.rv.home.rv.module.ui.login.bean.CheckLoginBean;
import com.rv.home.rv.module.ui.login.bean.RegisteredBean;
import com.rv.home.rv.module.ui.login.bean.SendCodeBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @desc: 绑定手机号页面
 */
public class BingPhoneActivity extends BaseLoginActivity<CommonPresenter> {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_clear_phone)
    ImageView ivClearPhone;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.iv_clear_code)
    ImageView ivClearCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_bind)
    TextView tvBind;
    /**
     * Countdown subscription, kept so that stopCarousel can cancel it.
     */
    private Disposable mDisposable;
    private String mOpenid;
    private String mHeadImg;
    private String mName;
    private int mIsQQ;
    private String mUnionid;

    /**
     * The extra keys here must match the ones initView reads; for example, unionid travels under
     * uId.
     */
    public static Intent getIntent(Context context, String openid, String headImg, int isQQ, String name, String unionid) {
        return new Intent(context, BingPhoneActivity.class).putExtra("openid", openid).putExtra("headImg", headImg)
                .putExtra("isQQ", isQQ).putExtra("name", name).putExtra("uId", unionid);
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_bing_phone;
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        mTitleView.setTitle(mActivity.getString(R.string.rv_phone_bind));
        mOpenid = intent.getStringExtra("openid");
        mHeadImg = intent.getStringExtra("headImg");
        mName = intent.getStringExtra("name");
        // A missing isQQ defaults to 1, which otherLoginBind treats as QQ, so no unionid is sent.
        mIsQQ = intent.getIntExtra("isQQ", 1);
        mUnionid = intent.getStringExtra("uId");

        editListener(etPhone);
        editListener(etPhoneCode);
    }

    @Override
    public void onShowResult(int what, BaseBean bean) {
        // what is the id given to postData: 0 is the code request, 1 the phone check, 2 the bind
        // reply and 10 the user profile from processLoginData.
        switch (what) {
            case 0:
                showToast(mActivity.getString(R.string.rv_phone_code_toast));
                // The countdown starts only after the code request has succeeded.
                sendCode(60);
                break;
            case 1:
                // Types other than 0, 1 and 2 do nothing, and the screen stays as it is.
                switch (((CheckLoginBean) bean).getData().getType()) {
                    case 0:
                        showToast(mIsQQ == 1 ? "该手机号已经绑定过一个QQ，请您更换手机号！" : "该手机号已经绑定过一个微信，请您更换手机号！");
                        break;
                    case 1:
                        // Type 1 binds at once with an empty password and type 1.
                        otherLoginBind(getPhone(), getCode(), "", mName, mHeadImg, mOpenid, 1, mIsQQ, mUnionid);
                        break;
                    case 2:
                        // Type 2 moves everything collected so far to ConfirmPwdActivity, and this
                        // screen closes.
                        startActivity(ConfirmPwdActivity.getIntent(mActivity, mOpenid, mHeadImg, mIsQQ, mName, getPhone(), getCode(), mUnionid));
                        finish();
                        break;
                }
                break;
            case 2:
                RegisteredBean registeredBean = (RegisteredBean) bean;
                processLoginData(registeredBean);

                break;
            case 10:
                setDataUser((BeanUserInfo) bean);
                break;
        }
    }

    @OnClick({R.id.iv_clear_phone, R.id.iv_clear_code, R.id.tv_get_code, R.id.tv_bind})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_phone:
                clearEditData(etPhone);
                break;
            case R.id.iv_clear_code:
                clearEditData(etPhoneCode);
                break;
            case R.id.tv_get_code:
                // Both checks use the trimmed phone, so a 10-character entry gets the format toast
                // and no request is sent.
                if (TextUtils.isEmpty(getPhone())) {
                    showToast(mActivity.getString(R.string.rv_phone_hint));
                    return;
                }
                if (getPhone().length() != 11) {
                    showToast("请输入正确手机号");
                    return;
                }
                sendCode();
                break;
            case R.id.tv_bind:
                // The watcher enables tvBind only while both fields hold text, so no further check
                // is made here.
                checkPhone();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("username", getPhone());
        map.put("type", -1);
        mPresenter.postData(0, ApiConfig.HTTP_URL_SEND_CODE, SendCodeBean.class, map, true);
    }

    /**
     * 检查手机号是否存在
     */
    private void checkPhone() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("username", getPhone());
        mPresenter.postData(1, ApiConfig.HTTP_URL_CHECK_PHONE, CheckLoginBean.class, map, true);
    }

    /**
     * 获取手机号
     */
    private String getPhone() {
        // Trimmed, so leading or trailing spaces do not count toward the 11-character check.
        return etPhone.getText().toString().trim();
    }

    /**
     * 获取验证码
     */
    private String getCode() {
        return etPhoneCode.getText().toString().trim();
    }

    /**
     * 清空数据
     */
    private void clearEditData(EditText editText) {
        editText.setText("");
    }

    /**
     * editText监听
     */
    private void editListener(final EditText editText) {
        editText.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // One watcher is used for both fields, and the field's id picks which clear icon
                // to toggle.
                if (editText.getId() == R.id.et_phone) {
                    ivClearPhone.setVisibility(getPhone().length() > 0 ? View.VISIBLE : View.GONE);
                } else if (editText.getId() == R.id.et_phone_code) {
                    ivClearCode.setVisibility(getCode().length() > 0 ? View.VISIBLE : View.GONE);
                }

                // Uses the raw lengths, unlike getPhone and getCode, which trim.
                if (etPhone.length() > 0 && etPhoneCode.length() > 0) {
                    tvBind.setEnabled(true);
                    tvBind.setSelected(true);
                } else {
                    tvBind.setEnabled(false);
                    tvBind.setSelected(false);
                }
            }
        });
    }

    /**
     * 验证码倒计时
     *
     * @param countTime 倒计时总时间(单位：s)
     */
    private void sendCode(final int countTime) {
        // The get-code button is disabled on subscribe and re-enabled with the resend text on
        // completion; onNext shows each emitted value with an s suffix.
        RxJavaManager.getInstance().sendCode(countTime, new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                tvGetCode.setEnabled(false);
            }

        }, new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Saved so that stopCarousel can end the countdown if the screen closes early.
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                tvGetCode.setText(aLong + "s");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(mActivity.getString(R.string.rv_login_rest));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its observer no longer updates views after destroy.
        stopCarousel();
        deleteAuthorize();

    }

    public void stopCarousel() {
        // Does nothing when no countdown has started or it has already been disposed.
        if (mDisposable == null || mDisposable.isDisposed()) {
            return;
        }
        mDisposable.dispose();
    }

    /**
     * Left empty because this screen gets the third-party identity from its intent, not from an
     * auth callback.
     */
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

    }
}
