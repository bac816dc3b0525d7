/*
 * Phone-number login screen. It sends an SMS code with a 60-second resend countdown, logs in with
 * phone plus code, and starts WeChat or QQ login, whose profile arrives in onComplete. Each
 * request is posted with an id (0 send code, 1 third-party, 2 code login), and onShowResult
 * dispatches on that id. An error with code HTTP_STATE_OTHER_LOGIN instead opens phone binding
 * with the profile saved by onComplete. Any LoginSuccessfulEvent on the RxBus finishes the screen,
 * and stopCarousel cancels the countdown when the screen stops or is destroyed.
 */
package com.rv.home.rv.module.ui.login;

import android.annotation.SuppressLint;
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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.frame.rv.config.RvFrameConstant;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.util.RxJavaManager;
import com.fenvolia.wrapper.util.listener.TextChangedListener;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.IsAppInstall;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.basic.BaseLoginActivity;
import com.rv.home.rv.module.ui.login.bean.RegisteredBean;
import com.rv.home.rv.module.ui.login.bean.SendCodeBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

@Route(path = "/ui/login/LoginRvActivity")
public class LoginRvActivity extends BaseLoginActivity<CommonPresenter> {

    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.iv_clear_phone)
    ImageView ivClearPhone;
    @BindView(R.id.iv_clear_code)
    ImageView ivClearCode;
    /**
     * Passed on unchanged to the password-login and registration screens; 0 when the extra is
     * absent, as when the screen is opened by its route path alone.
     */
    private int jumptype;
    /**
     * Handle of the running countdown, set in onSubscribe and disposed by stopCarousel.
     */
    private Disposable mDisposable;
    /**
     * Profile from the last third-party callback, kept for BingPhoneActivity in case the server
     * reports the account as unbound.
     */
    private String mOpenid;
    private String mHeadImg;
    private String mName;
    /**
     * 1 for QQ and 0 for any other platform, as set in onComplete; sent to the server as isQQ.
     */
    private int mLoginType;
    private String mUnionid;

    public static Intent getIntent(Context context,int type) {
        return new Intent(context, LoginRvActivity.class)
                .putExtra("jumptype",type);
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.rv_phone_login));
        editListener(etPhone);
        editListener(etPhoneCode);
        jumptype = intent.getIntExtra("jumptype",0);
        initRxbus();
    }

    @SuppressLint("CheckResult")
    private void initRxbus() {
        // Any LoginSuccessfulEvent posted on the bus closes this screen as well.
        RxBus.tObservable(LoginSuccessfulEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent eventLoginSuccessful) {
                        LoginRvActivity.this.finish();
                    }
                });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void onShowResult(int code, BaseBean beanResult) {
        switch (code) {
            // Code sent: confirm with a toast and start the 60-second countdown, which disables
            // the button.
            case 0:
                showToast(mActivity.getString(R.string.rv_phone_code_toast));
                sendCode(60);
                break;
            // Third-party and SMS logins share the RegisteredBean response and the same
            // processing.
            case 1:
            case 2:
                processLoginData((RegisteredBean) beanResult);
                break;
            case 10:
                setDataUser((BeanUserInfo) beanResult);
                break;
            default:break;
        }

    }

    @SuppressLint("CheckResult")
    @OnClick({R.id.tv_get_code, R.id.tv_login,  R.id.iv_weixin, R.id.iv_qq, R.id.tv_pwd_login, R.id.tv_registered,
              R.id.iv_clear_phone, R.id.iv_clear_code})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_get_code) {
            // The number must be non-empty and exactly 11 characters after trimming; a
            // 10-character entry gets the correction toast and no request is sent.
            if (TextUtils.isEmpty(getPhone())) {
                showToast(mActivity.getString(R.string.rv_phone_hint));
                return;
            }
            if (getPhone().length()!=11){
                showToast("请输入正确手机号");
                return;
            }
            sendCode();
        } else if (view.getId() == R.id.tv_login) {
            // No check here: the text listeners enable the login button only while both fields
            // have text.
            codeLogin();
        } else if (view.getId() == R.id.iv_weixin) {
            // Login starts only if the client app is installed; otherwise a toast explains and
            // nothing is sent.
            if (!IsAppInstall.isWeixinAvilible(mActivity)) {
                showToast("亲，您微信还没有安装呢");
                return;
            }
            umLogin(SHARE_MEDIA.WEIXIN);
        } else if (view.getId() == R.id.iv_qq) {
            if (!IsAppInstall.isQQClientAvailable(mActivity)) {
                showToast("亲，您QQ还没有安装呢");
                return;
            }
            umLogin(SHARE_MEDIA.QQ);

        } else if (view.getId() == R.id.tv_pwd_login) {
            // The typed phone number is handed over to prefill the password login.
            startActivity(PwdLoginActivity.getIntent(mActivity,jumptype,getPhone()));
        } else if (view.getId() == R.id.tv_registered) {
            startActivity(RegisteredActivity.getIntent(mActivity,0,jumptype));
        } else if (view.getId() == R.id.iv_clear_phone) {
            clearEditData(etPhone);
        } else if (view.getId() == R.id.iv_clear_code) {
            clearEditData(etPhoneCode);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopCarousel does nothing once the countdown is disposed, so calling it from both onStop
        // and onDestroy is harmless.
        stopCarousel();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen cancels the countdown and resets the button, so it is enabled again
        // on return.
        stopCarousel();
    }

    @Override
    public void onShowError(String message, int code) {
        super.onShowError(message, code);
        // An unbound third-party account opens phone binding using the profile stored in
        // onComplete. Those fields stay null unless a WeChat/QQ callback has run.
        if (code==RvFrameConstant.HTTP_STATE_OTHER_LOGIN){
            startActivity(BingPhoneActivity.getIntent(mActivity,mOpenid,mHeadImg,mLoginType,mName,mUnionid));
        }
    }

    private void sendCode() {
        Map<String,Object> params = new LinkedHashMap<>();
        // Sends type 4 and the stored invite code with the phone number; id 0 makes the reply
        // start the countdown.
        params.put("username",getPhone());
        params.put("type",4);
        params.put("code", AppCookie.getStringValue("code"));
        mPresenter.postData(0, ApiConfig.HTTP_URL_SEND_CODE, SendCodeBean.class, params, true);

    }


    /**
     * Sends the platform openid and type. Id 1 passes a success to processLoginData, while an
     * unbound account comes back through onShowError.
     */
    private void otherLogin(String openid,int isQQ) {
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("openid",openid);
        params.put("isQQ",isQQ);

        params.put("code", AppCookie.getStringValue("code"));
        mPresenter.postData(1, ApiConfig.HTTP_URL_OTHER_LOGIN, RegisteredBean.class, params, true);
    }

    /**
     * Posts the SMS code as mobilecode with type 2 to the password-login URL; id 2 handles the
     * reply like the other logins.
     */
    private void codeLogin() {
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("username",getPhone());
        params.put("mobilecode",getCode());
        params.put("type",2);
        params.put("code", AppCookie.getStringValue("code"));
        mPresenter.postData(2, ApiConfig.HTTP_URL_PWD_LOGIN, RegisteredBean.class, params, true);
    }


    private String getPhone() {
        return etPhone.getText().toString().trim();
    }

    private String getCode() {
        return etPhoneCode.getText().toString().trim();
    }

    private void clearEditData(EditText edittext) {
        edittext.setText("");
    }

    /**
     * 手机号输入框监听
     *
     * @param editText
     */
    private void editListener(EditText editText) {
        editText.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Each field toggles only its own clear icon, but both listeners recompute the
                // login button from both fields.
                if (editText.getId() == R.id.et_phone) {
                    ivClearPhone.setVisibility(getPhone().length() > 0 ? View.VISIBLE : View.GONE);
                } else if (editText.getId() == R.id.et_phone_code) {
                    ivClearCode.setVisibility(getCode().length() > 0 ? View.VISIBLE : View.GONE);
                }

                if (getPhone().length() > 0 && getCode().length() > 0) {
                    tvLogin.setEnabled(true);
                    tvLogin.setSelected(true);
                } else {
                    tvLogin.setEnabled(false);
                    tvLogin.setSelected(false);
                }

            }
        });
    }

    private void sendCode(int sec) {
        // The first consumer runs when the countdown starts and disables the button, so a second
        // code cannot be requested meanwhile.
        RxJavaManager.getInstance().sendCode(sec, new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                tvGetCode.setEnabled(false);
            }
        }, new io.reactivex.Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }
            @Override
            public void onNext(Long aLong) {
                // Shows each emitted value with an "s" suffix, e.g. 42 becomes "42s".
                tvGetCode.setText(aLong + "s");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // When the countdown completes, the button is enabled again with its resend label.
                tvGetCode.setEnabled(true);
                tvGetCode.setText(mActivity.getString(R.string.rv_login_rest));
            }
        });
    }

    /**
     * 关闭倒计时
     */
    public void stopCarousel() {
        // Acts only while a countdown is running, e.g. after sendCode(60) and before it completes.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            tvGetCode.setEnabled(true);
            tvGetCode.setText(mActivity.getString(R.string.rv_login_rest));
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // Closes the progress dialog, if one exists, before reading the profile.
        if (dialog != null) {
            SocializeUtils.safeCloseDialog(dialog);
        }

        mOpenid = data.get("openid");
        mHeadImg = data.get("iconurl");
        // "qq" gives type 1 and any other platform name gives 0; unionid is read only for type 0.
        mLoginType = platform.getName().equals("qq") ? 1 : 0;
        if (mLoginType==0){
            mUnionid = data.get("unionid");
        }
        mName = data.get("name");
        // These fields are reused by onShowError if the server reports the account as unbound.
        otherLogin(mOpenid,mLoginType);
    }
}
