/*
 * Runs the settings screens opened from the mine tab against a shared backend: a version check and
 * cache clear, about and log out, a phone change that issues a new token, WeChat and QQ binding,
 * and a compulsory update for an older installed version. Each test logs in a different number and
 * reaches settings through the settings helper, which also keeps the mine tab's view for steps
 * that come back to it. Asynchronous steps are awaited through AppTestSupport.waitUntil, on a
 * toast, a backend record or a view's text. Results from finished screens are passed back to their
 * parents by hand with receiveResult.
 */
package com.rv.rvmine;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import com.fendelia.rv.WelcomeActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.AppCookie;
import com.rv.rvmine.traveler.AboutUsActivity;
import com.rv.rvmine.traveler.AccountSafeActivity;
import com.rv.rvmine.traveler.BindPhoneActivity;
import com.rv.rvmine.traveler.SettingActivity;
import com.rv.version.VersionUpdateDialog;
import com.rv.version.util.DownloadAppUtils;
import com.selvonix.okgo.OkGoUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;

import rvbackend.BackendServer;
import rvbackend.User;

/** Settings from the mine tab: version check and update, clear cache, about, account safety with the phone change and WeChat/QQ binding, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Set once before any test runs; tests read its state for SMS logs, tokens and users.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
    }

    /**
     * Written by settings(); the log-out test later needs its activity to deliver the settings
     * result and its views to check the logged-out state.
     */
    private View mine;

    /**
     * Opens the mine tab, waits for the user's nickname so the profile has loaded, then taps the
     * settings row and returns the screen that opened.
     */
    private SettingActivity settings(User user) throws Exception {
        mine = MineScreens.mineTab();
        AppTestSupport.waitUntil(() -> user.nickname.equals(text(mine, R.id.tv_nickname)));
        click(mine, R.id.iv_item_setting);
        return open(SettingActivity.class);
    }

    @Test
    public void latestVersionCacheAboutAndLogOut() throws Exception {
        User user = AppTestSupport.logIn("13916080001");
        SettingActivity settings = settings(user);
        View screen = settings.getWindow().getDecorView();
        // The version row shows the up-to-date label with V1.0.4 once the check has been answered.
        AppTestSupport.waitUntil(() -> "已是最新版本V1.0.4".equals(text(screen, R.id.tv_version)));
        click(settings, R.id.rl_item_check_for_updates);
        assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

        // Puts a file under photo/camera in external storage; the clear-cache row must delete it.
        File photo = new File(Environment.getExternalStorageDirectory(), "photo/camera/IMG_1.jpg");
        photo.getParentFile().mkdirs();
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        click(settings, R.id.rl_item_clear_cache);
        assertEquals("清理成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(photo.exists());

        click(settings, R.id.rl_item_about_us);
        assertEquals("V1.0.4", text(open(AboutUsActivity.class).getWindow().getDecorView(), R.id.tv_about_version));

        click(settings, R.id.tv_out_sign);
        assertEquals("退出成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
        // Log out must drop the token kept by OkGoUtil.
        assertNull(OkGoUtil.getToken());
        // Delivers the settings screen's result to the activity that hosts the mine tab, which
        // must then show the login prompt and hide the nickname.
        shadowOf((Activity) mine.getContext()).receiveResult(settings.getIntent(), shadowOf(settings).getResultCode(), null);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.tv_nickname).getVisibility());
    }

    @Test
    public void changedPhoneLogsIn() throws Exception {
        User user = AppTestSupport.logIn("13916080101");
        // Kept so the test can show that the phone change issues a new token and that a restart
        // restores this one.
        String oldToken = OkGoUtil.getToken();
        click(settings(user), R.id.rl_item_account_safe);
        AccountSafeActivity safe = open(AccountSafeActivity.class);
        // The masked number keeps the first 3 and last 4 digits: 13916080101 shows as 139****0101.
        assertEquals("139****0101", text(safe.getWindow().getDecorView(), R.id.tv_phone));
        click(safe, R.id.rl_item_phone);
        BindPhoneActivity change = open(BindPhoneActivity.class);
        assertEquals("13916080101", text(change.getWindow().getDecorView(), R.id.tv_phone));
        click(change, R.id.btn_update_phone);

        // the old phone's code
        int sent = server.state().smsLog.size();
        int toasts = ShadowToast.shownToastCount();
        click(change, R.id.tv_get_code);
        // the screen's answer to the send, so that it cannot come after the next step
        AppTestSupport.waitUntil(() -> server.state().smsLog.size() > sent && sentToast(toasts));
        ((EditText) change.findViewById(R.id.et_phone_code)).setText(server.lastSmsCode("13916080101"));
        click(change, R.id.btn_next);
        // The new-phone field exists only after the old phone's code has been accepted.
        AppTestSupport.waitUntil(() -> change.findViewById(R.id.et_phone) != null);

        // the new phone's code
        ((EditText) change.findViewById(R.id.et_phone)).setText("13916080101");
        click(change, R.id.tv_get_code);
        // Entering the old number as the new one is refused with a toast before any code is sent.
        assertEquals("新号码不能与旧号码一样", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_phone)).setText("13916080102");
        int shown = ShadowToast.shownToastCount();
        click(change, R.id.tv_get_code);
        AppTestSupport.waitUntil(() -> server.lastSmsCode("13916080102") != null && sentToast(shown));
        ((EditText) change.findViewById(R.id.et_phone_code)).setText(server.lastSmsCode("13916080102"));
        click(change, R.id.btn_next);
        // Once the screen finishes, the backend username is the new number and the stored token
        // has changed and maps to the same user id.
        AppTestSupport.waitUntil(change::isFinishing);
        assertEquals("手机号更改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13916080102", user.username);
        assertNotEquals(oldToken, OkGoUtil.getToken());
        assertEquals(user.id, server.state().tokens.get(OkGoUtil.getToken()).userId);
        // Delivers the change screen's result to account safety, which then shows the new number
        // masked.
        shadowOf(safe).receiveResult(change.getIntent(), Activity.RESULT_OK, shadowOf(change).getResultIntent());
        assertEquals("139****0102", text(safe.getWindow().getDecorView(), R.id.tv_phone));

        // the app started again (consent given before) restores the token kept at login and stays logged in
        MineScreens.close();
        Application app = RuntimeEnvironment.getApplication();
        // Marking privacy consent given and the first open as over, together with the location
        // grant, lets the splash screen go straight on without prompts.
        AppCookie.save("key_agree_privacy", true);
        AppCookie.save("first_open", false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WelcomeActivity splash = MineScreens.bringUp(WelcomeActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        AppTestSupport.waitUntil(splash::isFinishing);
        // The restarted app holds the token saved at login, not the one the phone change issued.
        assertEquals(oldToken, OkGoUtil.getToken());
        View restarted = MineScreens.mineTab();
        AppTestSupport.waitUntil(() -> user.nickname.equals(text(restarted, R.id.tv_nickname)));
        // No expiry toast appears, so the backend still accepts the restored token.
        assertFalse(ShadowToast.showedToast("登录已失效，请重新登录"));

        // the new phone logs in through the app's SMS-code login, as the same user
        MineScreens.close();
        // Cleared so that the next login runs the SMS-code flow rather than reusing a stored
        // token.
        OkGoUtil.clearToken();
        assertEquals(user.id, AppTestSupport.logIn("13916080102").id);
    }

    @Test
    public void weChatIsBoundFromAccountSafetyAndAQqOfAnotherUserIsRefused() throws Exception {
        // A second user already holding the QQ openid used below, so binding that QQ to the
        // logged-in user must be refused.
        User other = server.addUser("13916080202", null);
        // Changed under the state's lock, the same lock the other tests take before reading the
        // state.
        synchronized (server.state()) {
            other.qqOpenid = "qq-open-0202";
        }
        User user = AppTestSupport.logIn("13916080201");
        click(settings(user), R.id.rl_item_account_safe);
        AccountSafeActivity safe = open(AccountSafeActivity.class);
        View screen = safe.getWindow().getDecorView();
        try {
            // The first and last comma-separated fields equal the openid and unionid asserted
            // after binding.
            System.setProperty("rv.umeng.wxsession", "wx-open-0201,房车旅人,http://img.example/0201.png,wx-union-0201");
            click(safe, R.id.rl_wx);
            AppTestSupport.waitUntil(() -> "已绑定".equals(text(screen, R.id.tv_wx)));
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
            assertEquals("wx-open-0201", user.wxOpenid);
            assertEquals("wx-union-0201", user.wxUnionid);

            // The first field is the other user's QQ openid, which the backend must refuse with a
            // toast and leave unset on this user.
            System.setProperty("rv.umeng.qq", "qq-open-0202,QQ旅人");
            click(safe, R.id.rl_qq);
            AppTestSupport.waitUntil(() -> "该QQ已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
            assertNotEquals("已绑定", text(screen, R.id.tv_qq));
            assertNull(user.qqOpenid);
        } finally {
            // Cleared in finally so that a failed assertion cannot leave these properties set for
            // later tests.
            System.clearProperty("rv.umeng.wxsession");
            System.clearProperty("rv.umeng.qq");
        }
    }

    @Test
    public void olderAppGetsTheCompulsoryUpdateFromSettings() throws Exception {
        MineScreens.forgetFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        // Makes the installed version 1.0.1 with code 11, older than the backend's 1.0.4, so the
        // check offers an update.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionName = "1.0.1";
        installed.setLongVersionCode(11);
        User user = AppTestSupport.logIn("13916080201");
        SettingActivity settings = settings(user);
        // Drops intents started earlier so the next started activity read below is the install
        // intent.
        shadowOf(app).clearNextStartedActivities();
        // the main screen offers it on its own too; the settings row offers it once its check is answered
        List<Dialog> before = new ArrayList<>(ShadowDialog.getShownDialogs());
        Dialog[] shown = new Dialog[1];
        // Taps the check row again on each poll until a VersionUpdateDialog that was not shown
        // before appears.
        AppTestSupport.waitUntil(() -> {
            click(settings, R.id.rl_item_check_for_updates);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Keeps the last new update dialog found and leaves an earlier find in place when
                // none is new.
                shown[0] = d instanceof VersionUpdateDialog && !before.contains(d) ? d : shown[0];
            }
            return shown[0] != null;
        });
        Dialog dialog = shown[0];
        assertEquals("1.0.4  25.6M", text(dialog.getWindow().getDecorView(), R.id.tv_version_name));
        // A hidden close button means the update cannot be dismissed.
        assertEquals(View.GONE, dialog.findViewById(R.id.img_close).getVisibility());

        dialog.findViewById(R.id.btn_update).performClick();
        Intent[] install = new Intent[1];
        // Waits for the download to finish, which ends in an install intent.
        AppTestSupport.waitUntil(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("下载完成", text(settings.getWindow().getDecorView(), R.id.tv_version));
        // The downloaded file must open as a zip archive and contain the version entry.
        try (ZipFile apk = new ZipFile(DownloadAppUtils.downloadUpdateApkFilePath)) {
            assertNotNull(apk.getEntry("META-INF/version.properties"));
        }
    }

    /** Whether the phone screen has shown its "code sent" toast since the given toast count. */
    private static boolean sentToast(int before) {
        // Both parts matter: only a newer toast counts, and it must be the sent-code toast rather
        // than an error.
        return ShadowToast.shownToastCount() > before && "验证码已发送".equals(ShadowToast.getTextOfLatestToast());
    }
}
