/*
 * First step of the phone-change flow: it shows the bound number passed in the phone argument and,
 * on a button press, asks the host activity to move on. The host must implement
 * SwitchFragmentListener, since both the title and the next step go through that cast. No requests
 * are made, so loadData and onShowResult stay empty.
 */
package com.rv.rvmine.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseFragment;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.rv.rvmine.R;
import com.rv.rvmine.R2;
import com.rv.rvmine.SwitchFragmentListener;

/**
 * 修改手机号码1
 */

public class BindPhoneFirstFragment extends BaseFragment<CommonPresenter> {

    @BindView(R2.id.tv_phone)
    TextView tvPhone;
    @BindView(R2.id.btn_update_phone)
    Button btnUpdatePhone;
    private String phone;

    @Override
    public int getViewLayout() {
        return R.layout.fragment_bind_phone_first;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((SwitchFragmentListener) _mActivity).setTitle("绑定手机号");
        // getArguments must not be null here. An empty or absent number leaves the layout's
        // default text in place.
        phone = getArguments().getString("phone");
        if (!TextUtils.isEmpty(phone)) {
            tvPhone.setText(phone);
        }
        btnUpdatePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SwitchFragmentListener) _mActivity).next();
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {

    }

}
