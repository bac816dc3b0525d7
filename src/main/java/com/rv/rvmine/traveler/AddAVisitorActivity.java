/*
 * Lets the user add a traveler, or edit one when a serialized TravelerListBean.DataBean arrives
 * under "bean". initView fills the form from that bean and sets up the title bar's save button.
 * The save button checks name, ID number and phone before addAVisitor posts an AddTraveler body
 * through the presenter. identityType and sexType hold the current checkbox choices and
 * onViewClicked keeps them in step. A success sets RESULT_OK and closes the screen, while an error
 * shows its message.
 */
package com.rv.rvmine.traveler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.utils.ui.datetime.selector.util.TextUtil;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.StringUtils;
import com.rv.home.rv.module.ApiConfig;
import com.rv.rvmine.bean.AddTraveler;
import com.rv.rvmine.bean.TravelerListBean;
import com.rv.rvmine.R;
import com.selvonix.okgo.OkGoUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class AddAVisitorActivity extends BaseStatusActivity<CommonPresenter> {

    @BindView(R.id.et_traveler_name)
    EditText etTravelerName;
    @BindView(R.id.cb_adult)
    CheckBox   cbAdult;
    @BindView(R.id.cb_child)
    CheckBox   cbChild;
    @BindView(R.id.cb_man)
    CheckBox   cbMan;
    @BindView(R.id.cb_girl)
    CheckBox   cbGirl;
    @BindView(R.id.et_id_card)
    EditText   etIdCard;
    @BindView(R.id.et_phone)
    EditText   etPhone;
    /**
     * identityType uses 0 for adult and 1 for child, and sexType uses 1 for man and 0 for girl, as
     * set by onViewClicked.
     */
    private       int identityType = 0;
    private       int sexType      = 1;
    /**
     * Stays 0 in add mode, and holds the bean's id in edit mode so the save request carries it.
     */
    private       int avisitorId;

    /**
     * Passing a null bean opens the screen in add mode. initView reads the bean back with
     * getSerializableExtra.
     */
    public static Intent getIntent(Context mContext, TravelerListBean.DataBean travelerBean) {
        return new Intent(mContext, AddAVisitorActivity.class).putExtra("bean", travelerBean);
    }

    @Override
    protected int setLayout() {
        return com.rv.rvmine.R.layout.activity_add_avisitor;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView tbv, Intent in) {
        TravelerListBean.DataBean travelerBean = (TravelerListBean.DataBean) in.getSerializableExtra("bean");
        if (travelerBean != null) {
            tbv.setTitle("编辑出游人");
            avisitorId = travelerBean.getId();
            // Copying the bean's values means a save made without touching any checkbox sends the
            // stored values back unchanged.
            identityType = travelerBean.getIsChild();
            sexType = travelerBean.getSex();
            // Only isChild 0 shows as adult, and only sex 0 shows as girl. A sex of 2 would check
            // cb_man but leave sexType at 2 until a checkbox is tapped.
            if (travelerBean.getIsChild() == 0) {
                cbAdult.setChecked(true);
                cbChild.setChecked(false);
            } else {
                cbAdult.setChecked(false);
                cbChild.setChecked(true);
            }
            if (travelerBean.getSex() == 0) {
                cbMan.setChecked(false);
                cbGirl.setChecked(true);
            } else {
                cbMan.setChecked(true);
                cbGirl.setChecked(false);
            }

            etTravelerName.setText(travelerBean.getName());
            etIdCard.setText(travelerBean.getIdCard());
            etPhone.setText(travelerBean.getPhone());
        } else {
            tbv.setTitle(getString(com.rv.rvmine.R.string.add_a_visitor_title));
        }

        tbv.setText(com.rv.rvmine.R.id.tv_title_right, getString(com.rv.rvmine.R.string.rv_save));
        tbv.setChildClickListener(com.rv.rvmine.R.id.tv_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String travelerName = etTravelerName.getText().toString().trim();
                if (TextUtil.isEmpty(travelerName)) {
                    showToast("姓名不能为空！");
                    return;
                }
                String idCard = etIdCard.getText().toString().trim();
                // Only the trimmed length is checked: any 18 characters pass, and no checksum is
                // computed.
                if (TextUtil.isEmpty(idCard) || idCard.length() != 18) {
                    showToast("请输入正确的身份证号码！");
                    return;
                }
                String phone = etPhone.getText().toString().trim();
                if (!StringUtils.isChinaPhone(phone)) {
                    showToast("请输入正确的手机号码！");
                    return;
                }

                // The checks run in the order name, ID, phone. The first failure toasts and
                // returns, so at most one message appears per tap.
                addAVisitor(travelerName, idCard, phone);

            }
        });

    }

    /**
     * requestCode and bean are ignored, so any success callback closes the screen.
     */
    @Override
    public void onShowResult(int requestCode, BaseBean bean) {

        // The caller gets no traveler data back, only the signal.
        setResult(RESULT_OK);
        finish();
    }

    // cb_adult, cb_child, cb_man, cb_girl
    @OnClick({R.id.cb_adult, R.id.cb_child, R.id.cb_man, R.id.cb_girl})
    public void onViewClicked(View view) {
        // Each pair works like a radio group. Tapping an already checked box makes the CheckBox
        // toggle itself off, and this handler sets it back on, so one box in each pair stays
        // checked.
        int id = view.getId();
        if (id == com.rv.rvmine.R.id.cb_adult) {
            cbAdult.setChecked(true);
            cbChild.setChecked(false);
            identityType = 0;
        } else if (id == com.rv.rvmine.R.id.cb_child) {
            cbAdult.setChecked(false);
            cbChild.setChecked(true);
            identityType = 1;
        } else if (id == com.rv.rvmine.R.id.cb_man) {
            cbMan.setChecked(true);
            cbGirl.setChecked(false);
            sexType = 1;
        } else if (id == com.rv.rvmine.R.id.cb_girl) {
            cbMan.setChecked(false);
            cbGirl.setChecked(true);
            sexType = 0;
        }
    }

    private void addAVisitor(String travelerName, String idCard, String phone) {
        // Request code 0 is the value passed back to onShowResult and onShowError. An avisitorId
        // of 0 becomes a null id in the body, so a new traveler is sent without one.
        mPresenter.postBodyData("https://rv-service.example/api/tour/",
                0,
                ApiConfig.HTTP_URL_ADDANDUPDATE,
                BaseBean.class, new AddTraveler(avisitorId == 0 ? null : avisitorId, travelerName, sexType, phone, idCard, identityType),
                getHeadMap(), true);
    }

    @Override
    public void onShowError(String errorMessage, int requestCode) {
        // Null or empty error messages are dropped without any feedback.
        if (!TextUtils.isEmpty(errorMessage))
            showToast(errorMessage);
    }

    /**
     * When OkGoUtil has no token, the map stays empty and the request goes out without an
     * Authorization header.
     */
    private Map<String, Object> getHeadMap() {
        Map<String, Object> head = new LinkedHashMap<>();
        if (OkGoUtil.getToken() != null)
            head.put("Authorization", OkGoUtil.getToken());
        return head;
    }
}
