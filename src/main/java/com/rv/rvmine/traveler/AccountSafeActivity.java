/*
 * Lists the account's bindings and routes each row. The phone row starts BindPhoneActivity for a
 * result and shows the masked new number on return, the password row opens RegisteredActivity, and
 * the Alipay row opens the wallet through ARouter. The WeChat and QQ rows start a UMeng
 * authorization with this activity as the listener. On completion, the returned ids and nickname
 * are posted to the bind endpoint with the token, and binding records which platform's label to
 * mark when the answer arrives.
 */
package com.rv.rvmine.traveler;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.RegisteredActivity;
import com.rv.rvmine.R;
import com.selvonix.okgo.OkGoUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 账户安全: change the bound phone, reset the password, bind WeChat or QQ (Alipay is bound in
 * the wallet).
 */
public class AccountSafeActivity extends BaseStatusActivity<CommonPresenter> implements UMAuthListener {

    /**
     * REQUEST_PHONE is the activity-result code for the phone change, and REQ_BIND is the
     * presenter request code for the bind call.
     */
    private static final int REQUEST_PHONE = 1, REQ_BIND = 10;

    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_qq)
    TextView tvQQ;
    @BindView(R.id.tv_wx)
    TextView tvWx;
    @BindView(R.id.tv_zfb)
    TextView tvZfb;

    private String phone;
    private SHARE_MEDIA binding;

    @Override
    protected int setLayout() {
        return R.layout.activity_account_safe;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("账户安全");
        BeanUserInfo.UserInfo user = getUserInfo();
        if (user != null) {
            showPhone(user.getUsername());
        }
    }

    private void showPhone(String phone) {
        this.phone = phone;
        // For example, 12345678901 is shown as 123****8901. Null, or any length other than 11, is
        // shown unchanged.
        tvPhone.setText(phone == null || phone.length() != 11 ? phone : phone.substring(0, 3) + "****" + phone.substring(7));
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_item_phone) {
            startActivityForResult(BindPhoneActivity.getIntent(mActivity, phone), REQUEST_PHONE);
        } else if (id == R.id.rl_update_pwd) {
            startActivity(RegisteredActivity.getIntent(mActivity, 1, 0));
        } else if (id == R.id.rl_wx || id == R.id.rl_qq) {
            // binding is set before authorization starts, so onShowResult later knows whether to
            // change the QQ label or the WeChat label.
            binding = id == R.id.rl_wx ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.QQ;
            UMShareAPI.get(mActivity).getPlatformInfo(mActivity, binding, this);
        } else if (id == R.id.rl_zfb) {
            ARouter.getInstance().build("/wallet/activity/WalletActivity").navigation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The activity result is forwarded to UMShareAPI so the platform authorization can deliver
        // its outcome to this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PHONE && resultCode == RESULT_OK && data != null) {
            showPhone(data.getStringExtra("phone"));
        }
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        // A bind needs a logged-in token. With no token, or no data from the platform, the
        // authorization is dropped without a message.
        if (TextUtils.isEmpty(OkGoUtil.getToken()) || data == null) {
            return;
        }
        Map<String, Object> body = new LinkedHashMap<>();
        // The body is built from the platform map's openid, unionid and name keys, and a missing
        // key puts null into the body.
        body.put("openId", data.get("openid"));
        body.put("unionId", data.get("unionid"));
        body.put("nickName", data.get("name"));
        // Any platform other than QQ is sent as "wx"; only the WeChat and QQ rows start
        // authorization here.
        body.put("type", platform == SHARE_MEDIA.QQ ? "qq" : "wx");
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("Authorization", OkGoUtil.getToken());
        mPresenter.postBodyData(REQ_BIND, ApiConfig.HTTP_URL_USER_BIND, BaseBean.class, body, header, true);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        showToast("授权失败：" + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        showToast("已取消授权");
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
        // Only the bind answer is handled, and it changes the label of whichever platform binding
        // names.
        if (requestCode == REQ_BIND) {
            showToast("绑定成功");
            (binding == SHARE_MEDIA.QQ ? tvQQ : tvWx).setText("已绑定");
        }
    }
}
