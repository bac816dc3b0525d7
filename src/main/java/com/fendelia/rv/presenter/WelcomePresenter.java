/*
 * Drives the launch screen. On first use it shows up to three chained privacy dialogs and only
 * moves on once consent is saved. After consent it asks for coarse and fine location on API 23 and
 * later, and records the outcome through OkGoUtil. When a denial is handled strictly, it offers a
 * dialog that leads to the app settings screen. Every other path ends in interval(), which waits
 * one second, restores a cached login token and then opens the guide or the main screen before
 * finishing the welcome activity. privacyConsent() must run first because it sets mActivity, which
 * the dialogs, listeners and go() all use.
 */
package com.fendelia.rv.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.fenvolia.wrapper.base.presenter.CommonPresenter;
import com.fenvolia.wrapper.util.permission.RxPermission;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.Cookie;
import com.rv.im.AppConfig;
import com.rv.im.bean.ImConfigBean;
import com.fendelia.rv.GuideActivity;
import com.fendelia.rv.MainActivity;
import com.fendelia.rv.PrivacyFirstTipsDialog;
import com.fendelia.rv.PrivacySecondTipsDialog;
import com.fendelia.rv.PrivacyThirdTipsDialog;
import com.selvonix.okgo.OkGoUtil;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 启动页
 *
 */

public class WelcomePresenter extends CommonPresenter {

    /**
     * Request code used when the app-details settings screen is started for a result, so the
     * activity's result callback can tell that return apart.
     */
    public static final int CODE_REQUEST_POISITION = 1000;
    /**
     * Holds the one-second timer subscription so stopCarousel() can cancel it; it stays null until
     * interval() runs, and each later call replaces it.
     */
    private Disposable mDisposable = null;

    /**
     * 隐私政策第一层
     */
    private PrivacyFirstTipsDialog privacyfirstTipsDialog;
    /**
     * Agreeing saves key_agree_privacy, so later launches skip every dialog and go straight to
     * permissionProcess. Declining moves on to the second dialog, which is built once on first use
     * and reused after that.
     */
    private PrivacyFirstTipsDialog.PrivacyListener privacyListener = new PrivacyFirstTipsDialog.PrivacyListener() {
        @Override
        public void agree() {
            //同意
            AppCookie.save("key_agree_privacy", true);
            // Passing false means a denied permission is accepted quietly whenever OkGoUtil
            // reports location status 0, instead of showing the settings dialog.
            permissionProcess(false);
        }

        @Override
        public void disAgree() {
            //不同意
            if (privacySecondTipsDialog == null) {
                    privacySecondTipsDialog = new PrivacySecondTipsDialog
                    .Builder(mActivity, privacySecondListener).create();
            }
            privacySecondTipsDialog.show();
        }
    };

    /**
     * 隐私政策第二层
     */
    private PrivacySecondTipsDialog privacySecondTipsDialog;
    /**
     * This listener is reached only through the first dialog, so privacyfirstTipsDialog already
     * exists when watchAgreement reopens it.
     */
    private PrivacySecondTipsDialog.PrivacyListener privacySecondListener = new PrivacySecondTipsDialog.PrivacyListener() {

        @Override
        public void disAgree() {
            //显示第三层提示
            if (privacyThirdTipsDialog == null) {
                privacyThirdTipsDialog = new PrivacyThirdTipsDialog
                        .Builder(mActivity, privacyThirdListener).create();
            }
            privacyThirdTipsDialog.show();
        }

        @Override
        public void watchAgreement() {
            //查看隐私政策
            privacyfirstTipsDialog.show();
        }
    };
    /**
     * 隐私政策第三层
     */
    private PrivacyThirdTipsDialog privacyThirdTipsDialog;
    /**
     * Exiting finishes the welcome activity without saving consent, so the whole dialog chain
     * starts again on the next launch.
     */
    private PrivacyThirdTipsDialog.PrivacyListener privacyThirdListener = new PrivacyThirdTipsDialog.PrivacyListener() {

        @Override
        public void watchAgreement() {
            //返回查看隐私政策
            privacyfirstTipsDialog.show();
        }

        @Override
        public void exit() {
            //退出应用
            mActivity.finish();
        }
    };
    /**
     * Assigned in privacyConsent(), so that method has to run before any dialog, permission
     * handling or navigation reads it.
     */
    private Activity mActivity;

    /**
     * The consent flag defaults to false, so a fresh install always sees the first dialog. The
     * dialog object is cached, so repeated calls show the same instance.
     */
    public void privacyConsent() {
        mActivity = (Activity) getPresenterContext();
        boolean agreed = AppCookie.getBooleanValue("key_agree_privacy",
                false);
        if(!agreed){
            if (privacyfirstTipsDialog == null) {
                privacyfirstTipsDialog = new PrivacyFirstTipsDialog
                        .Builder(mActivity,privacyListener).create();
            }
            privacyfirstTipsDialog.show();
        }else {
            permissionProcess(false);
        }
    }

    /**
     * Requests the IM configuration from AppConfig.CONFIG_URL and has it parsed as ImConfigBean.
     */
    public void getImConfig() {
        getData(0, AppConfig.CONFIG_URL, ImConfigBean.class, false);
    }

    /**
     * 权限申请
     */
    @SuppressLint("CheckResult")
    public void permissionProcess(boolean isForAnalysis) {
        // Runtime permission prompts exist only from API 23. Older devices grant permissions at
        // install time, so they go straight to the timer.
        if (Build.VERSION.SDK_INT >= 23) {
            // The subscriber gets one boolean for the pair of location permissions. The returned
            // subscription is not kept, which is why CheckResult is suppressed.
            new RxPermission((Activity) getPresenterContext()).request(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> {
                if (granted) {
                    // 已经允许该权限
                    OkGoUtil.setPermissionStatu(1);
                    interval();
                } else {
                    // With isForAnalysis false and a location status of 0, a denial just continues
                    // startup. With isForAnalysis true, or any other status, the settings dialog
                    // appears.
                    if (!isForAnalysis && OkGoUtil.getLocationStatu() == 0) {
                        interval();
                        return;
                    }
                    // The denial is recorded before the dialog opens, so it is stored whichever
                    // button the user picks.
                    OkGoUtil.setPermissionStatu(0);
                    // 拒绝了权限申请
                    new AlertDialog
                            .Builder(mActivity)
                            .setTitle("需要定位权限")
                            .setMessage("位置权限已关闭，开启以便潮惠玩正常使用")
                            .setNegativeButton("取消", (dialog, which) -> {
                                dialog.dismiss();
                                // Cancel still advances startup. Because the dialog is not
                                // cancelable, the back key cannot close it without a choice.
                                interval();
                            })
                            .setPositiveButton("设置", (dialog, which) -> {
                                // The package: URI carries this app's package name, so the system
                                // opens this app's own details page.
                                Intent intent = new Intent(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        .setData(Uri.fromParts(
                                                "package",
                                                getPresenterContext().getPackageName(),
                                                null
                                        ));
                                // This branch does not call interval(); the welcome screen stays
                                // up, and the return from settings arrives under
                                // CODE_REQUEST_POISITION.
                                mActivity.startActivityForResult(intent, CODE_REQUEST_POISITION);
                                dialog.dismiss();
                            }).setCancelable(false).show();
                }
            });
        } else {
            interval();
        }
    }

    /**
     * 启动定时器
     */
    private void interval() {
        // The first tick comes after one second, so the welcome screen stays up at least that
        // long. The single tick restores the cached token and navigates; detachView disposes the ticker.
        mDisposable = Flowable.timer(1, TimeUnit.SECONDS)
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Any exception while restoring the token is only printed, so go() still runs
                    // and navigation always happens.
                    try {
                        // 本地token登录处理
                        String cacheToken = Cookie.getStringValue(null, "token",
                                "");
                        String cacheTokenTime = Cookie.getStringValue(null, "tokentime",
                                "");
                        // Only a non-empty cached token is handed to OkGoUtil, along with its
                        // stored time.
                        if (!TextUtils.isEmpty(cacheToken)) {
                            OkGoUtil.setToken(cacheToken, cacheTokenTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    go();
                });
    }

    /**
     * 跳转页面
     */
    private void go() {
        // first_open defaults to true, so only the very first run gets the guide, and the flag is
        // saved as false before starting it. In both branches the welcome activity is finished, so
        // Back does not return to it.
        if (AppCookie.getBooleanValue("first_open", true)) {
            AppCookie.save("first_open", false);
            mActivity.startActivity(GuideActivity.getIntent(mActivity));
        } else {
            mActivity.startActivity(MainActivity.getIntent(mActivity));
        }
        mActivity.finish();
    }

    /**
     * Disposing the timer here stops a pending tick from calling go() after the view has been
     * detached.
     */
    @Override
    public void detachView() {
        super.detachView();
        stopCarousel();
    }

    /**
     * Only a live subscription is disposed, so a call before interval() or a second call does
     * nothing.
     */
    public void stopCarousel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
