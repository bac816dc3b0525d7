/*
 * Covers WeChat and QQ login from the login screen. The platform apps count as absent until
 * install() registers their package with Robolectric's package manager. The signed-in platform
 * account comes from the rv.umeng.wxsession and rv.umeng.qq system properties as comma-separated
 * fields, cleared after each test. An unbound account goes to the bind-phone screen. A phone with
 * no account then sets a password on the confirm screen, while a registered phone logs in at once,
 * and a later QQ login skips binding.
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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.rv.home.rv.module.basic.WebActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rvbackend.BackendServer;
import rvbackend.User;

/**
 * WeChat and QQ login: the platform apps are missing here; with one installed and an account set on
 * the share stand-in, an unbound account binds a phone by SMS code (a new phone sets a password first).
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatQqLoginTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void signOutOfThePlatforms() {
        System.clearProperty("rv.umeng.wxsession");
        System.clearProperty("rv.umeng.qq");
    }

    /**
     * A bare PackageInfo with only the package name is enough for the app to treat that platform
     * app as installed.
     */
    private static void install(String packageName) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Test
    public void weChatWithANewPhoneBindsSetsAPasswordAndLogsIn() throws Exception {
        String phone = "13909000401";
        // Fields in order: open id, nickname, a picture URL, union id; the id and nickname fields
        // are asserted on the created user below.
        System.setProperty("rv.umeng.wxsession", "wx-open-401,房车旅人,http://img.example/401.png,wx-union-401");
        LoginRvActivity login = loginScreen().get();
        click(login, R.id.iv_weixin);
        // Before install, each button only shows a not-installed toast.
        assertEquals("亲，您微信还没有安装呢", ShadowToast.getTextOfLatestToast());
        click(login, R.id.iv_qq);
        assertEquals("亲，您QQ还没有安装呢", ShadowToast.getTextOfLatestToast());

        install("com.tencent.mm");
        click(login, R.id.iv_weixin);
        // The platform login ends by starting another activity, so this waits for a queued start;
        // the toast asks to bind a phone first.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());
        BingPhoneActivity bind = next(BingPhoneActivity.class).get();
        type(bind, R.id.et_phone, phone);
        type(bind, R.id.et_phone_code, requestSmsCode(server, bind, phone));
        click(bind, R.id.tv_bind);
        // Binding a phone that has no account finishes the bind screen and opens
        // ConfirmPwdActivity.
        waitUntil(bind::isFinishing);

        ConfirmPwdActivity confirm = next(ConfirmPwdActivity.class).get();
        // The privacy link in the agreement text opens WebActivity on the notice page with type
        // 19.
        WebActivity privacy = AgreementLinksTest.follow(confirm.findViewById(R.id.tv_agreement), "《隐私政策》");
        assertEquals("https://backend.example/h5/view/notice.html?type=19",
                shadowOf((WebView) privacy.findViewById(R.id.webView)).getLastLoadedUrl());
        // "abc123" has six characters and draws the length toast; the longer password then draws
        // the agreement toast until the box is checked.
        type(confirm, R.id.et_pwd, "abc123");
        click(confirm, R.id.tv_registered);
        assertEquals(confirm.getString(R.string.rv_pwd_length), ShadowToast.getTextOfLatestToast());
        type(confirm, R.id.et_pwd, "wx-password-401");
        click(confirm, R.id.tv_registered);
        assertEquals(confirm.getString(R.string.rv_confirm_agreement), ShadowToast.getTextOfLatestToast());
        ((CheckBox) confirm.findViewById(R.id.cb_annotations)).setChecked(true);
        click(confirm, R.id.tv_registered);
        // Setting the password finishes both the confirm screen and the login screen.
        waitUntil(() -> confirm.isFinishing() && login.isFinishing());

        User user;
        // The user created for the phone carries the WeChat open id, union id and nickname from
        // the property, and the chosen password.
        synchronized (server.state()) {
            user = server.state().userByPhone(phone);
            assertEquals("wx-open-401", user.wxOpenid);
            assertEquals("wx-union-401", user.wxUnionid);
            assertEquals("房车旅人", user.nickname);
            assertTrue(user.checkPassword("wx-password-401"));
        }
        assertSessionOf(server, user);
    }

    @Test
    public void qqBindsARegisteredPhoneThenLogsInStraightAway() throws Exception {
        User user = server.addUser("13909000402", "qq-password-402");
        // Three fields here: open id, nickname and picture URL; there is no union id.
        System.setProperty("rv.umeng.qq", "qq-open-402,QQ旅人,http://img.example/402.png");
        install("com.tencent.mobileqq");
        LoginRvActivity login = loginScreen().get();
        click(login, R.id.iv_qq);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        BingPhoneActivity bind = next(BingPhoneActivity.class).get();
        type(bind, R.id.et_phone, user.username);
        type(bind, R.id.et_phone_code, requestSmsCode(server, bind, user.username));
        click(bind, R.id.tv_bind);
        // A registered phone skips the password screen: bind and login screens both finish after
        // binding.
        waitUntil(() -> bind.isFinishing() && login.isFinishing());
        synchronized (server.state()) {
            assertEquals("qq-open-402", user.qqOpenid);
            // Only the QQ open id is added; the WeChat id stays null.
            assertNull(user.wxOpenid);
        }
        assertSessionOf(server, user);

        // Once bound, a second QQ login finishes the login screen without starting any other
        // screen.
        LoginRvActivity again = loginScreen().get();
        click(again, R.id.iv_qq);
        waitUntil(again::isFinishing);
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertSessionOf(server, user);
    }
}
