/*
 * Edits a nickname and hands it back to the calling screen without any network request. initView
 * prefills the field from the "nick" extra and makes the title bar's right button call upUserinfo.
 * upUserinfo rejects a blank value, otherwise it returns the trimmed text under "nick" with
 * RESULT_OK and finishes.
 */
package com.rv.rvmine.traveler;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.rvmine.R;

public class AlterNickNameActivity extends BaseStatusActivity<CommonPresenter> {

    @BindView(R.id.et_nickname)
    EditText etNickname;

    @Override
    protected int setLayout() {
        return com.rv.rvmine.R.layout.activity_alter_nick_name;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView tbv, Intent in) {
        tbv.setTitle("个人资料");
        tbv.setText(com.rv.rvmine.R.id.tv_title_right, "保存");
        tbv.setTextColor(com.rv.rvmine.R.id.tv_title_right, Color.parseColor("#666666"));
        tbv.setChildClickListener(com.rv.rvmine.R.id.tv_title_right, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upUserinfo();
            }
        });
        String nick = in.getStringExtra("nick");
        if (!TextUtils.isEmpty(nick)) {
            etNickname.setText(nick);
            // The caret goes to the end of the text, up to position 32 at most. A 10-character
            // nick puts it at 10, and a 40-character nick puts it at 32.
            if (nick.length() <= 32)
                etNickname.setSelection(nick.length());
            else
                etNickname.setSelection(32);
        }
    }

    /**
     * Left empty because this screen never sends a request, so no result arrives.
     */
    @Override
    public void onShowResult(int requestCode, BaseBean bean) {

    }

    private void upUserinfo() {
        // getNickName trims the text, so a nickname made only of spaces counts as empty and is
        // rejected.
        if (TextUtils.isEmpty(getNickName())) {
            showToast("昵称不能为空");
            return;
        }
        Intent intent = new Intent();
        // The caller reads the edited nickname from the "nick" extra of the result intent.
        intent.putExtra("nick", getNickName());
        setResult(RESULT_OK, intent);
        finish();
    }

    private String getNickName() {
        return etNickname.getText().toString().trim();
    }

}
