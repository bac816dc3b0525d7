/*
 * Base for login screens that sign a user in through a third-party platform and then store the
 * resulting session. umLogin asks the social SDK for the platform's user info, with this activity
 * as the listener. The progress dialog from initView is shown on onStart and closed on error or
 * cancel, and onComplete is left to subclasses. A subclass calls otherLoginBind, which posts
 * request id 2 through the presenter, and passes the reply to processLoginData. processLoginData
 * saves the session to two stores, requests the user profile as id 10, registers a push alias and
 * finishes the activity; the profile reply goes to setDataUser.
 */
package com.rv.home.rv.module.basic;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.LoginUserInfoEvent;
import com.frame.base.bus.RxBus;
import com.frame.rv.InviteCodeUtil;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.other.TagAliasOperatorHelper;
import com.fenvolia.wrapper.presenter.MvpPresenter;
import com.fenvolia.wrapper.util.UtilsManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DateUtils;
import com.rv.component.utils.LogUtil;
import com.rv.home.R;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.bean.RegisteredBean;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.SocializeUtils;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @desc: 登录基类
 */
public abstract class BaseLoginActivity<P extends MvpPresenter> extends BaseStatusActivity<P> implements UMAuthListener {
    /**
     * Shared progress dialog for platform authorization; it is assigned only in this class's
     * initView.
     */
    public ProgressDialog dialog;

    @Override
    protected void initView(Bundle savedInstanceState, TitleView mTitleView, Intent intent) {
        dialog = new ProgressDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the social SDK, which is how the platform's
        // authorization outcome reaches the listener callbacks below.
        UMShareAPI.get(mActivity).onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the SDK's reference to this activity after the base teardown has run.
        UMShareAPI.get(mActivity).release();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the SDK keep its own pending-authorization state together with the activity's saved
        // state.
        UMShareAPI.get(mActivity).onSaveInstanceState(outState);

    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
        // Authorization has started, so the dialog stays up until onError, onCancel or the
        // subclass's onComplete.
        SocializeUtils.safeShowDialog(dialog);
    }

    @Override
    public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        SocializeUtils.safeCloseDialog(dialog);
        // The toast is the localized prefix followed directly by the throwable's message, with no
        // separator.
        showToast(mActivity.getString(R.string.rv_login_authorization_failure) + t.getMessage());
    }

    @Override
    public void onCancel(SHARE_MEDIA platform, int action) {
        SocializeUtils.safeCloseDialog(dialog);
    }

    public void deleteAuthorize() {
    }

    /**
     * 友盟登录
     */
    public void umLogin(SHARE_MEDIA platform) {
        // Authorization is forced before user info is fetched, and the config is set before
        // getPlatformInfo so it covers this request.
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(mActivity).setShareConfig(config);
        // The result arrives later on this activity's UMAuthListener methods, not as a return
        // value.
        UMShareAPI.get(mActivity).getPlatformInfo(mActivity, platform, this);
    }

    public void setDataUser(BeanUserInfo data) {
        // Only the nested data object is serialized, under key userinfo in user_json; the RxBus
        // event is posted after the commit, so listeners can read the saved value.
        UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("userinfo", JSON.toJSONString(data.getData())).commit();
        RxBus.post(new LoginUserInfoEvent());
    }

    /**
     * 第三方登录
     *
     * @param username 手机号
     * @param mobileCode 验证码
     * @param password 密码
     * @param nickname 昵称
     * @param headimgurl 微信或QQ头像
     * @param openid 微信或QQ的openid
     * @param type 类型
     * @param isQQ 0为微信,1为QQ
     * @param unionid 仅微信登录时传入
     */
    public void otherLoginBind(String username, String mobileCode, String password, String nickname, String headimgurl, String openid, int type, int isQQ, String unionid) {
        // LinkedHashMap keeps the fields in insertion order in the request body.
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("username", username);
        map.put("mobilecode", mobileCode);
        map.put("password", password);
        map.put("nickname", nickname);
        map.put("headimgurl", headimgurl);
        map.put("openid", openid);
        map.put("type", type);
        map.put("isQQ", isQQ);
        // Per the Javadoc, isQQ 0 means WeChat, so only then is unionid sent; for QQ the key is
        // absent rather than null.
        if (isQQ == 0) {
            //微信授权登录添加unionid字段
            map.put("unionid", unionid);
        }
        // code is read from AppCookie, and registerSource is added only when an application id is
        // set.
        map.put("code", AppCookie.getStringValue("code"));
        if (!TextUtils.isEmpty(InviteCodeUtil.getApplicationID())) {
            map.put("registerSource", InviteCodeUtil.getApplicationID());
        }
        // Request id 2 tags the reply so the subclass's onShowResult can route it to
        // processLoginData.
        mPresenter.postData(2, ApiConfig.HTTP_URL_OTHER_LOGIN_BIND, RegisteredBean.class, map, true);
    }

    /**
     * 处理其它登录方式登录结果，保存用户数据
     *
     * @param registeredBean 其它登录方式登录结果
     */
    public void processLoginData(RegisteredBean registeredBean) {
        // Every line below dereferences getData(), so the reply must carry a data object.
        LogUtil.d("登录返回的code为" + registeredBean.getData().getCode());
        // Session values go to the Cookie store here and to the user_json preferences below, and
        // the two sets differ: nickname and tokentime go only to Cookie, while userid and
        // CertificationStatus go only to preferences.
        Cookie.save(getApplicationContext(), "userCode", registeredBean.getData().getCode());
        Cookie.save(getApplicationContext(), "username", registeredBean.getData().getUsername());
        Cookie.save(getApplicationContext(), "headerurl", registeredBean.getData().getHeaderurl());
        Cookie.save(getApplicationContext(), "token", registeredBean.getToken());
        Cookie.save(getApplicationContext(), "tokentime", DateUtils.getCurDate());
        Cookie.save(getApplicationContext(), "nickname", registeredBean.getData().getNickname());
        Cookie.save(getApplicationContext(), "imUserId", registeredBean.getData().getImUserId());
        Cookie.save(getApplicationContext(), "imToken", registeredBean.getData().getImToken());


        // Each line commits on its own, so user_json gets eight separate writes.
        UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("userCode", registeredBean.getData().getCode()).commit();
        UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("username", registeredBean.getData().getUsername()).commit();
        UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("headerurl", registeredBean.getData().getHeaderurl()).commit();
        UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("userid", registeredBean.getData().getUserId()).commit();
        UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("token", registeredBean.getToken()).commit();
        UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("imUserId", registeredBean.getData().getImUserId()).commit();
        UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("imToken", registeredBean.getData().getImToken()).commit();
        UtilsManager.getInstance(OkGoUtil.application).setSharePreferencesSave("user_json").putString("CertificationStatus", registeredBean.getData().getCertificationStatus()).commit();


        Map<String, Object> map2 = new LinkedHashMap<>();
        // The profile request carries the token as an Authorization header, so it is skipped when
        // no token came back; its reply comes back as id 10.
        if (registeredBean.getToken() != null) {
            map2.put("Authorization", registeredBean.getToken());
            mPresenter.getDataHead("https://api.platform.example/api/admin/", 10, ApiConfig.HTTP_URL_APP_USER_INFO, BeanUserInfo.class, map2, false);
        }
        //OkGo 请求头，携带token
        OkGoUtil.setToken(registeredBean.getToken(), DateUtils.getCurDate());
        //设置极光别名
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = 2;
        TagAliasOperatorHelper.sequence++;
        // The alias is the user id; the shared sequence counter is bumped first so this request
        // gets a new sequence number.
        tagAliasBean.alias = registeredBean.getData().getUserId();
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
        // Login success is broadcast before finish closes this screen.
        RxBus.post(new LoginSuccessfulEvent());
        finish();

    }

}
