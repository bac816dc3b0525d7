/*
 * Shows a finished ID certification with the name and ID number passed in through the Intent.
 * getIntent puts both values under the "name" and "idcard" keys that initView reads back. The
 * screen sends no requests, so onShowResult is empty.
 */
package com.rv.rvmine.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.component.utils.Inc;
import com.rv.rvmine.R;
import com.rv.rvmine.R2;

/**
 * Description：身份证认证
 */
public class IDCardCertificationShowActivity extends BaseStatusActivity<CommonPresenter> {
    @BindView(R2.id.tv_name)
    TextView tvName;
    @BindView(R2.id.tv_idcard)
    TextView tvIdcard;
    public static Intent getIntent(Context context,String name,String idcard){
        return new Intent(context,IDCardCertificationShowActivity.class)
                .putExtra("name",name)
                .putExtra("idcard",idcard);
    }
    @Override
    protected int setLayout() {
        return R.layout.activity_idcard_certification_show;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle("身份证认证");
        tvName.setText(intent.getStringExtra("name"));
        // The ID number goes through Inc.settingID only when it is non-empty. Otherwise the view
        // keeps its layout text.
        String s = intent.getStringExtra("idcard");
        if (!TextUtils.isEmpty(s)){
            tvIdcard.setText(Inc.settingID(s));
        }

    }

    @Override
    public void onShowResult(int requestCode, BaseBean baseBean) {

    }
}
