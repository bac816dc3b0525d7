package com.rv.home.rv.module.ui.login;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.frame.base.url.Constance;
import com.rv.component.utils.Cookie;
import com.rv.home.R;
import com.selvonix.okgo.OkGoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rvbackend.BackendServer;
import rvbackend.Token;
import rvbackend.User;

/** The login part's screens as the tests open them: each from the screen or route that starts it. */
final class LoginScreens {
    private LoginScreens() {
    }

    /** The login screen, opened through its ARouter path as the app does when a login is needed. */
    static ActivityController<LoginRvActivity> loginScreen() {
        ARouter.getInstance().build(Constance.ACTIVITY_URL_LOGINRV).navigation(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        return next(LoginRvActivity.class);
    }

    /** Brings up the screen the app started last, which must be of the given class. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the view, then lets ButterKnife take the next click (its re-enable message runs on the main looper). */
    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "get code" and waits for the countdown that starts once the stand-in has sent the SMS. */
    static String requestSmsCode(BackendServer server, Activity screen, String phone) throws Exception {
        TextView getCode = screen.findViewById(R.id.tv_get_code);
        getCode.performClick();
        waitUntil(() -> !getCode.isEnabled());
        return server.lastSmsCode(phone);
    }

    /** The user's newest token on the stand-in, which the app must now hold (cookie store and request header). */
    static void assertSessionOf(BackendServer server, User user) throws Exception {
        Token newest = null;
        synchronized (server.state()) {
            for (Token t : server.state().tokens.values()) {
                if (t.userId == user.id) {
                    newest = t;
                }
            }
        }
        assertNotNull(newest);
        Context app = RuntimeEnvironment.getApplication();
        // the user info that the login asks for is stored when it comes (an earlier test's late answer may come first)
        waitUntil(() -> {
            String info = app.getSharedPreferences("user_json", Context.MODE_PRIVATE).getString("userinfo", null);
            return info != null && Integer.valueOf(user.id).equals(JSON.parseObject(info, BeanUserInfo.UserInfo.class).getUserid());
        });
        assertEquals(newest.value, OkGoUtil.getToken());
        assertEquals(newest.value, Cookie.getStringValue(app, "token"));
        assertEquals(user.username, Cookie.getStringValue(app, "username"));
    }
}
