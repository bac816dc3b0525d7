/*
 * Collects a real name, a phone number, an 18-character ID number and two ID-card photos, then
 * posts them with the user's token. Tapping a card area stores the face in side and opens
 * PhotoPicker. The chosen file is previewed and uploaded at once, with side as the request code,
 * so onShowResult can store the returned URL in frontUrl or backUrl. On a successful submit it
 * posts IDCardCertificationEvent and UserInfoEvent, opens the success screen and finishes.
 */
package com.rv.rvmine.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.frame.base.bus.IDCardCertificationEvent;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.StringUtils;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.bean.ImageUploadBean;
import com.rv.rvmine.PhotoPicker;
import com.rv.rvmine.R;
import com.rv.rvmine.rxbusevent.UserInfoEvent;
import com.selvonix.okgo.OkGoUtil;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 身份证认证: real name, phone, ID number and photos of both sides of the ID card. Each photo is
 * uploaded once picked; submitting sends the form, then shows SuccessfulCertificationActivity.
 */
@Route(path = "/rvmine/personal/IDCardCertificationActivity")
public class IDCardCertificationActivity extends BaseStatusActivity<PickerPresenter> {

    /**
     * All three codes arrive in onShowResult. Codes 1 and 2 route an upload answer to the matching
     * face, and 3 marks the form submission.
     */
    private static final int REQ_FRONT = 1, REQ_BACK = 2, REQ_SUBMIT = 3;

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_id_card)
    EditText etIdCard;
    @BindView(R.id.iv_card)
    ImageView ivCard;
    @BindView(R.id.ll_card)
    LinearLayout llCard;
    @BindView(R.id.rl_card)
    RelativeLayout rlCard;
    @BindView(R.id.iv_card_copy)
    ImageView ivCardCopy;
    @BindView(R.id.ll_card_copy)
    LinearLayout llCardCopy;
    @BindView(R.id.rl_card_copy)
    RelativeLayout rlCardCopy;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    /** REQ_FRONT or REQ_BACK: the side the photo being picked is for. */
    private int side;
    /**
     * URL returned by the upload of the front photo. It stays null until the upload for the
     * current front picture succeeds.
     */
    private String frontUrl;
    private String backUrl;

    public static Intent getIntent(Context context) {
        return new Intent(context, IDCardCertificationActivity.class);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_idcard_certification;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("身份证认证");
        BeanUserInfo.UserInfo user = getUserInfo();
        // The phone field is prefilled with the account's username when there is one, and it
        // remains editable.
        if (user != null && !TextUtils.isEmpty(user.getUsername())) {
            etPhone.setText(user.getUsername());
        }
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_card || id == R.id.rl_card_copy) {
            // side must be set before the picker opens, because onActivityResult reads it to know
            // which preview and URL to update.
            side = id == R.id.rl_card ? REQ_FRONT : REQ_BACK;
            PhotoPicker.choose(this, mPresenter);
        } else if (id == R.id.tv_ok) {
            submit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File file = PhotoPicker.result(this, mPresenter, requestCode, resultCode, data);
        // side stays 0 until a card area is tapped, so a result that arrives with no face chosen
        // is ignored.
        if (file == null || side == 0) {
            return;
        }
        // front decides which preview and prompt layout change. The chosen file is shown at once,
        // and the prompt layout over that face is hidden.
        boolean front = side == REQ_FRONT;
        GlideManager.getInstance(this).loadImage(file, front ? ivCard : ivCardCopy);
        (front ? llCard : llCardCopy).setVisibility(View.GONE);
        // Clearing the previous URL makes submit refuse the form until this picture's upload
        // answers. Without it, an earlier upload's URL could be sent while the new preview is
        // shown.
        if (front) {
            frontUrl = null;
        } else {
            backUrl = null;
        }
        // side is passed as the request code, so the upload answer reaches onShowResult as
        // REQ_FRONT or REQ_BACK.
        mPresenter.getUploadFile("https://api.example/api/universal/", side, ApiConfig.HTTP_URL_FILE_UPLOAD,
                ImageUploadBean.class, null, PhotoPicker.part(file), true);
    }

    private void submit() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String idCard = etIdCard.getText().toString().trim();
        // The checks run in order, and the first failure shows a toast and stops. They are: empty
        // name, a phone that StringUtils.isChinaPhone rejects, an ID whose length is not 18 (only
        // the length is checked), then a missing front or back URL.
        if (TextUtils.isEmpty(name)) {
            showToast("请输入真实姓名");
        } else if (!StringUtils.isChinaPhone(phone)) {
            showToast("请输入正确的手机号码！");
        } else if (idCard.length() != 18) {
            showToast("请输入正确的身份证号码！");
        } else if (TextUtils.isEmpty(frontUrl) || TextUtils.isEmpty(backUrl)) {
            showToast("请上传身份证正反面照片");
        } else {
            Map<String, Object> body = new LinkedHashMap<>();
            body.put("realname", name);
            body.put("phone", phone);
            body.put("idNumber", idCard);
            body.put("frontImg", frontUrl);
            body.put("backImg", backUrl);
            Map<String, Object> header = new LinkedHashMap<>();
            // The certification request carries the login token in the Authorization header.
            header.put("Authorization", OkGoUtil.getToken());
            mPresenter.postBodyData(REQ_SUBMIT, ApiConfig.HTTP_URL_CERTIFICATE, BaseBean.class, body, header, true);
        }
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
        // Upload answers are cast to ImageUploadBean, and its getData is stored as that face's
        // image URL.
        if (requestCode == REQ_FRONT) {
            frontUrl = ((ImageUploadBean) bean).getData();
        } else if (requestCode == REQ_BACK) {
            backUrl = ((ImageUploadBean) bean).getData();
        } else if (requestCode == REQ_SUBMIT) {
            // Both events are posted before finish, so listeners learn of the new certification
            // even though this screen then closes.
            RxBus.post(new IDCardCertificationEvent());
            RxBus.post(new UserInfoEvent());
            startActivity(new Intent(this, SuccessfulCertificationActivity.class));
            finish();
        }
    }
}
