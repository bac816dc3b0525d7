/*
 * Drives a phone-number screen that either registers an account or resets a password, chosen by
 * the "type" extra (0 register, any other value reset). Bound views feed text watchers that toggle
 * the clear icons and the submit button, and onViewClicked checks the input before sending
 * presenter requests tagged with numeric request codes. Results come back through onShowResult,
 * which dispatches on that code. In register mode a picture-click captcha (codes 11, then 12) must
 * pass before the SMS code request (0) is sent, while reset mode requests the SMS code directly. A
 * successful SMS request starts a countdown whose subscription is disposed in onDestroy.
 */
package com.rv.home.rv.module.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.frame.rv.InviteCodeUtil;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.util.RxJavaManager;
import com.fenvolia.wrapper.util.listener.TextChangedListener;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.AppCookie;
import com.rv.home.R;
import com.rv.home.R2;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.basic.BaseLoginActivity;
import com.rv.home.rv.module.ui.login.bean.RegisteredBean;
import com.rv.home.rv.module.ui.login.bean.SendCodeBean;
import com.rv.home.rv.module.ui.login.bean.VerifyDataBean;
import com.rv.home.rv.module.ui.login.bean.VerifyResultBean;
import com.umeng.socialize.bean.SHARE_MEDIA;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 注册+重置密码
 */
public class RegisteredActivity extends BaseLoginActivity<CommonPresenter> {
    @BindView(R2.id.et_phone)
    EditText etPhone;
    @BindView(R2.id.iv_clear_phone)
    ImageView ivClearPhone;
    @BindView(R2.id.et_phone_code)
    EditText etPhoneCode;
    @BindView(R2.id.iv_clear_code)
    ImageView ivClearCode;
    @BindView(R2.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R2.id.et_pwd)
    EditText etPwd;
    @BindView(R2.id.iv_clear_pwd)
    ImageView ivClearPwd;
    @BindView(R2.id.et_invite_code)
    EditText etInviteCode;
    @BindView(R2.id.cb_annotations)
    CheckBox cbAnnotations;
    @BindView(R2.id.tv_registered)
    TextView tvRegistered;
    @BindView(R2.id.tv_agreement)
    TextView tvAgreement;


    /**
     * Read once in initView; a missing extra defaults to 0, so the screen opens in register mode.
     * It then picks the request and validation path in onViewClicked and sendCode.
     */
    private int mType;//0注册 1重置
    /**
     * Flipped on each tap to switch the password field between plain and masked text; false means
     * masked.
     */
    private boolean pwdShow;
    private boolean confirmShow;
    /**
     * Only the value 1 changes behaviour: after a successful register or reset, the presenter's
     * saveOnclick is called.
     */
    private int jumptype;


    /**
     * Builds the launch intent: type 0 opens registration, 1 opens password reset, and jumptype is
     * passed through to onShowResult.
     */
    public static Intent getIntent(Context context, int type,int jumptype) {
        return new Intent(context, RegisteredActivity.class)
                .putExtra("type", type)
                .putExtra("jumptype",jumptype);
    }

    @Override
    protected int setLayout() {
        return R.layout.rv_act_registered;
    }


    @Override
    protected void initView(Bundle savedInstanceState, TitleView title, Intent intent) {

        mType = intent.getIntExtra("type", 0);
        jumptype = intent.getIntExtra("jumptype", 0);
        // Title, button text, agreement checkbox, agreement text and invite-code row all switch on
        // the same mode, so reset mode hides everything about the agreement and the invite code.
        title.setTitle(mType==0?mActivity.getString(R.string.rv_phone_registered):mActivity.getString(R.string.rv_forget_pwd));
        tvRegistered.setText(mType==0?mActivity.getString(R.string.rv_registered):mActivity.getString(R.string.rv_reset_pwd));
        cbAnnotations.setVisibility(mType==0? View.VISIBLE:View.GONE);
        tvAgreement.setVisibility(mType==0? View.VISIBLE:View.GONE);
        ((View) etInviteCode.getParent()).setVisibility(mType==0? View.VISIBLE:View.GONE);
        if(mType==0){
            // A stored invite code prefills the field and locks it.
            String code= AppCookie.getStringValue("code");
            if(!TextUtils.isEmpty(code)){
                // With an underscore, only the part before the first underscore is shown, with
                // every '#' removed: "AB#12_xyz" splits to "AB#12" and displays "AB12".
                if(code.contains("_")){
                    String[] split = code.split("_");
                    // The length check covers a value such as "_": split drops trailing empty
                    // strings and returns a zero-length array, so nothing is shown.
                    if(split!=null&&split.length>0){
                        String s = split[0];
                        if(!TextUtils.isEmpty(s)){
                            if(s.indexOf("#")>=0){
                                s = s.replaceAll("#", "");
                            }
                            etInviteCode.setText(s);
                        }
                    }
                }else{
                    etInviteCode.setText(code);
                }
                // Locked whenever a stored code exists, even when the split leaves nothing to
                // display.
                etInviteCode.setEnabled(false);
            }
        }
        // All four fields get the same watcher; editListener decides the clear icons and the
        // submit button from the current text.
        editListener(etPhone);
        editListener(etPhoneCode);
        editListener(etPwd);
        editListener(etInviteCode);

        initData();

        if(mType==0){
            // Registration only: the privacy dialog opens each time this screen starts.
            privacyAgree();
        }
    }

    /**
     * Agreeing only closes the dialog; declining finishes the activity.
     */
    private void privacyAgree() {
        new PrivacyTipsDialog.Builder(this, new PrivacyTipsDialog.PrivacyListener() {
            @Override
            public void agree() {
            }

            @Override
            public void disAgree() {
                finish();
            }
        }).show();
    }

    private void initData() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("注册即表示同意示例平台《用户协议》和《隐私政策》");
        int start = "注册即表示同意示例平台《用户协议》和《隐私政策》".indexOf("《");
        int end = start + 6;
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Clearing the highlight first removes the coloured background that
                // LinkMovementMethod draws behind the tapped span.
                avoidHintColor(widget);
                // Both links open the same web route with the same URL and differ only in the
                // title and the "type" extra (15 here, 19 for the second link).
                ARouter.getInstance().build("/module/basic/WebActivity")
                        .withString("title", "用户协议")
                        .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                        .withInt("type", 15)
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.gray_FFB74B));//设置文字颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        }, start, end, 0);
        int nameStartIndex = "注册即表示同意示例平台《用户协议》和《隐私政策》".lastIndexOf("《");
        int nameEndIndex = nameStartIndex + 6;
        builder.setSpan(new ClickableSpan() {

            @Override
            public void onClick(@NonNull View widget) {
                avoidHintColor(widget);
                ARouter.getInstance().build("/module/basic/WebActivity")
                        .withString("title", "隐私政策")
                        .withString("url", ApiConfig.HTTP_URL_CAR_TYPE_NOTICE)
                        .withInt("type", 19)
                        .navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.gray_FFB74B));//设置文字颜色
                ds.setUnderlineText(false);//去掉下划线
            }
        }, nameStartIndex, nameEndIndex, 0);

        // LinkMovementMethod is what delivers taps to the ClickableSpans, and setting the text as
        // SPANNABLE keeps the spans attached.
        tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());//必须设置
        tvAgreement.setText(builder, TextView.BufferType.SPANNABLE);
    }

    /**
     * 消除点击的高亮背景
     */
    private void avoidHintColor(View widget) {
        // Only a TextView has setHighlightColor; any other view is left unchanged.
        if (widget instanceof TextView) {
            ((TextView) widget).setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }


    /**
     * Empty: nothing is fetched on start, and every request begins from a click.
     */
    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {

    }


    /**
     * Dispatches on the request code given to the presenter: 0 from sendCode, 1 from userRegister
     * or resetPwd, 11 from sendVerifyCode, 12 from verifyCode. Code 10 is handled here, but no
     * call in this class sends it.
     */
    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
        switch (requestCode) {
            case 0://短信验证码
                showToast(mActivity.getString(R.string.rv_phone_code_toast));
                // 60 is the countdown length passed to sendCode(int), which keeps the get-code
                // button disabled until the countdown completes.
                sendCode(60);
                break;
            case 1://注册、重置
                // Register and reset both use request code 1 and RegisteredBean, so either one is
                // handled the same way.
                processLoginData((RegisteredBean) bean);
                if (jumptype==1){
                    mPresenter.saveOnclick("4","");
                }
                break;

            case 10://正常获取用户信息
                BeanUserInfo beanUserInfo = (BeanUserInfo) bean;
                setDataUser(beanUserInfo);
                break;
            case 11://获取图片验证码
                VerifyDataBean mVerifyDataBean = (VerifyDataBean) bean;
                if (mVerifyDataBean != null && mVerifyDataBean.isRel() && mVerifyDataBean.getData() != null) {
                 // Three outcomes. If no dialog is open and nothing was cancelled, a new dialog
                 // opens. If a dialog is open, its image is swapped, as after a refresh or a
                 // failed tap. If the user cancelled since the last get-code tap, the result is
                 // unused.
                 if (builder == null && !isVerifyCancel) {
                     builder = new VerifyDialog.Builder(this, mVerifyDataBean.getData());
                     builder.setListener(verifyListener);
                     builder.create().show();
                 } else if (builder != null) {
                     builder.change(mVerifyDataBean.getData());
                 }
                }
                break;
            case 12://验证
                VerifyResultBean verifyResultBean = (VerifyResultBean) bean;
                // On success the dialog is closed and builder reset, so the next captcha round
                // opens a fresh dialog; sendCode then posts with the tapped point held in
                // pointList. On failure a new image is requested, and case 11 loads it into the
                // still-open dialog.
                if (verifyResultBean != null && verifyResultBean.isData()) {
                 if (builder != null) {
                     builder.dismiss();
                     builder = null;
                 }
                    showToast("验证成功");
                    sendCode();
                } else {
                 showToast("点击错误，将为您重新生成图片");
                    sendVerifyCode();
                }
                break;

        }
    }

    @Override
    public void onShowError(String message, int requestCode) {
        super.onShowError(message, requestCode);
        // After the base class's own handling, the message is also shown as a long toast.
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @OnClick({R2.id.iv_clear_phone, R2.id.iv_clear_code, R2.id.tv_get_code, R2.id.iv_clear_pwd, R2.id.tv_agreement, R2.id.tv_registered})
    public void onViewClicked(View view) {
        if (view.getId()==R.id.iv_clear_phone){
            clearEditData(etPhone);
        }else if (view.getId()==R.id.iv_clear_code){
            clearEditData(etPhoneCode);
        }else if (view.getId()==R.id.tv_get_code){
            // Only emptiness and an 11-character length of the trimmed number are checked before
            // any request.
            if(TextUtils.isEmpty(getPhone())){
                showToast(mActivity.getString(R.string.rv_phone_hint));
                return;
            }
            if(!(getPhone().length() == 11)) {
                showToast("请输入正确手机号");
                return;
            }
            // Clearing the cancel flag lets case 11 open the captcha dialog again after an earlier
            // cancel.
            isVerifyCancel = false;
            // Register mode goes through the picture captcha first; reset mode posts the SMS code
            // request straight away.
            if (mType == 0) {
                sendVerifyCode();
            } else {
             sendCode();
            }
        }else if (view.getId()==R.id.iv_clear_code){
            pwdShow=!pwdShow;
            ivClearPwd.setSelected(pwdShow);
            // Plain text while the flag is true, masked otherwise; the icon's selected state
            // follows the flag.
            etPwd.setTransformationMethod(pwdShow? HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
        }else if (view.getId()==R.id.iv_clear_pwd){
            confirmShow=!confirmShow;
            ivClearPwd.setSelected(confirmShow);
            etPwd.setTransformationMethod(confirmShow? HideReturnsTransformationMethod.getInstance():PasswordTransformationMethod.getInstance());
        }else if (view.getId()==R.id.tv_registered){
            // Checks the trimmed password before the mode branch, so register and reset both need
            // at least 8 characters.
            if(getPwd().length()<8){
                showToast(mActivity.getString(R.string.rv_pwd_length));
                return;
            }
            // Reset returns before the agreement check, since the checkbox is hidden in that mode.
            if(mType == 1){
                resetPwd();
                return;
            }
            if(!cbAnnotations.isChecked()){
                showToast(mActivity.getString(R.string.rv_confirm_agreement));
                return;
            }
            userRegister();
        }
    }


    private void sendVerifyCode() {
        // The phone number is formatted into the captcha URL; the reply comes back as request code
        // 11.
        String url = String.format(ApiConfig.HTTP_URL_PIC_VERIFY, getPhone());
        mPresenter.getData(11, url, VerifyDataBean.class, true);
    }

    private void verifyCode(int x, int y) {
        // Must run before the URL is formatted, because pointList is read right after and reused
        // later by sendCode.
        dealString(x, y);
        String url = String.format(ApiConfig.HTTP_URL_CLICK_VERIFY, getPhone(), pointList);
        mPresenter.getData(12, url, VerifyResultBean.class, true);
    }

    private String pointList;

    // URL-encoded form of [{"x":x,"y":y}]
    private void dealString(int x, int y) {
        // Example: x=12, y=34 gives "%5B%7B%22x%22:12,%22y%22:34%7D%5D".
        this.pointList = "%5B%7B%22x%22:"+x+",%22y%22:"+y+"%7D%5D";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the countdown stops its callbacks from updating tvGetCode after the activity
        // is gone.
        stopCarousel();
    }


    /**
     * Non-null only while a captcha dialog is open; cancel and a successful check in case 12 both
     * set it back to null.
     */
    private VerifyDialog.Builder builder;
    /**
     * Set when the user cancels the captcha dialog and cleared on the next get-code tap. While it
     * is set, case 11 opens no dialog and freshen requests nothing.
     */
    private boolean isVerifyCancel=false;
    private boolean isVerifySucess=false;
    private VerifyDialog.VerifyListener verifyListener = new VerifyDialog.VerifyListener() {
        @Override
        public void cancel() {
            isVerifyCancel = true;
            builder = null;
        }

        @Override
        public void verify(int x, int y) {
            // Sends the tap point for checking; the result arrives as request code 12.
            verifyCode(x, y);
        }

        @Override
        public void freshen() {
            // A refresh after cancel is ignored, so no new image is requested.
            if (isVerifyCancel) {
                return;
            }
            sendVerifyCode();
        }
    };



    /**
     * Posts the SMS code request under code 0. Register mode sends type 0 plus the pointList from
     * the last passed captcha tap; reset mode sends type 4 with no point data.
     */
    private void sendCode() {
        Map<String, Object> stringObjectLinkedHashMap = new LinkedHashMap<>();
        stringObjectLinkedHashMap.put("username", getPhone());
        if(mType == 0){
            stringObjectLinkedHashMap.put("type",0);
            stringObjectLinkedHashMap.put("pointList",pointList);
        }else{
            stringObjectLinkedHashMap.put("type",4);
        }
        mPresenter.postData(0, ApiConfig.HTTP_URL_SEND_CODE, SendCodeBean.class, stringObjectLinkedHashMap, true);
    }

    private void userRegister() {
        Map<String, Object> stringObjectLinkedHashMap = new LinkedHashMap<>();
        // These two entries form a separate map passed to the presenter next to the body, which is
        // built in map.
        stringObjectLinkedHashMap.put("dataType", "json");
        stringObjectLinkedHashMap.put("contentType", "application/json;charset-UTF-8");
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("username", getPhone());
        map.put("mobilecode", getCode());
        map.put("password", getPwd());
        // A stored code overrides the field and is sent unchanged, not in the form shown on
        // screen: "AB#12_xyz" is sent whole while the field shows "AB12".
        String inviteCode = AppCookie.getStringValue("code");
        if(!TextUtils.isEmpty(inviteCode)){
            map.put("code", inviteCode);
        }else{
            map.put("code", InviteCodeUtil.getInviteCode(etInviteCode));
        }
        // Uses request code 1, the same as resetPwd, so onShowResult handles both alike.
        mPresenter.postData("https://platform.example/api/auth/", 1, ApiConfig.HTTP_URL_USER_REGISTER,
                RegisteredBean.class, map, stringObjectLinkedHashMap, true);
    }



    private void resetPwd() {
        Map<String, Object> stringObjectLinkedHashMap = new LinkedHashMap<>();
        stringObjectLinkedHashMap.put("username", getPhone());
        stringObjectLinkedHashMap.put("mobilecode", getCode());
        stringObjectLinkedHashMap.put("password", getPwd());
        // A flat map of phone, SMS code and password, also under request code 1.
        mPresenter.postData(1, ApiConfig.HTTP_URL_PWD_RESET, RegisteredBean.class, stringObjectLinkedHashMap, true);

    }


    /****数据处理******************************************************************************************************/

    private String getPhone() {
        // Trimmed, so leading and trailing spaces never count toward the length checks in
        // onViewClicked.
        return etPhone.getText().toString().trim();
    }

    private String getCode() {
        return etPhoneCode.getText().toString().trim();
    }

    private String getPwd() {
        return etPwd.getText().toString().trim();
    }

    private void clearEditData(EditText editText) {
        editText.setText("");
    }

    private void editListener(EditText editText) {
        // Runs after every edit of any of the four watched fields.
        editText.addTextChangedListener(new TextChangedListener() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (editText.getId() == R.id.et_phone) {
                    // Each clear icon shows only while its field has text after trimming.
                    ivClearPhone.setVisibility(getPhone().length() > 0 ? View.VISIBLE : View.GONE);
                } else if (editText.getId() == R.id.et_phone_code) {
                    ivClearCode.setVisibility(getCode().length() > 0 ? View.VISIBLE : View.GONE);
                } else if (editText.getId() == R.id.et_pwd) {
                } else if (editText.getId() == R.id.et_invite_code) {
                }
                // Uses raw lengths, so phone, SMS code and password must all be non-empty to
                // enable the submit button, and a field holding only spaces counts here even
                // though its clear icon stays hidden. The invite code is not required.
                if (etPhone.length() > 0 && etPhoneCode.length() > 0 && etPwd.length() > 0) {
                    tvRegistered.setEnabled(true);
                    tvRegistered.setSelected(true);
                }else{
                    tvRegistered.setEnabled(false);
                    tvRegistered.setSelected(false);
                }
            }
        });
    }


    /**
     * Empty: this callback does nothing on this screen.
     */
    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

    }


    /**
     * Kept so stopCarousel can cancel a running countdown.
     */
    private Disposable mDisposable;

    private void sendCode(int time) {
        // The Consumer disables the get-code button and onNext shows each value followed by "s".
        // onComplete re-enables the button with its normal label, and errors are ignored, leaving
        // the button as it is.
        RxJavaManager.getInstance().sendCode(time, new Consumer<Disposable>() {

            @Override
            public void accept(Disposable disposable) throws Exception {
                tvGetCode.setEnabled(false);
            }
        }, new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                mDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                tvGetCode.setText("" + aLong + "s");
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                tvGetCode.setEnabled(true);
                tvGetCode.setText(mActivity.getString(R.string.rv_login_rest));
            }
        });
    }

    public void stopCarousel() {
        // Does nothing when no countdown has started or it is already disposed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Binding looks views up from the window's decor view, so the layout must already be in
        // place when this runs.
        ButterKnife.bind(this);
    }
}
