package com.meldavik.chwapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.frame.base.url.Constance;
import com.rv.home.R;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.selvonix.okgo.OkGoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import rvbackend.BackendServer;
import rvbackend.User;

/** Test support: the backend stand-in for the app, and waiting for answers that come on other threads. */
public final class AppTestSupport {
    private static BackendServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the backend stand-in once per run and points the app at it. Call it from @BeforeClass:
     * the setting must be there before each test's Application runs OkGoUtil.initOkGo.
     */
    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("rv.backend", server.baseUrl());
        return server;
    }

    /**
     * WeChat on the phone, signed in to the account (the share stand-in then reports a share to it
     * done); the test clears the setting "rv.umeng.wxsession" when it ends.
     */
    public static void weChatSignedIn(String openid) {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        System.setProperty("rv.umeng.wxsession", openid);
    }

    /** The user's points on the stand-in (sign-in and share tasks). */
    public static int points(User user) throws Exception {
        BackendServer s = backend();
        synchronized (s.state()) {
            return s.state().mine.totalPoints(user.id);
        }
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads), or fails. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Logs the phone's user in as the app does, through the login route and the SMS code the stand-in
     * sent; registers the phone on the stand-in first when it is new. The login screen is closed after.
     */
    public static User logIn(String phone) throws Exception {
        BackendServer s = backend();
        User user;
        synchronized (s.state()) {
            user = s.state().userByPhone(phone);
        }
        if (user == null) {
            user = s.addUser(phone, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(Constance.ACTIVITY_URL_LOGINRV).navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<LoginRvActivity> controller = Robolectric.buildActivity(LoginRvActivity.class, intent).setup();
        LoginRvActivity screen = controller.get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        TextView getCode = screen.findViewById(R.id.tv_get_code);
        getCode.performClick();
        waitUntil(() -> !getCode.isEnabled());
        ((EditText) screen.findViewById(R.id.et_phone_code)).setText(s.lastSmsCode(phone));
        screen.findViewById(R.id.tv_login).performClick();
        waitUntil(() -> screen.isFinishing() && OkGoUtil.getToken() != null);
        controller.pause().stop().destroy();
        return user;
    }
}
