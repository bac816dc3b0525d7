/*
 * Walks registration from the login screen against the backend: the privacy dialog on the register
 * screen, the click captcha, the SMS code, the password-length and agreement checks, and a later
 * password login with the new account. The captcha helpers read the backend's current Captcha for
 * the phone under the lock on its state. They tap the picture at that point, scaled to the size it
 * is shown at. Steps must run in this order: an SMS code only exists after a correct captcha tap,
 * and registration succeeds only once code, password and agreement all pass.
 */
package com.rv.home.rv.module.ui.login;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.rv.home.rv.module.ui.login.LoginScreens.assertSessionOf;
import static com.rv.home.rv.module.ui.login.LoginScreens.click;
import static com.rv.home.rv.module.ui.login.LoginScreens.loginScreen;
import static com.rv.home.rv.module.ui.login.LoginScreens.next;
import static com.rv.home.rv.module.ui.login.LoginScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.rv.home.rv.module.ui.login.view.VerifyImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import rvbackend.BackendServer;
import rvbackend.Captcha;
import rvbackend.User;

/**
 * Registering from the login screen: the privacy dialog, the click captcha drawn and checked by the
 * stand-in, the SMS code, the password and agreement checks; then a password login with that phone.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Set once for the class by startBackend.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    /**
     * The unchecked cast holds because isInstance is tested first.
     */
    @SuppressWarnings("unchecked")
    static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return (T) d;
            }
        }
        return null;
    }

    /**
     * Reads the phone's entry in the captchas map while holding the lock on server.state(); a new
     * picture puts a different Captcha object there, which the test detects by identity.
     */
    private static Captcha captcha(String phone) {
        synchronized (server.state()) {
            return server.state().captchas.get(phone);
        }
    }

    /** Taps the captcha picture where the stand-in drew the point (x, y), scaled as the picture is shown. */
    private static void tap(VerifyImageView picture, int x, int y) {
        // Scale is the view's width over the bitmap's width: a 310-pixel bitmap shown 620 wide
        // gives 2.0, so the point (100, 40) is tapped at (200, 80). Only a down event is sent.
        float scale = picture.getWidth() / (float) ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth();
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x * scale, y * scale, 0);
        picture.dispatchTouchEvent(down);
        // Returns the obtained event to the pool once dispatched.
        down.recycle();
    }

    @Test
    public void registerWithCaptchaAndCodeThenLogInWithThePassword() throws Exception {
        String phone = "13909000201";
        LoginRvActivity login = loginScreen().get();
        click(login, R.id.tv_registered);
        RegisteredActivity screen = next(RegisteredActivity.class).get();
        // RegisteredActivity also serves the password reset, so the title text shows which mode
        // was opened.
        assertEquals(screen.getString(R.string.rv_registered), ((TextView) screen.findViewById(R.id.tv_registered)).getText().toString());
        PrivacyTipsDialog privacy = shown(PrivacyTipsDialog.class);
        assertNotNull(privacy);
        privacy.findViewById(R.id.btn_agree).performClick();
        // Agreeing must dismiss the privacy dialog before the form is used.
        assertFalse(privacy.isShowing());

        type(screen, R.id.et_phone, phone);
        click(screen, R.id.tv_get_code);
        // Asking for the code opens the captcha dialog first; its picture loads later, so the test
        // waits for a bitmap and a laid-out width, both of which tap divides and multiplies by.
        waitUntil(() -> shown(VerifyDialog.class) != null);
        VerifyDialog dialog = shown(VerifyDialog.class);
        VerifyImageView picture = dialog.findViewById(R.id.verfyview);
        waitUntil(() -> picture.getDrawable() instanceof BitmapDrawable && picture.getWidth() > 0);
        Captcha first = captcha(phone);
        // The hint must name the word of the backend's captcha for this phone.
        assertEquals("请点击图片中的 “" + first.word + "” 字", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());

        // A tap beside the word is refused by the stand-in and a new picture comes.
        tap(picture, first.x < 155 ? first.x + 80 : first.x - 80, first.y);
        // The tap above lands 80 picture pixels right of the word when x is below 155 and 80 left
        // otherwise, e.g. x 100 gives 180 and x 200 gives 120. It must bring a new Captcha and the
        // error toast, and must not send any SMS code.
        waitUntil(() -> captcha(phone) != null && captcha(phone) != first);
        assertEquals("点击错误，将为您重新生成图片", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastSmsCode(phone));
        Captcha second = captcha(phone);
        // Both the new hint and the new bitmap must be in place before tapping again, or tap could
        // scale by the old picture.
        waitUntil(() -> ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString().contains(second.word)
                && picture.getDrawable() instanceof BitmapDrawable);

        tap(picture, second.x, second.y);
        // A correct tap sends the code and disables the get-code button; the wait needs both, and
        // the captcha dialog must then be closed.
        waitUntil(() -> server.lastSmsCode(phone) != null && !screen.findViewById(R.id.tv_get_code).isEnabled());
        assertFalse(dialog.isShowing());
        String code = server.lastSmsCode(phone);

        type(screen, R.id.et_phone_code, code);
        // "short12" has seven characters and draws the length toast. The longer password then
        // draws the agreement toast until the box is checked, so each check is seen in turn.
        type(screen, R.id.et_pwd, "short12");
        click(screen, R.id.tv_registered);
        assertEquals(screen.getString(R.string.rv_pwd_length), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_pwd, "camper-van-88");
        click(screen, R.id.tv_registered);
        assertEquals(screen.getString(R.string.rv_confirm_agreement), ShadowToast.getTextOfLatestToast());
        ((CheckBox) screen.findViewById(R.id.cb_annotations)).setChecked(true);
        click(screen, R.id.tv_registered);

        // Registering closes both the register screen and the login screen beneath it.
        waitUntil(() -> screen.isFinishing() && login.isFinishing());
        User user;
        // The new user's password is checked under the same state lock as other backend reads.
        synchronized (server.state()) {
            user = server.state().userByPhone(phone);
            assertTrue(user.checkPassword("camper-van-88"));
        }
        assertSessionOf(server, user);

        // A fresh login screen proves the new account works with a password login.
        LoginRvActivity again = loginScreen().get();
        type(again, R.id.et_phone, phone);
        click(again, R.id.tv_pwd_login);
        PwdLoginActivity pwd = next(PwdLoginActivity.class).get();
        type(pwd, R.id.et_pwd, "camper-van-88");
        click(pwd, R.id.tv_login);
        waitUntil(pwd::isFinishing);
        assertSessionOf(server, user);
    }
}
