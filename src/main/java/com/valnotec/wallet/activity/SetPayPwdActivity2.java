/*
 * Second step of the payment-password flow: six single-character boxes form the password, and it
 * is posted with the phone and SMS code handed over by SetPayPwdActivity. One shared TextWatcher
 * moves focus forward when a box gets a character and back when it is cleared. On success the
 * screen shows a set or changed message according to type, posts SetPasswordSuccessEvent so the
 * first screen closes, and finishes.
 */
package com.valnotec.wallet.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.valnotec.wallet.R;
import com.valnotec.wallet.api.WalletApi;
import com.valnotec.wallet.event.SetPasswordSuccessEvent;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/*
* 设置支付密码
*
* */
public class SetPayPwdActivity2 extends BaseStatusActivity<CommonPresenter> {
    @BindView(R.id.edt_pwd1)
    EditText edtPwd1;
    @BindView(R.id.edt_pwd2)
    EditText edtPwd2;
    @BindView(R.id.edt_pwd3)
    EditText edtPwd3;
    @BindView(R.id.edt_pwd4)
    EditText edtPwd4;
    @BindView(R.id.edt_pwd5)
    EditText edtPwd5;
    @BindView(R.id.edt_pwd6)
    EditText edtPwd6;


    /**
     * Mapped to the server's type field in onViewClicked: 0 sends 1, any other value sends 2.
     */
    private int type;//0设置支付密码，1修改支付密码
    private String phone;
    private String mobilecode;

    /**
     * Keys here must match the getStringExtra and getIntExtra calls in initView.
     */
    public static Intent getIntent(Context context, String phone, String code, int type) {
        return new Intent(context, SetPayPwdActivity2.class).putExtra("phone", phone).
                putExtra("mobilecode", code).putExtra("type", type);
    }

    /**
     * Only request id 0 is ever sent from this screen. The event is posted before finish so the
     * listening SetPayPwdActivity closes as well.
     */
    @Override
    public void onShowResult(int requestId, BaseBean bean) {
        switch (requestId) {
            case 0://设置支付密码
                if (type == 0) {
                    showToast("密码设置成功！");
                } else {
                    showToast("密码修改成功！");
                }
                RxBus.post(new SetPasswordSuccessEvent());
                finish();
                break;
        }
    }

    @Override
    protected int setLayout() {
        return com.valnotec.wallet.R.layout.activity_set_pay_pwd2;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("设置支付密码");
        phone = intent.getStringExtra("phone");
        mobilecode = intent.getStringExtra("mobilecode");
        type = intent.getIntExtra("type", 0);
        // All six boxes share one watcher, which relies on focus to know which box changed.
        edtPwd1.addTextChangedListener(watcher);
        edtPwd2.addTextChangedListener(watcher);
        edtPwd3.addTextChangedListener(watcher);
        edtPwd4.addTextChangedListener(watcher);
        edtPwd5.addTextChangedListener(watcher);
        edtPwd6.addTextChangedListener(watcher);
    }

    @OnClick(com.valnotec.wallet.R.id.btn_item_confirm)
    public void onViewClicked() {

        // Each box is trimmed before joining, so a blank box shortens the result. Example:
        // "1","2","","4","5","6" gives "12456", length 5, and the 6-digit toast.
        String pwd = getEdittext(edtPwd1) + getEdittext(edtPwd2) + getEdittext(edtPwd3) +
                getEdittext(edtPwd4) + getEdittext(edtPwd5) + getEdittext(edtPwd6);

        // Checked before the length test so all-empty input gets its own message.
        if (TextUtils.isEmpty(pwd)) {
            showToast("密码不能为空！");
            return;
        }
        if (pwd.length() != 6) {
            showToast("请输入6位密码");
            return;
        }

        Map<String, Object> header = new LinkedHashMap<>();
        // The Authorization header is sent only when a token is present.
        if (OkGoUtil.getToken() != null) {
            header.put("Authorization", OkGoUtil.getToken());
        }
        Map<String, Object> parmas = new LinkedHashMap<>();
        parmas.put("phone", phone);//手机号
        parmas.put("mobilecode", mobilecode);//验证码
        parmas.put("password", pwd);//密码
        if (type == 0) {
            parmas.put("type", 1);//类型1新密码2修改
        } else {
            parmas.put("type", 2);//类型1新密码2修改
        }

        // Request id 0 leads to the success branch of onShowResult.
        mPresenter.postData("https://api.example", 0, WalletApi.HTTP_URL_WALLET_SETPWD, BaseBean.class, parmas, header, true);
    }

    private String getEdittext(EditText edt) {
        return edt.getText().toString().trim();
    }


    /**
     * Direction depends only on the edited text's length: exactly one character moves focus from
     * the focused box to the next, anything else (empty after a delete, or more than one
     * character) moves it to the previous box. Example: typing "3" in box 3 moves to box 4;
     * deleting it moves to box 2. Box 6 and box 1 keep focus at the two ends.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.toString().length() == 1) {
                if (edtPwd1.isFocused()) {
                    edtPwd1.clearFocus();
                    edtPwd2.requestFocus();
                } else if (edtPwd2.isFocused()) {
                    edtPwd2.clearFocus();
                    edtPwd3.requestFocus();
                } else if (edtPwd3.isFocused()) {
                    edtPwd3.clearFocus();
                    edtPwd4.requestFocus();
                } else if (edtPwd4.isFocused()) {
                    edtPwd4.clearFocus();
                    edtPwd5.requestFocus();
                } else if (edtPwd5.isFocused()) {
                    edtPwd5.clearFocus();
                    edtPwd6.requestFocus();
                } else if (edtPwd6.isFocused()) {
                    edtPwd6.requestFocus();
                }
            } else {
                if (edtPwd6.isFocused()) {
                    edtPwd6.clearFocus();
                    edtPwd5.requestFocus();
                } else if (edtPwd5.isFocused()) {
                    edtPwd5.clearFocus();
                    edtPwd4.requestFocus();
                } else if (edtPwd4.isFocused()) {
                    edtPwd4.clearFocus();
                    edtPwd3.requestFocus();
                } else if (edtPwd3.isFocused()) {
                    edtPwd3.clearFocus();
                    edtPwd2.requestFocus();
                } else if (edtPwd2.isFocused()) {
                    edtPwd2.clearFocus();
                    edtPwd1.requestFocus();
                } else if (edtPwd1.isFocused()) {
                    edtPwd1.requestFocus();
                }
            }
        }
    };
}
