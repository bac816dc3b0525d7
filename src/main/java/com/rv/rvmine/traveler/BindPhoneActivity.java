/*
 * Hosts three fragments in fl_bind_phone and acts as their SwitchFragmentListener. Each fragment
 * gets the current phone in its arguments, calls next to move on and setTitle to rename the bar,
 * and calls changeSuccess with the new number when done. step counts how many times next has run:
 * 0 shows the first fragment, 1 the second, and any later value the third. On success the activity
 * posts UserInfoEvent, returns the number to its caller and finishes.
 */
package com.rv.rvmine.traveler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.weight.TitleView;
import com.frame.base.bus.RxBus;
import com.rv.rvmine.R;
import com.rv.rvmine.SwitchFragmentListener;
import com.rv.rvmine.fragment.BindPhoneFirstFragment;
import com.rv.rvmine.fragment.BindPhoneSecondFragment;
import com.rv.rvmine.fragment.BindPhoneThirdFragment;
import com.rv.rvmine.rxbusevent.UserInfoEvent;

/**
 * Changing the bound phone in three steps: show the current number, verify it by SMS, then
 * verify and save the new one. Returns RESULT_OK with the new number under "phone".
 */
public class BindPhoneActivity extends BaseStatusActivity<CommonPresenter> implements SwitchFragmentListener {

    private TitleView titleBar;
    private String phone;
    /**
     * step is saved in onSaveInstanceState and read back in initView, because the fragment manager
     * restores the current fragment but not this counter.
     */
    private int step;

    public static Intent getIntent(Context context, String phone) {
        return new Intent(context, BindPhoneActivity.class).putExtra("phone", phone);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleBar = titleView;
        phone = intent.getStringExtra("phone");
        // Only a fresh start adds the first fragment. After recreation the restored fragment is
        // already in the container, and showing the first one would replace it.
        if (savedInstanceState == null) {
            show(new BindPhoneFirstFragment());
        } else {
            step = savedInstanceState.getInt("step");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("step", step);
    }

    private void show(Fragment fragment) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        fragment.setArguments(args);
        // replace is used without adding to the back stack, so Back leaves the whole activity
        // instead of returning to the previous step.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_bind_phone, fragment).commit();
    }

    @Override
    public void next() {
        step++;
        // For example, the first call to next makes step 1 and shows the second fragment, and the
        // next call makes step 2 and shows the third. Any further call shows the third again.
        show(step == 1 ? new BindPhoneSecondFragment() : new BindPhoneThirdFragment());
    }

    @Override
    public void changeSuccess(String str) {
        RxBus.post(new UserInfoEvent());
        setResult(RESULT_OK, new Intent().putExtra("phone", str));
        finish();
    }

    @Override
    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    @Override
    public void onShowResult(int requestCode, BaseBean bean) {
    }
}
