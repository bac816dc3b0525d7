/*
 * Second step of the phone-change flow: it verifies the current number by SMS code. The number
 * comes from the phone argument and cannot be edited. Tapping the get-code label sends request 0,
 * and its success starts a countdown from 60 that locks the label. Tapping next sends request 1,
 * and its success moves the host on. Both replies arrive in onShowResult, routed by those request
 * codes, and the countdown subscription in mDisposable is disposed with the view.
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
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.bean.SendCodeBean;
import com.rv.rvmine.R;
import com.rv.rvmine.R2;
import com.rv.rvmine.SwitchFragmentListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 修改手机号码2
 */

public class BindPhoneSecondFragment extends BaseFragment<CommonPresenter> {

    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R2.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R2.id.btn_next)
    Button btnNext;

    /**
     * Number being verified, read once from the arguments in initView.
     */
    private String phone;

    /**
     * Countdown subscription, held so stopCarousel can dispose it.
     */
    private Disposable mDisposable;

    @Override
    public int getViewLayout() {
        return R.layout.fragment_bind_phone_second;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((SwitchFragmentListener) _mActivity).setTitle("验证手机号");
        phone = getArguments().getString("phone");
        if (!TextUtils.isEmpty(phone)) {
            tvPhone.setText(phone);
        }
        etPhoneCode.addTextChangedListener(watcher);
        tvGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(getPhone())) {
                    showToast(getString(com.rv.home.R.string.rv_phone_hint));
                    return;
                }
                // Only the length is checked, so any 11-character value reaches sendCode.
                if (getPhone().length() != 11) {
                    showToast("手机号码不正确");
                    return;
                }
                sendCode();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is only checked for emptiness here. The four-character rule in the
                // watcher changes the button's background, not whether it can be pressed.
                if (!TextUtils.isEmpty(getPhone()) && getPhone().length() == 11) {
                    if (TextUtils.isEmpty(getCode())) {
                        showToast("短信验证码为空");
                        return;
                    }
                    checkMobilecode();
                } else {
                    showToast("手机号码不正确");
                }
            }
        });
    }

    private String getPhone() {
        return phone;
    }

    private String getCode() {
        return etPhoneCode.getText().toString().trim();
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    private void sendCode() {
        // Code request tagged 0 with type 4; the tag routes the reply in onShowResult.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("username", getPhone());
        params.put("type", 4);
        mPresenter.postData(0, ApiConfig.HTTP_URL_SEND_CODE, SendCodeBean.class, params, true);
    }

    /**
     * 校验验证码是否正确
     */
    private void checkMobilecode() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("phone", getPhone());
        params.put("mobilecode", getCode());
        // Sent as a GET tagged 1 with a plain BaseBean, since only success is needed to move on.
        mPresenter.getData(1, ApiConfig.HTTP_URL_CHECK_MOBILE_CODE, BaseBean.class, params, true);
    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {
        // On request 0, confirm the SMS and lock the label for a count of 60. On request 1,
        // advance to the next step.
        if (requestCode == 0) {
            showToast(getString(com.rv.home.R.string.rv_phone_code_toast));
            sendCode(60);
        } else if (requestCode == 1) {
            ((SwitchFragmentListener) _mActivity).next();
        }
    }

    @Override
    public void onShowError(String msg, int requestCode) {
        // A lost connection takes precedence over the server message. An empty message on a
        // working network shows nothing.
        if (getContext() != null && !NetworkUtil.isNetworkAvailable(getContext())) {
            showToast("网络异常，请检察您的网络");
        } else if (!TextUtils.isEmpty(msg)) {
            showToast(msg);
        }
    }

    /**
     * 验证码倒计时
     */
    private void sendCode(int second) {
        // The Consumer receives the subscription and disables the label, so it cannot be tapped
        // again until onComplete re-enables it.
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
                // Each emitted value is shown with an s suffix; for example, 42 becomes 42s.
                tvGetCode.setText(aLong + "s");
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                // Once the countdown ends, the label can be tapped again and shows the resend
                // text.
                tvGetCode.setEnabled(true);
                tvGetCode.setText(getString(com.rv.home.R.string.rv_login_rest));
            }
        });
    }

    //是否可以点击按钮
    private TextWatcher watcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Four or more trimmed characters switch the button to the active background. Anything
            // shorter restores the inactive one.
            if (!TextUtils.isEmpty(getCode()) && getCode().length() >= 4) {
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
     * Disposes the countdown only if it exists and is still running, so repeated calls do nothing.
     */
    public void stopCarousel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void onDestroyView() {
        // Disposing here stops countdown callbacks from writing to tvGetCode after the view is
        // gone.
        super.onDestroyView();
        stopCarousel();
    }
}
