/*
 * Shows a non-cancellable error dialog for a user who went offline, chosen by the int extra TYPE:
 * 206 for a login on another device, 207 for being forced offline, 208 for removal from the
 * department. For 206, confirming posts an EventRestartApp of TYPE_RESTART_FORCE_OFFLINE and
 * finishes all activities. For 207 and 208, confirming finishes this screen and calls
 * ActivityUtil.exit. The back key takes the 206 path whatever the type is. Any other value,
 * including the default 0, shows no dialog at all.
 */
package com.frame.base.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.base.sweetdialog.SweetDialogUtil;
import com.base.utils.R;
import com.base.utils.base.BaseActivity;
import com.base.utils.eventbusmodel.EventRestartApp;
import com.base.utils.tools.android.ActivityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Describe: 用户离线activity
 */

public class FrameOfflineActivity extends BaseActivity {
    /**
     * 长连接返回的离线类型
     */
    public static final String TYPE = "type";
    /**
     * Stays null when the type matches no case, which is why onKeyDown checks it before
     * dismissing.
     */
    private SweetAlertDialog sweetAlertDialog;

    /**
     * 用户在另一设备登录,建议在需要登录接口时，先确认有登录
     */
    public static final int USER_LOGIN_ANOTHER_DEVICE = 206;

    /**
     * 被强制下线
     */
    public static final int USER_FORCED_OFFLINE = 207;

    /**
     * 用户已从该部门移除
     */
    public static final int USER_REMOVED = 208;

    /**
     * 离线类型
     */
    private int type = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus register throws when a class has no @Subscribe method, so the empty
        // onEventRestartApp below is what lets this call succeed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.utils_offline_activity);
        onData();
        onView();
    }

    @Override
    public void onData() {
        // When the extra is missing the value falls back to 0, which no case matches, so the
        // screen shows only its layout.
        type = getIntent().getIntExtra(FrameOfflineActivity.TYPE, 0);
        switch (type) {
            case USER_LOGIN_ANOTHER_DEVICE:
                sweetAlertDialog = SweetDialogUtil.getErrorDialog(baseContext);
                // setCancelable(false) means the dialog can only be closed through its confirm
                // button.
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setTitleText(getString(R.string.resource_prompt_user_login_another_device_title))
                        .setContentText(getString(R.string.resource_prompt_user_login_another_device_content))
                        .setConfirmText(getString(R.string.resource_prompt_user_login_another_device_anew_login))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                //停止长连接
                                EventBus.getDefault().post(new EventRestartApp(EventRestartApp.Type.TYPE_RESTART_FORCE_OFFLINE));
                                // The restart event is posted before the dialog and activities
                                // close. FrameApp then passes it to its listener's onRestart.
                                sweetAlertDialog.dismissWithAnimation();
                                FrameOfflineActivity.this.finish();
                                // This path clears the activity stack through finishAllActivity,
                                // whereas the 207 and 208 paths call ActivityUtil.exit.
                                ActivityUtil.finishAllActivity();
                            }
                        }).show();
                break;
            case USER_FORCED_OFFLINE:
                sweetAlertDialog = SweetDialogUtil.getErrorDialog(baseContext);
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setTitleText(getString(R.string.resource_prompt_user_forced_title))
                        .setContentText(getString(R.string.resource_prompt_user_forced_offline_content))
                        .setConfirmText(getString(R.string.resource_public_know))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                FrameOfflineActivity.this.finish();
                                // Same handling as USER_REMOVED below: dismiss, finish this
                                // screen, then exit.
                                ActivityUtil.exit();
                            }
                        }).show();
                break;
            case USER_REMOVED:
                sweetAlertDialog = SweetDialogUtil.getErrorDialog(baseContext);
                sweetAlertDialog.setCancelable(false);
                sweetAlertDialog.setTitleText(getString(R.string.resource_prompt_user_removed_title))
                        .setContentText(getString(R.string.resource_prompt_user_removed_content))
                        .setConfirmText(getString(R.string.resource_public_know))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                FrameOfflineActivity.this.finish();
                                ActivityUtil.exit();
                            }
                        }).show();
                break;
        }
    }

    @Override
    public void onView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a destroyed instance no longer receives bus
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 是否重新启动app 杀掉已经打开的所有 activity 并且停止 前台service
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventRestartApp(EventRestartApp event) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is treated like the 206 confirm for every type: dismiss any dialog, post the
        // forced-offline restart event, then finish all activities.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //停止长连接
            if (sweetAlertDialog != null) {
                sweetAlertDialog.dismissWithAnimation();
            }
            EventBus.getDefault().post(new EventRestartApp(EventRestartApp.Type.TYPE_RESTART_FORCE_OFFLINE));
            FrameOfflineActivity.this.finish();
            ActivityUtil.finishAllActivity();

        }
        // The key still goes to super, so the default back handling also runs on an activity that
        // is already finishing.
        return super.onKeyDown(keyCode, event);
    }
}
