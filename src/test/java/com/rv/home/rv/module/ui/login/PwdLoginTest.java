/*
 * Drives the password login screen under Robolectric against the backend from
 * AppTestSupport.backend(). Each test adds a user, types its phone on the SMS login screen,
 * follows the password-login link and submits a password. openWithPhone carries the phone across
 * and checks that the password screen shows it, so both tests start from the same state. A correct
 * password is judged by both screens finishing and by assertSessionOf. A wrong one is judged by
 * the toast, the screen staying open and OkGoUtil holding no token.
 */
package com.rv.home.rv.module.ui.login;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.rv.home.rv.module.ui.login.LoginScreens.assertSessionOf;
import static com.rv.home.rv.module.ui.login.LoginScreens.loginScreen;
import static com.rv.home.rv.module.ui.login.LoginScreens.next;
import static com.rv.home.rv.module.ui.login.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.selvonix.okgo.OkGoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import rvbackend.BackendServer;
import rvbackend.User;

/** Password login, opened from the SMS-code login screen with the phone typed there. */
@RunWith(RobolectricTestRunner.class)
public class PwdLoginTest {
    /**
     * Set once for the class; each test adds a user with its own phone number, so the two tests
     * never share an account.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    /**
     * Types the phone on the SMS login screen, taps the password-login link and takes the next
     * started activity as the password screen; the assertion fails here, before any password is
     * typed, if the phone was not carried over.
     */
    private static PwdLoginActivity openWithPhone(LoginRvActivity login, String phone) {
        type(login, R.id.et_phone, phone);
        login.findViewById(R.id.tv_pwd_login).performClick();
        PwdLoginActivity screen = next(PwdLoginActivity.class).get();
        assertEquals(phone, ((EditText) screen.findViewById(R.id.et_phone)).getText().toString());
        return screen;
    }

    @Test
    public void passwordLoginStoresTheSessionAndClosesBothLoginScreens() throws Exception {
        User user = server.addUser("13909000101", "road-trip-2026");
        LoginRvActivity login = loginScreen().get();
        PwdLoginActivity screen = openWithPhone(login, user.username);
        // Checked before typing, so this sees the login button while the password field is still
        // empty.
        assertFalse(screen.findViewById(R.id.tv_login).isEnabled());
        type(screen, R.id.et_pwd, "road-trip-2026");
        screen.findViewById(R.id.tv_login).performClick();

        // Login finishes asynchronously, so this polls until both the password screen and the SMS
        // login screen under it are finishing, then compares the app's session with the backend's
        // user.
        waitUntil(() -> screen.isFinishing() && login.isFinishing());
        assertSessionOf(server, user);
    }

    @Test
    public void aWrongPasswordGivesTheServersMessage() throws Exception {
        User user = server.addUser("13909000102", "road-trip-2026");
        PwdLoginActivity screen = openWithPhone(loginScreen().get(), user.username);
        type(screen, R.id.et_pwd, "road-trip-2025");
        screen.findViewById(R.id.tv_login).performClick();

        // Waits for the toast text the wrong password produces; the screen must stay open and
        // OkGoUtil must hold no token, so a failed login leaves no session behind.
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertNull(OkGoUtil.getToken());
    }
}
