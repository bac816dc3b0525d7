/*
 * Settings screen that shows a log-in or log-out label depending on whether a token is stored,
 * checks the server for a newer app version, and reports download state in the version label.
 * initView registers the activity with the shared DownListenerManager and onDestroy removes it;
 * while registered, the pending, paused, progress, completed and error callbacks rewrite
 * tvVersion. loadData sends a version request with flag 0; onShowResult keeps the reply in
 * versionCheckBean, which the check-updates click later reads to choose between a toast and
 * starting the update.
 */
package com.rv.rvmine.traveler;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.frame.base.bus.LoginSuccessfulEvent;
import com.frame.base.bus.Observer;
import com.frame.base.bus.RxBus;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseStatusActivity;
import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.other.TagAliasOperatorHelper;
import com.fenvolia.wrapper.util.AppUtils;
import com.fenvolia.wrapper.weight.TitleView;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.rvmine.R;
import com.rv.version.DownListenerManager;
import com.rv.version.bean.VersionCheckBean;
import com.rv.version.util.UpdateAppUtils;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.LinkedHashMap;

public class SettingActivity extends BaseStatusActivity<CommonPresenter> implements DownListenerManager.DownListener{

    @BindView(R.id.tv_out_sign)
    TextView tvOutSign;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    private String versionName;
    /**
     * Stays null until a flag-0 reply arrives; null is treated the same as a reply that marks the
     * release as current.
     */
    private VersionCheckBean versionCheckBean = null;
    /**
     * Created once in onCreate and reused by the check-updates click to configure and start the
     * download.
     */
    private UpdateAppUtils updateAppUtils;

    @Override
    protected int setLayout() {
        return R.layout.activity_setting;
    }

    public static Intent getIntent(Context context){
        return new Intent(context,SettingActivity.class);
    }

    @Override
    protected void initView(Bundle savedInstanceState, TitleView titleView, Intent intent) {
        titleView.setTitle(getString(R.string.setting_title));
        isShowLoadingError = false;
        initRxBus();
        // An empty stored token means no one is signed in, so the button leads to login; otherwise
        // it logs out.
        if (TextUtils.isEmpty(OkGoUtil.getToken())){
            tvOutSign.setText("立即登录");
        } else {
            tvOutSign.setText("退出登录");
        }
        // Registration is undone in onDestroy. The version label shows live progress if a download
        // started earlier is still running, and otherwise shows the installed version name.
        DownListenerManager.getInstance().addDownListener(this);
        versionName = UpdateAppUtils.getAppVersionName(this);

        if (DownListenerManager.getInstance().isDown()) {
            tvVersion.setText("下载中_" + DownListenerManager.getInstance().getProgress() + "%");
        } else {
            tvVersion.setText("当前版本 V" + versionName);
        }
    }

    private void initRxBus() {
        RxBus.tObservable(LoginSuccessfulEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginSuccessfulEvent>(disposable) {
                    @Override
                    public void onNext(LoginSuccessfulEvent event) {
                        tvOutSign.setText("退出登录");
                    }
                });
    }

    @Override
    protected void loadData(Bundle savedInstanceState, Intent intent) {
        super.loadData(savedInstanceState, intent);
        checkVersion();
    }

    @Override
    public void onShowResult(int flag, BaseBean baseBean) {
        // Flag 0 is the version-check request sent by checkVersion. A null bean, or one whose
        // isRel is true, shows the up-to-date label, and tvVersion is checked for null before use.
        if (flag == 0){
            versionCheckBean = (VersionCheckBean) baseBean;
            if (versionCheckBean == null || versionCheckBean.isRel()){
                if (tvVersion != null){
                    tvVersion.setText("已是最新版本V"+UpdateAppUtils.getAppVersionName(this));
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if(updateAppUtils == null) {
            updateAppUtils = UpdateAppUtils
                    .from(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener stops DownListenerManager from calling back into this activity
        // after it is destroyed.
        DownListenerManager.getInstance().removeDownListener(this);
    }

    @OnClick({R.id.rl_item_account_safe, R.id.ll_item_app_push,R.id.rl_item_receive_msg, R.id.rl_item_clear_cache,R.id.rl_item_check_for_updates, R.id.rl_item_about_us,R.id.tv_out_sign})
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.rl_item_account_safe) {//账户安全
            // Without a token, the account-safety row opens login instead of the account screen.
            if (TextUtils.isEmpty(OkGoUtil.getToken())){
                startActivity(LoginRvActivity.getIntent(mActivity,0));
            } else {
                startActivity(new Intent(mActivity, AccountSafeActivity.class));
            }
        } else if (viewId == R.id.ll_item_app_push) {
            showToast("亲，该功能还在开发中。。。");
        } else if (viewId == R.id.rl_item_clear_cache) {//清理缓存
            // Removes the contents of two photo folders under external storage; the success toast
            // is shown whatever deleteDir returns.
            deleteDir(Environment.getExternalStorageDirectory() + "/photo/camera");
            deleteDir(Environment.getExternalStorageDirectory() + "/photo/crop");
            showToast("清理成功！");
        } else if (viewId == R.id.rl_item_check_for_updates) {//检查更新
            // If a download is already running, the click ends here, so a second download is never
            // started alongside it.
            if(DownListenerManager.getInstance().isDown()){
                return;
            }

            // The update is configured only when the reply carries data with a non-empty download
            // URL; otherwise the click does nothing. An isCompel of 0 gives a normal update and
            // any other value, for example 1, a forced one; the weigh value is passed as the
            // server version code.
            if (versionCheckBean == null || versionCheckBean.isRel()){
                Toast.makeText(getApplicationContext(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
            } else if(versionCheckBean.getData() != null && !TextUtils.isEmpty(versionCheckBean.getData().getDownloadUrl())){
                updateAppUtils.serverVersionCode(versionCheckBean.getData().getWeigh())
                        .serverVersionName(versionCheckBean.getData().getVersionName())
                        .apkPath(versionCheckBean.getData().getDownloadUrl())
                        .updateInfo(versionCheckBean.getData().getContent())
                        .apkSize(versionCheckBean.getData().getPackagesize())
                        .isForce(versionCheckBean.getData().getIsCompel() == 0 ? false : true)
                        .isShowToast(true)
                        .update();
            }
        } else if (viewId == R.id.rl_item_about_us) {//关于我们
            startActivity(AboutUsActivity.getIntent(mActivity));
        } else if (viewId == R.id.rl_item_receive_msg) {

        } else if (viewId == R.id.tv_out_sign) {
            if (TextUtils.isEmpty(OkGoUtil.getToken())){
                startActivity(LoginRvActivity.getIntent(mActivity,0));
            } else {
                // Logging out first sends an alias delete action to the tag/alias helper. The
                // shared sequence is incremented before use, so if it was 4 this request carries
                // 5. AppUtils.logout then runs, result code 201 goes back to the caller and the
                // screen closes.
                TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
                tagAliasBean.action = TagAliasOperatorHelper.ACTION_DELETE;
                TagAliasOperatorHelper.sequence++;
                tagAliasBean.isAliasAction = true;

                TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence, tagAliasBean);
                AppUtils.logout(getApplicationContext());
                setResult(201);
                showToast("退出成功！");
                finish();
            }
        }
    }

    private void checkVersion() {
        LinkedHashMap<String, Object> versionMap = new LinkedHashMap<>();
        // The request is skipped when no version name was read, which leaves versionCheckBean
        // null; otherwise the version name is formatted into the check URL and sent with an empty
        // map.
        if (!TextUtils.isEmpty(versionName)) {
            mPresenter.getData(0, String.format(ApiConfig.HTTP_URL_VERSION_CHECK, versionName), VersionCheckBean.class, versionMap, false);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    /**
     * Recursively empties the directory at path: each subdirectory is emptied depth-first and then
     * deleted, files are deleted directly, and the top directory itself is kept. It returns false
     * only when path does not exist, and individual delete results are not checked. For example,
     * camera/a/b.jpg removes b.jpg, then a, and leaves camera. If path is a plain file, list
     * returns null and nothing is removed.
     */
    public static boolean deleteDir(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }
        String[] children = dir.list();
        if(children != null && children.length > 0) {
            for (String child : children) {
                File file = new File(path, child);
                if (file.isDirectory()) {
                    if (file.exists() && file.getAbsolutePath() != null && !file.getAbsolutePath().isEmpty()) {
                        deleteDir(file.getAbsolutePath());
                        file.delete();
                    }
                } else {
                    file.delete();
                }
            }
        }
        return true;
    }

    @Override
    public void pending() {
        tvVersion.setText("下载准备中...");
    }

    @Override
    public void paused() {
        tvVersion.setText("下载暂停");
    }

    @Override
    public void progress(int progress) {
        // Shows the downloading prefix followed by the percentage; for example, progress 42 ends
        // the label with _42%.
        tvVersion.setText("下载中_" + progress + "%");
    }

    @Override
    public void completed() {
        tvVersion.setText("下载完成");
    }

    @Override
    public void error() {
        tvVersion.setText("下载异常");
    }
}
