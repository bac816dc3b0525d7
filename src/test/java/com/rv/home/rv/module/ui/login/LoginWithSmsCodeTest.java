/*
 * Drives LoginRvActivity against the backend that AppTestSupport.backend starts: one test does a
 * full code login, the other tries a number that is too short. The full login reads the code the
 * server recorded, types it, and waits until the user info that BaseActivity reads back is
 * present. It then compares the server's token for the user with the token in the cookie store and
 * in OkGo. It also compares the stored user code, id and info with the server's user. userInfo
 * calls BaseActivity's getUserInfo by reflection, so the check reads the same data the screens
 * read.
 */
package com.rv.home.rv.module.ui.login;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;


import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.base.BaseActivity;
import com.fenvolia.wrapper.bean.BeanUserInfo;
import com.frame.base.url.Constance;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.Cookie;
import com.rv.home.R;
import com.selvonix.okgo.OkGoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import rvbackend.BackendServer;
import rvbackend.Token;
import rvbackend.User;

/**
 * The phone login screen as a user meets it, against the backend stand-in: ask for an SMS code,
 * type it, log in, and find the session and the user stored where the app reads them back.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginWithSmsCodeTest {

    /**
     * Set once by startBackend and shared by both tests.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    /** Opens the screen through its ARouter path, as the app does when a login is needed. */
    private static ActivityController<LoginRvActivity> openLoginScreen() {
        // idle runs anything the ARouter navigation left on the main looper before the
        // started-activity queue is read.
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(Constance.ACTIVITY_URL_LOGINRV).navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("the login route opens no screen", intent);
        assertEquals(LoginRvActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LoginRvActivity.class, intent).setup();
    }

    @Test
    public void codeLoginStoresTheSessionAndTheServersUser() throws Exception {
        String phone = "13977120458";
        User user = server.addUser(phone, null);
        ActivityController<LoginRvActivity> controller = openLoginScreen();
        LoginRvActivity screen = controller.get();
        EditText etPhone = screen.findViewById(R.id.et_phone);
        EditText etCode = screen.findViewById(R.id.et_phone_code);
        TextView tvGetCode = screen.findViewById(R.id.tv_get_code);
        TextView tvLogin = screen.findViewById(R.id.tv_login);

        etPhone.setText(phone);
        tvGetCode.performClick();
        // The button turning disabled marks the start of the countdown. Only after that is the
        // code read from the server.
        waitUntil(() -> !tvGetCode.isEnabled());
        assertEquals(screen.getString(R.string.rv_phone_code_toast), ShadowToast.getTextOfLatestToast());
        String code = server.lastSmsCode(phone);
        assertNotNull(code);

        // Login stays disabled until a code is typed; setting the text is enough to enable it.
        assertFalse(tvLogin.isEnabled());
        etCode.setText(code);
        assertTrue(tvLogin.isEnabled());
        tvLogin.performClick();
        // The stored user info turning non-null marks the end of the login flow, by which point
        // the screen is finishing.
        waitUntil(() -> userInfo(screen) != null);
        assertTrue(screen.isFinishing());

        String token;
        // Server state is read while holding its lock. The loop keeps the last matching token in
        // the map's iteration order.
        synchronized (server.state()) {
            // The code being marked used shows that the login spent it.
            assertTrue("the code is used up", server.state().smsCodes.get(phone).used);
            token = null;
            for (Token t : server.state().tokens.values()) {
                if (t.userId == user.id) {
                    token = t.value;
                }
            }
        }
        assertNotNull(token);
        Context app = RuntimeEnvironment.getApplication();
        // The same token must be in the cookie store and in OkGo's request token.
        assertEquals(token, Cookie.getStringValue(app, "token"));
        assertEquals(token, OkGoUtil.getToken());
        assertEquals(user.code, Cookie.getStringValue(app, "userCode"));
        // The user id is stored as text in the user_json preferences.
        assertEquals(String.valueOf(user.id), app.getSharedPreferences("user_json", Context.MODE_PRIVATE)
                .getString("userid", null));

        BeanUserInfo.UserInfo info = userInfo(screen);
        assertEquals(Integer.valueOf(user.id), info.getUserid());
        assertEquals(phone, info.getUsername());
        assertEquals(user.nickname, info.getNickname());
        controller.pause().stop().destroy();
    }

    @Test
    public void aShortPhoneNumberIsRefusedBeforeAnyCodeIsSent() throws Exception {
        LoginRvActivity screen = openLoginScreen().get();
        ((EditText) screen.findViewById(R.id.et_phone)).setText("1397712");
        // A number of seven digits is refused at once: the toast shows, no dialog opens, and the
        // button stays enabled because no countdown began.
        screen.findViewById(R.id.tv_get_code).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        assertNull("no request went out", ShadowDialog.getLatestDialog());
        assertTrue(screen.findViewById(R.id.tv_get_code).isEnabled());
        // ButterKnife takes further clicks again only once its re-enable message has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The signed-in user as the app's screens read it (BaseActivity.getUserInfo). */
    private static BeanUserInfo.UserInfo userInfo(BaseActivity<?> screen) throws Exception {
        // Looked up on BaseActivity, which declares it. setAccessible lets invoke reach it even if
        // it is not public.
        Method getUserInfo = BaseActivity.class.getDeclaredMethod("getUserInfo");
        getUserInfo.setAccessible(true);
        return (BeanUserInfo.UserInfo) getUserInfo.invoke(screen);
    }
}
