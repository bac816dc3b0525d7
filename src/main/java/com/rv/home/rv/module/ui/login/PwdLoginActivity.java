/*
 * Lets a user sign in with phone number and password. A single text watcher enables the login
 * button once both fields hold text, and login validates the input and posts it as request 2.
 * Results come back through onShowResult, where request 2 goes to the base class's login handling
 * and request 10 stores the user info. The forgotten-password link opens RegisteredActivity in
 * mode 1 with the same jumptype, and any LoginSuccessfulEvent closes this screen.
 */
package com.rv.home.rv.module.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.util.listener.TextChangedListener;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.AppCookie;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.basic.BaseLoginActivity;
import com.rv.home.rv.module.ui.login.bean.RegisteredBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Phone number and password login (opened from the SMS-code login). Request ids: 2 login,
 * 10 user info.
 */
public class PwdLoginActivity extends BaseLoginActivity<CommonPresenter> {
    private EditText etPhone;
    private EditText etPwd;
    private ImageView ivClearPhone;
    private ImageView ivClearPwd;
    private TextView tvLogin;
    private boolean pwdShow;
    /**
     * Taken from the starting intent and handed on unchanged to the password reset screen.
     */
    private int jumptype;

    /**
     * Builds the launch intent; a null or empty phone leaves the phone field blank.
     */
    public static Intent getIntent(Context context, int jumptype, String phone) {
        return new Intent(context, PwdLoginActivity.class)
                .putExtra("jumptype", jumptype)
                .putExtra("phone", phone);
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_pwd_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(getString(R.string.rv_pwd_login));
        jumptype = intent.getIntExtra("jumptype", 0);
        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_pwd);
        ivClearPhone = findViewById(R.id.iv_clear_phone);
        ivClearPwd = findViewById(R.id.iv_clear_pwd);
        tvLogin = findViewById(R.id.tv_login);
        TextChangedListener listener = new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                // One watcher serves both fields, so an edit in either re-evaluates the button,
                // while the clear icon tracks only the phone field.
                ivClearPhone.setVisibility(getPhone().length() > 0 ? View.VISIBLE : View.GONE);
                // Trimmed text is tested, so a field holding only spaces keeps the button
                // disabled.
                boolean ready = getPhone().length() > 0 && getPwd().length() > 0;
                tvLogin.setEnabled(ready);
                tvLogin.setSelected(ready);
            }
        };
        etPhone.addTextChangedListener(listener);
        etPwd.addTextChangedListener(listener);
        String phone = intent.getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            // The watcher is attached before this, so a prefilled number at once shows the clear
            // icon and updates the button.
            etPhone.setText(phone);
        }
        ivClearPhone.setOnClickListener(v -> etPhone.setText(""));
        // Despite its name this icon toggles password visibility; its selected state mirrors
        // pwdShow.
        ivClearPwd.setOnClickListener(v -> {
            pwdShow = !pwdShow;
            ivClearPwd.setSelected(pwdShow);
            etPwd.setTransformationMethod(pwdShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        });
        tvLogin.setOnClickListener(v -> login());
        findViewById(R.id.tv_forget_pwd).setOnClickListener(v ->
                startActivity(RegisteredActivity.getIntent(mActivity, 1, jumptype)));
        // Switching back to code login just finishes, returning to the screen underneath.
        findViewById(R.id.tv_code_login).setOnClickListener(v -> finish());
        // A login on another screen (the password reset) closes this one too, as LoginRvActivity.
        RxBus.tObservable(LoginSuccessfulEvent.class)
                .observeOn(Schedulers.newThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent event) {
                        finish();
                    }
                });
    }

    private void login() {
        if (TextUtils.isEmpty(getPhone())) {
            showToast(getString(R.string.rv_phone_hint));
            return;
        }
        // Only the length is checked: 12 digits are refused, while any 11 characters, letters
        // included, pass on to the request.
        if (getPhone().length() != 11) {
            showToast("请输入正确手机号");
            return;
        }
        if (TextUtils.isEmpty(getPwd())) {
            showToast(getString(R.string.rv_pwd_hint));
            return;
        }
        // LinkedHashMap keeps the keys in the order they are put.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("username", getPhone());
        params.put("password", getPwd());
        params.put("type", 1);
        // The value stored under "code" in AppCookie is sent as it is, even when it has never been
        // set.
        params.put("code", AppCookie.getStringValue("code"));
        mPresenter.postData(2, ApiConfig.HTTP_URL_PWD_LOGIN, RegisteredBean.class, params, true);
    }

    private String getPhone() {
        return etPhone.getText().toString().trim();
    }

    private String getPwd() {
        return etPwd.getText().toString().trim();
    }

    @Override
    public void onShowResult(int code, BaseBean bean) {
        // Ids are request numbers: 2 is sent by login in this class, and 10 is the user info
        // request that this class does not send itself.
        if (code == 2) {
            processLoginData((RegisteredBean) bean);
        } else if (code == 10) {
            setDataUser((BeanUserInfo) bean);
        }
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
    }
}
