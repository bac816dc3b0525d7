/*
 * Resets a forgotten password through RegisteredActivity opened in reset mode from the password
 * login, then shows that only the new password logs in. requestSmsCode from LoginScreens yields
 * the code the backend sent for the phone, so the test types no captcha itself. The same User
 * object is checked after the reset, because checkPassword reads its current password.
 */
package com.rv.home.rv.module.ui.login;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.rv.home.rv.module.ui.login.LoginScreens.assertSessionOf;
import static com.rv.home.rv.module.ui.login.LoginScreens.click;
import static com.rv.home.rv.module.ui.login.LoginScreens.loginScreen;
import static com.rv.home.rv.module.ui.login.LoginScreens.next;
import static com.rv.home.rv.module.ui.login.LoginScreens.requestSmsCode;
import static com.rv.home.rv.module.ui.login.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rvbackend.BackendServer;
import rvbackend.User;

/** Forgotten password: the reset screen opened from the password login, then the new password works and the old one not. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {
    /**
     * Set once for the class by startBackend.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @Test
    public void resetThenOnlyTheNewPasswordLogsIn() throws Exception {
        User user = server.addUser("13909000301", "old-password-1");
        LoginRvActivity login = loginScreen().get();
        type(login, R.id.et_phone, user.username);
        click(login, R.id.tv_pwd_login);
        PwdLoginActivity pwdLogin = next(PwdLoginActivity.class).get();
        click(pwdLogin, R.id.tv_forget_pwd);
        // In reset mode the title reads rv_reset_pwd and the agreement checkbox is GONE, so no
        // agreement step comes before submitting.
        RegisteredActivity reset = next(RegisteredActivity.class).get();
        assertEquals(reset.getString(R.string.rv_reset_pwd), ((TextView) reset.findViewById(R.id.tv_registered)).getText().toString());
        assertEquals(View.GONE, reset.findViewById(R.id.cb_annotations).getVisibility());

        type(reset, R.id.et_phone, user.username);
        String code = requestSmsCode(server, reset, user.username);
        type(reset, R.id.et_phone_code, code);
        type(reset, R.id.et_pwd, "new-password-2");
        click(reset, R.id.tv_registered);
        // Success finishes all three screens: reset, password login and SMS login.
        waitUntil(() -> reset.isFinishing() && login.isFinishing() && pwdLogin.isFinishing());
        synchronized (server.state()) {
            // The backend's stored code record for this phone must carry type 4; the password is
            // checked under the same lock.
            assertEquals(4, server.state().smsCodes.get(user.username).type);
            assertTrue(user.checkPassword("new-password-2"));
        }
        assertSessionOf(server, user);

        // the password login again: only the new password works
        LoginRvActivity again = loginScreen().get();
        type(again, R.id.et_phone, user.username);
        click(again, R.id.tv_pwd_login);
        PwdLoginActivity pwdAgain = next(PwdLoginActivity.class).get();
        // The old password draws the server's toast and the screen stays open; the same screen
        // then accepts the new password and finishes.
        type(pwdAgain, R.id.et_pwd, "old-password-1");
        click(pwdAgain, R.id.tv_login);
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pwdAgain.isFinishing());
        type(pwdAgain, R.id.et_pwd, "new-password-2");
        click(pwdAgain, R.id.tv_login);
        waitUntil(pwdAgain::isFinishing);
        assertSessionOf(server, user);
    }
}
