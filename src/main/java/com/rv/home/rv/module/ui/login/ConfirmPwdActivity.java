/*
 * Final step of a third-party sign-up. It collects a password and an invite code, then posts them
 * to the bind endpoint together with the phone, SMS code and social profile passed in the intent.
 * initView copies the extras into fields, prefills a locked invite code from the stored cookie and
 * calls initData to build the clickable agreement text. The register button is enabled while the
 * password field has text. A click checks the length and the agreement box before loginBind posts
 * request 2, whose reply onShowResult hands to processLoginData.
 */
package com.rv.home.rv.module.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.frame.rv.InviteCodeUtil;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.util.listener.TextChangedListener;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.AppCookie;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.basic.BaseLoginActivity;
import com.rv.home.rv.module.ui.login.bean.RegisteredBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConfirmPwdActivity extends BaseLoginActivity<CommonPresenter> {
    @BindView(R2.id.et_pwd)
    EditText etPwd;
    @BindView(R2.id.iv_clear_pwd)
    ImageView ivClearPwd;
    @BindView(R2.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R2.id.tv_registered)
    TextView tvRegistered;
    @BindView(R2.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R2.id.cb_annotations)
    CheckBox cbAnnotations;
    /**
     * True while the password shows as plain text; the eye icon flips it in onViewClicked.
     */
    private boolean pwdShow;
    private boolean confirmShow;
    /**
     * Set once in initView from the intent extras and sent unchanged by loginBind.
     */
    private String mOpenid;
    private String mHeadImg;
    private String mName;
    /**
     * Defaults to 1 when the extra is missing; loginBind adds the unionid only when this is 0.
     */
    private int mIsQQ;
    private String mCode;
    private String mPhone;
    private String mUnionid;

    /**
     * The extra keys must match those read in initView; uid becomes the unionid, which is sent
     * only when isQQ is 0.
     */
    public static Intent getIntent(Context context, String openid, String headImg, int isQQ, String name,String phone,String code,String uid) {
        return new Intent(context, ConfirmPwdActivity.class)
                .putExtra("openid", openid)
                .putExtra("headImg", headImg)
                .putExtra("isQQ",isQQ)
                .putExtra("name",name)
                .putExtra("phone",phone)
                .putExtra("code",code)
                .putExtra("uid",uid);
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_confirm_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        super.initView(savedInstanceState, titleView, intent);
        titleView.setTitle(mActivity.getString(R.string.rv_edit_pwd));
        editListener(etPwd);
        mOpenid = intent.getStringExtra("openid");
        mHeadImg = intent.getStringExtra("headImg");
        mName = intent.getStringExtra("name");
        mIsQQ = intent.getIntExtra("isQQ",1);
        mCode = intent.getStringExtra("code");
        mPhone = intent.getStringExtra("phone");
        mUnionid = intent.getStringExtra("uid");
        // A stored invite code takes precedence over user input. Only the part before the first
        // underscore is shown and the field is locked, e.g. "AB12_x" shows "AB12".
        String code = AppCookie.getStringValue("code");
        if (!TextUtils.isEmpty(code)) {
            if (code.contains("_")){
                String[] spit = code.split("_");
                // split drops trailing empty strings, so a stored code of just "_" gives an empty
                // array and leaves the field blank, though it is still disabled below.
                if (spit !=null && spit.length>0){
                    etInviteCode.setText(spit[0]);
                }
            }else {
                etInviteCode.setText(code);
            }
            etInviteCode.setEnabled(false);
        }
        initData();
    }

    private void initData(){
        int indexOfSecond;
        int lastIndexSecond;
        // Both spans are placed by searching for the opening bracket, so the first and last
        // occurrences must be the two titles; rewording the text can misplace the fixed-length
        // spans.
        String story = "注册即表示同意潮惠玩《用户协议》和《隐私政策》";//或者直接通过资源ID获取
        //解析故事字符串
        SpannableStringBuilder storySpan = new SpannableStringBuilder();
        storySpan.append(story);
        String start = "《";
        indexOfSecond = story.indexOf(start);
        // each span covers the six characters of a bracketed title
        storySpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // Clears the tap highlight before opening the page. Both links load the same URL
                // and differ only in the title and the type value, 15 or 19.
                avoidHintColor(widget);
                ARouter.getInstance().build("/module/basic/WebActivity").withString("title","用户协议")
                            .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                            .withInt("type", 15)
                            .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the accent color without the default underline.
                ds.setColor(getResources().getColor(R.color.gray_FFB74B));
                ds.setUnderlineText(false);
            }
        }, indexOfSecond, (indexOfSecond + 6), 0);

        lastIndexSecond = story.lastIndexOf(start);
        storySpan.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                avoidHintColor(widget);
                ARouter.getInstance().build("/module/basic/WebActivity").withString("title","隐私政策")
                        .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                        .withInt("type", 19)
                        .navigation();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.gray_FFB74B));
                ds.setUnderlineText(false);
            }
        }, lastIndexSecond, (lastIndexSecond + 6), 0);


        // LinkMovementMethod delivers taps to the ClickableSpans; without it the links would show
        // their color but clicks would do nothing.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        tvAgreement.setText(storySpan, TextView.BufferType.SPANNABLE);
    }

    /**
     * A transparent highlight color keeps a tapped link from keeping a colored background.
     */
    private void avoidHintColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }

    @Override
    public void onShowResult(int code, BaseBean beanResult) {
            // Ids match the posted requests: 2 is the bind request from loginBind, and 10 carries
            // user info for setDataUser. Any other id is ignored.
            if (code == 2) {
                processLoginData((RegisteredBean) beanResult);
            } else if (code == 10) {
                setDataUser((BeanUserInfo) beanResult);
            }

    }

    /**
     * Trimmed, so leading or trailing spaces neither count toward the minimum length nor get sent.
     */
    private String getPwd() {
        return etPwd.getText().toString().trim();
    }


    private void clearEditData(EditText edittext) {
        edittext.setText("");
    }


    @OnClick({R2.id.iv_clear_pwd, R2.id.tv_agreement,  R2.id.tv_registered})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_clear_pwd) {
            // Each tap switches between plain and masked text, and the icon's selected state
            // mirrors pwdShow.
            pwdShow = !pwdShow;
            ivClearPwd.setSelected(pwdShow);
            etPwd.setTransformationMethod(pwdShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        } else if (view.getId() == R.id.tv_agreement) {

        } else if (view.getId() == R.id.tv_registered) {
                // The text listener enables the button after a single character, so the length
                // rule lives here: a 7-character password is rejected with a toast.
                if (getPwd().length()<8){
                    showToast(mActivity.getString(R.string.rv_pwd_length));
                    return;
                }
                if (!cbAnnotations.isChecked()) {
                    showToast(mActivity.getString(R.string.rv_confirm_agreement));
                    return;
                }
            // type is fixed at 2 for this bind request.
            loginBind(mPhone, mCode,getPwd(), mName,mHeadImg,mOpenid,2,mIsQQ,mUnionid);

        }
    }

    /**
     * A LinkedHashMap keeps the parameters in insertion order.
     */
    private void loginBind(String mobile, String code,String pwd, String name, String headImg, String openid, int type, int isQQ,String uid) {
        Map<String,Object> params = new LinkedHashMap<>();
        params.put("username",mobile);
        params.put("mobilecode",code);
        params.put("password",pwd);
        params.put("nickname",name);
        params.put("headimgurl",headImg);
        params.put("openid",openid);
        params.put("type",type);
        params.put("isQQ",isQQ);
        if (isQQ==0){
            params.put("unionid",uid);
        }
        // The full stored cookie code, underscore suffix included, is sent when present; only
        // otherwise is the visible field read through InviteCodeUtil.
        String code1 = AppCookie.getStringValue("code");
        if (!TextUtils.isEmpty(code1)) {
            params.put("code",code1);
        } else {
            params.put("code", InviteCodeUtil.getInviteCode(etInviteCode));
        }
        // registerSource is omitted when the application id is empty.
        if (!TextUtils.isEmpty(InviteCodeUtil.getApplicationID())) {
            params.put("registerSource",InviteCodeUtil.getApplicationID());
        }
        // Request id 2 routes the response back to onShowResult, which passes it to
        // processLoginData.
        mPresenter.postData(2, ApiConfig.HTTP_URL_OTHER_LOGIN_BIND, RegisteredBean.class, params, true);
    }

    /**
     * 密码输入框监听
     *
     * @param etPhone
     */
    private void editListener(EditText etPhone) {
        etPhone.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Only emptiness is checked here; the eight-character rule is enforced on click.
                if (etPwd.length() > 0) {
                    tvRegistered.setEnabled(true);
                    tvRegistered.setSelected(true);
                } else {
                    tvRegistered.setEnabled(false);
                    tvRegistered.setSelected(false);
                }

            }
        });
    }

    /**
     * Left empty: this screen receives the social profile through its intent rather than from this
     * callback.
     */
    @Override
    public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
    }

}
