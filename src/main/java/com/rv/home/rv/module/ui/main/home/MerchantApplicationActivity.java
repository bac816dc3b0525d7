/*
 * Shows the merchant-application web page inside the shared web-view screen, with a share icon in
 * the title bar that opens the base class's share panel. The base class reads the title and start
 * address from setTitle and initUrl. initView adds the share button after the base view setup, and
 * initData calls processPicker after the base data setup. Activity results are forwarded to
 * UMShareAPI so share flows can complete, and the share API's hold on the activity is released in
 * onDestroy. The private helpers copy a referral link, report a finished share or fetch user info
 * through mPresenter.
 */
package com.rv.home.rv.module.ui.main.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseWebViewActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.Cookie;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.umeng.socialize.UMShareAPI;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class MerchantApplicationActivity extends BaseWebViewActivity<CommonPresenter> {


    @Override
    protected String setTitle() {
        return "入驻申请";
    }

    @Override
    protected String initUrl() {
        return ApiConfig.HTTP_URL_Merchant_Application;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes any open share panel whenever the device configuration changes; the null check
        // covers a change that arrives before shareManager has been created.
        if (shareManager != null) {
            shareManager.close();
        }
    }

    /**
     * 复制的信息
     */
    private void copyText() {
        // The clipboard service is looked up once and then kept in myClipboard for later calls.
        if (myClipboard == null) {
            myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        }
        String userCode = Cookie.getStringValue(getApplicationContext(), "userCode", "");
        String url = webUrl;
        url += "?shareType=app&" + "code=" + userCode;
        ClipData clip = ClipData.newPlainText("text", url);
        myClipboard.setPrimaryClip(clip);
        showToast(mActivity.getString(R.string.copy_successful));
    }

    /**
     * 分享成功后的网络请求
     */
    private void sharingSuccess() {
        // Reports a share only for a logged-in user and returns without a request when the token
        // is empty or no user info is available.
        if (TextUtils.isEmpty(OkGoUtil.getToken())) {
            return;
        }
        BeanUserInfo.UserInfo userInfo = getUserInfo();
        if (userInfo == null) return;
        // The JSON content-type header matches the SharingSuccess body. The reply is tagged with
        // dataType 20, and onShowResult takes no action on it.
        Map<String, Object> head = new LinkedHashMap<>();
        head.put("Content-type", "application/json;charset=UTF-8");
        mPresenter.postBodyData("https://api.example", 20, "https://api.example/api/universal/message/app/unauth/sendMessage", BaseBean.class, new SharingSuccess("SHARE", userInfo.getUserid()), head, false);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the share API's hold on this activity after the base teardown has run.
        UMShareAPI.get(this).release();
    }

    /**
     * 获取用户信息
     */
    private void getUserData() {
        Map<String, Object> headMap = new LinkedHashMap<>();
        // Sends the request only when a token exists and passes it as the Authorization header.
        // Unlike sharingSuccess, this checks for null rather than empty, so an empty token still
        // sends a request. The reply is tagged with dataType 0.
        if (OkGoUtil.getToken() != null) {
            headMap.put("Authorization", OkGoUtil.getToken());
            mPresenter.getDataHead("https://api.example/api/admin/", 0, ApiConfig.HTTP_URL_APP_USER_INFO, UserInfoBean.class, headMap, false);
        }
    }

    /**
     * 分享成功通知服务器
     */
    private class SharingSuccess {
        /**
         * Rule code and user id sent together as the body of the share-success request.
         */
        private String integralRuleCode;
        private int userId;

        public SharingSuccess(String integralRuleCode, int userId) {
            this.integralRuleCode = integralRuleCode;
            this.userId = userId;
        }

        public String getIntegralRuleCode() {
            return integralRuleCode;
        }

        public void setIntegralRuleCode(String integralRuleCode) {
            this.integralRuleCode = integralRuleCode;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent mIntent) {
        super.initView(savedInstanceState, titleView, mIntent);
        // The right-hand title image becomes the share icon. Tapping it opens shareManager, or
        // shows a toast when the base class has not created it yet.
        titleView.setImageResource(R.id.iv_title_right, R.drawable.rv_rentingcar_icon_share);
        titleView.setChildClickListener(R.id.iv_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shareManager != null) {
                    shareManager.open();
                } else {
                    showToast("初始化");
                }
            }
        });
    }


    /**
     * Builds the explicit intent callers use to open this screen; it needs no extras.
     */
    public static Intent getIntent(Context context) {
        return new Intent(context, MerchantApplicationActivity.class);
    }

    @Override
    protected void initData(Bundle savedInstanceState, Intent mIntent) {
        super.initData(savedInstanceState, mIntent);
        processPicker();


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to UMShareAPI after the base handling, so share flows started
        // from this page can finish their callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onShowResult(int dataType, BaseBean bean) {


    }

}
