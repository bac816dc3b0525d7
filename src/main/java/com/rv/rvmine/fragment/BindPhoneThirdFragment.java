/*
 * Last step of the phone-change flow: the user types a new number and its SMS code, and the change
 * is submitted with the stored token. Before sending code request 0, the get-code label checks
 * that the new number is non-empty, has 11 characters and differs from the old one. Success starts
 * a countdown from 60 that locks the label. The next button sends update request 1. Its reply may
 * carry a fresh token, which replaces the stored one before the host is told the new number.
 * mDisposable holds the countdown and is disposed with the view.
 */
package com.rv.rvmine.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.base.utils.tools.android.NetworkUtil;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.util.RxJavaManager;
import com.rv.component.utils.DateUtils;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.bean.SendCodeBean;
import com.rv.rvmine.R;
import com.rv.rvmine.R2;
import com.rv.rvmine.SwitchFragmentListener;
import com.rv.rvmine.bean.BindCallBackBean;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 修改手机号码3
 */

public class BindPhoneThirdFragment extends BaseFragment<CommonPresenter> {

    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R2.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R2.id.btn_next)
    Button btnNext;

    private Disposable mDisposable;
    /**
     * Number being replaced, taken from the phone argument and used only to reject an identical
     * new number.
     */
    private String oldPhone;

    @Override
    public int getViewLayout() {
        return R.layout.fragment_bind_phone_third;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        oldPhone = getArguments().getString("phone");
        ((SwitchFragmentListener)_mActivity).setTitle("验证手机号");
        // One watcher serves both fields, because the button state depends on the number and the
        // code together.
        etPhoneCode.addTextChangedListener(watcher);
        etPhone.addTextChangedListener(watcher);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getPhone())){
                    showToast(getString(com.rv.home.R.string.rv_phone_hint));
                    return;
                }
                if (getPhone().length()!= 11){
                    showToast("手机号码不正确");
                    return;
                }
                // The typed number is trimmed before this comparison, so surrounding spaces do not
                // let the old number through.
                if (getPhone().equals(oldPhone)){
                    showToast("新号码不能与旧号码一样");
                    return;
                }
                sendCode();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked for the code here. Its length affects only the
                // watcher's background change.
                if (!TextUtils.isEmpty(getPhone()) && getPhone().length()==11){
                    if (TextUtils.isEmpty(getCode())){
                        showToast("短信验证码为空");
                        return;
                    }
                    updateMobile();
                }else {
                    showToast("手机号码不正确");
                }
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {
        // On request 0, confirm the SMS and lock the label for a count of 60.
        if (requestCode == 0){
            showToast(getString(com.rv.home.R.string.rv_phone_code_toast));
            sendCode(60);
        }else if(requestCode==1){
            showToast("手机号更改成功");
            // The cast holds because updateMobile registers request 1 with BindCallBackBean.
            BindCallBackBean bindCallBackBean = (BindCallBackBean) baseBean;
            if (!TextUtils.isEmpty(bindCallBackBean.getData())){
                // The returned token replaces the stored one, stamped with the current date. An
                // empty data field keeps the old token.
                OkGoUtil.setToken(bindCallBackBean.getData(), DateUtils.getCurDate());
            }
            ((SwitchFragmentListener)_mActivity).changeSuccess(getPhone());
        }
    }

    @Override
    public void onShowError(String msg, int requestCode) {
        if (getContext() != null && !NetworkUtil.isNetworkAvailable(getContext())) {
            showToast("网络异常，请检察您的网络");
        } else if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    //是否可以点击按钮
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The button turns active only when the trimmed number has exactly 11 characters and
            // the code has at least 4. For example, a full number with a 3-character code keeps
            // the inactive background.
            if (!TextUtils.isEmpty(getPhone()) && getPhone().length() == 11 && !TextUtils.isEmpty(getCode()) && getCode().length() >= 4) {
                btnNext.setBackgroundResource(R.drawable.shape_rv_bg_fdc349);
            } else {
                btnNext.setBackgroundResource(R.drawable.shape_rv_bg_fde6b5);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Trimmed on each call, so every check sees the field's current content.
     */
    private String getPhone(){
        return etPhone.getText().toString().trim();
    }

    private String getCode(){
        return etPhoneCode.getText().toString().trim();
    }

    /**
     * 验证码倒计时
     */
    private void sendCode(int second) {
        RxJavaManager.getInstance().sendCode(second, new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                tvGetCode.setEnabled(false);
            }
        }, new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                mDisposable = disposable;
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
                tvGetCode.setText(getString(com.rv.home.R.string.rv_login_rest));
            }
        });
    }

    private void sendCode() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("username", getPhone());
        // Code request tagged 0 for the typed number, with type 5.
        params.put("type", 5);
        mPresenter.postData(0, ApiConfig.HTTP_URL_SEND_CODE, SendCodeBean.class, params, true);
    }

    private void updateMobile() {

        // Without a stored token, no request is sent and no message is shown.
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            Map<String,Object> headers = new HashMap<>();
            headers.put("Authorization",OkGoUtil.getToken());
            Map<String,Object> map = new HashMap<>();
            map.put("username", getPhone());
            map.put("mobilecode", getCode());
            // Posted to an explicit base address with the token as the Authorization header. Tag 1
            // routes the reply to onShowResult.
            mPresenter.postData("https://api.example", 1, ApiConfig.HTTP_URL_UPDATE_PHONE, BindCallBackBean.class, map,headers,true);
        }
    }

    /**
     * Disposes the countdown only while it is still running, so later calls do nothing.
     */
    public void stopCarousel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops countdown callbacks from writing to tvGetCode once the view is destroyed.
        super.onDestroyView();
        stopCarousel();
    }
}
