/*
 * Shows and edits the signed-in user's profile. The screen first fills from the UserInfo passed in
 * the intent. If a token is stored, it then replaces those values with a fresh profile fetched
 * under REQ_INFO. Every edit goes through save(): the nickname from AlterNickNameActivity, the
 * birthday from a date picker, the sex from ChooseGenderDialog and the avatar from PhotoPicker.
 * save() puts a single key in the shared edit map and posts it under REQ_EDIT, and onShowResult
 * reads that map to update only the matching view. An avatar is first uploaded under REQ_UPLOAD,
 * and the URL that comes back is then saved the same way.
 */
package com.rv.rvmine.traveler;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.base.utils.ui.image.round.RoundImageView;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.PickerPresenter;
import com.fenvolia.wrapper.bean.UserInfoBean;
import com.fenvolia.wrapper.util.ViewHolder;
import com.fenvolia.wrapper.util.glide.GlideManager;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.main.home.bean.ImageUploadBean;
import com.rv.rvmine.PhotoPicker;
import com.rv.rvmine.R;
import com.rv.rvmine.bean.PersonalInfoBean;
import com.rv.rvmine.dialog.ChooseGenderDialog;
import com.rv.rvmine.rxbusevent.UserInfoEvent;
import com.selvonix.okgo.OkGoUtil;

import java.io.File;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 个人资料: avatar, nickname, birthday and sex, each saved through app/user/edit as soon as it
 * is changed; the phone is shown read-only.
 */
public class PersonalInformationActivity extends BaseStatusActivity<PickerPresenter> {

    /**
     * The first three codes tag presenter calls and come back in onShowResult; REQUEST_NICK tags
     * the nickname activity and comes back in onActivityResult.
     */
    private static final int REQ_INFO = 0, REQ_UPLOAD = 1, REQ_EDIT = 2, REQUEST_NICK = 3;

    @BindView(R.id.iv_avatar)
    RoundImageView ivAvatar;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_date_of_birth)
    TextView tvDateOfBirth;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /** The change being saved, applied to the views once the server accepts it. */
    private final Map<String, Object> edit = new LinkedHashMap<>();

    /**
     * initView reads this same "info" extra, so the key must match on both sides.
     */
    public static Intent getIntent(Context context, UserInfoBean.UserInfo info) {
        return new Intent(context, PersonalInformationActivity.class).putExtra("info", info);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("个人资料");
        ViewCompat.setTransitionName(ivAvatar, "sharedView");
        // The phone field is display only; nothing on this screen saves it.
        etPhone.setEnabled(false);
        // info is null when the screen is launched without the extra; the views then stay empty
        // until the REQ_INFO answer arrives.
        UserInfoBean.UserInfo info = (UserInfoBean.UserInfo) intent.getSerializableExtra("info");
        if (info != null) {
            GlideManager.getInstance(this).loadImage(info.getHeadimgurl(), ivAvatar, R.drawable.common_icon_avatar_default);
            tvNickname.setText(info.getNickname());
            etPhone.setText(info.getUsername());
        }
        tvNickname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current nickname text so the editor opens prefilled; its answer
                // returns through onActivityResult with REQUEST_NICK.
                startActivityForResult(new Intent(mActivity, AlterNickNameActivity.class)
                        .putExtra("nick", tvNickname.getText().toString()), REQUEST_NICK);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        // Without a token the profile request is skipped, and the screen keeps whatever the intent
        // supplied.
        if (!TextUtils.isEmpty(OkGoUtil.getToken())) {
            mPresenter.getDataHead("https://platform.example/api/admin/", REQ_INFO, ApiConfig.HTTP_URL_APP_USER_INFO,
                    PersonalInfoBean.class, header(), false);
        }
    }

    /**
     * Built anew for each request, so every call sends the token stored at that moment.
     */
    private Map<String, Object> header() {
        Map<String, Object> header = new LinkedHashMap<>();
        header.put("Authorization", OkGoUtil.getToken());
        return header;
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_item_avatar) {
            PhotoPicker.choose(this, mPresenter);
        } else if (id == R.id.ll_item_date_of_birth) {
            // The picker opens thirty years back from today, keeping the current month and day: in
            // year N it starts at N - 30.
            Calendar c = Calendar.getInstance();
            new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker picker, int year, int month, int day) {
                    // DatePicker months are 0-based, hence month + 1, and %04d/%02d pad the parts:
                    // year 1, month 0, day 5 becomes "0001-01-05".
                    save("birthday", String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, day));
                }
            }, c.get(Calendar.YEAR) - 30, c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
        } else if (id == R.id.ll_item_sex) {
            new ChooseGenderDialog(this) {
                @Override
                public void helper(ViewHolder holder) {
                    super.helper(holder);
                    // Both gender views share one listener, and the id of the tapped view picks
                    // the value.
                    holder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                            // tv_gender_man sends 1 and the other view sends 0; showSex later maps
                            // 1 to 男 and any other value to 女.
                            save("sex", v.getId() == R.id.tv_gender_man ? 1 : 0);
                        }
                    }, R.id.tv_gender_man, R.id.tv_gender_woman);
                }
            }.show();
        }
    }

    /**
     * Clearing first leaves exactly one key in edit, which is how onShowResult tells which field a
     * REQ_EDIT answer belongs to.
     */
    private void save(String key, Object value) {
        edit.clear();
        edit.put(key, value);
        mPresenter.postBodyData(REQ_EDIT, ApiConfig.HTTP_URL_UPUSER_EDIT, BaseBean.class, edit, header(), true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The nickname result is handled and returned before PhotoPicker sees the request, so only
        // other request codes reach the photo path.
        if (requestCode == REQUEST_NICK) {
            // A cancelled editor or missing data saves nothing.
            if (resultCode == RESULT_OK && data != null) {
                save("nickname", data.getStringExtra("nick"));
            }
            return;
        }
        // A non-null file means a photo was picked; it is uploaded first, and onShowResult saves
        // the returned URL.
        File file = PhotoPicker.result(this, mPresenter, requestCode, resultCode, data);
        if (file != null) {
            mPresenter.getUploadFile("https://api.example/api/universal/", REQ_UPLOAD, ApiConfig.HTTP_URL_FILE_UPLOAD,
                    ImageUploadBean.class, null, PhotoPicker.part(file), true);
        }
    }

    private void showSex(Integer sex) {
        // null shows 未设置, 1 shows 男, and any other value, 0 included, shows 女.
        tvSex.setText(sex == null ? "未设置" : sex == 1 ? "男" : "女");
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
        if (requestCode == REQ_INFO) {
            // A null profile leaves the views as initView set them.
            PersonalInfoBean.Profile profile = ((PersonalInfoBean) bean).getData();
            if (profile != null) {
                GlideManager.getInstance(this).loadImage(profile.getHeadimgurl(), ivAvatar, R.drawable.common_icon_avatar_default);
                tvNickname.setText(profile.getNickname());
                etPhone.setText(profile.getUsername());
                // A null or empty birthday shows 未设置 instead of a blank.
                tvDateOfBirth.setText(TextUtils.isEmpty(profile.getBirthday()) ? "未设置" : profile.getBirthday());
                showSex(profile.getSex());
            }
        } else if (requestCode == REQ_UPLOAD) {
            // The upload answer carries the image URL, which then goes through save() like any
            // other field.
            save("headimgurl", ((ImageUploadBean) bean).getData());
        } else if (requestCode == REQ_EDIT) {
            // Only one branch can match because save() keeps a single key; each view changes only
            // after the server has accepted the edit.
            if (edit.containsKey("headimgurl")) {
                GlideManager.getInstance(this).loadImage(edit.get("headimgurl"), ivAvatar, R.drawable.common_icon_avatar_default);
            } else if (edit.containsKey("nickname")) {
                tvNickname.setText((String) edit.get("nickname"));
            } else if (edit.containsKey("birthday")) {
                tvDateOfBirth.setText((String) edit.get("birthday"));
            } else if (edit.containsKey("sex")) {
                showSex((Integer) edit.get("sex"));
            }
            showToast("修改成功");
            // Posts UserInfoEvent through RxBus so any subscriber can refresh its copy of the user
            // info.
            RxBus.post(new UserInfoEvent());
        }
    }
}
