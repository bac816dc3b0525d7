/*
 * Starts the main screen against the test backend and checks what it fetches and does on its own.
 * Each test covers one piece: the update offer and install, the stored effective-time and pre-rent
 * settings, the promotion popup, token refresh, an invite code read from the clipboard, and the IM
 * credentials. setUp grants location, start builds the activity and tearDown destroys it. A test
 * that needs a user calls logIn before start, so the saved session is in place when the activity
 * starts. Results are awaited with waitUntil because this work does not finish within the call
 * that starts the screen.
 */
package com.fendelia.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.dialog.ConferenceEventDialog;
import com.rv.component.utils.AppCookie;
import com.rv.component.utils.Cookie;
import com.rv.component.utils.DateUtils;
import com.rv.home.rv.module.ApiConfig;
import com.rv.home.rv.module.ui.login.bean.RegisteredBean;
import com.rv.im.ImSetting;
import com.rv.share.WebViewActivity;
import com.rv.share.view.PromotionDialog;
import com.rv.version.VersionUpdateDialog;
import com.selvonix.okgo.OkGoUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import rvbackend.BackendServer;
import rvbackend.User;

/** What the main screen does in the background against the backend stand-in when it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainBackgroundWorkTest {
    /**
     * One server for every test in the class.
     */
    private static BackendServer server;
    /**
     * Counter that gives each created user its own phone number across the class's tests.
     */
    private static int phones;
    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Location is granted before each test so starting the main screen asks for no permission.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Only a test that started the activity has something to destroy.
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        // Built from MainActivity's own intent factory, then set up through resume.
        controller = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup();
        main = controller.get();
    }

    /** Logs a registered user in on the server and keeps the session as BaseLoginActivity.processLoginData does. */
    private User logIn(String tokenTime) throws Exception {
        // The counter is padded to four digits, so the first call gives 13710010000 and the next
        // 13710010001.
        String phone = "1371001" + String.format("%04d", phones++);
        User user = server.addUser(phone, "password123");
        // Logs in with a direct OkHttp call rather than through the app's screens, sending type
        // "1".
        Request login = new Request.Builder().url(server.baseUrl() + "/api/auth/jwt/login")
                .post(new FormBody.Builder().add("username", phone).add("password", "password123").add("type", "1").build()).build();
        // Parsed into the app's own login bean so the same fields are saved as in a real login.
        RegisteredBean bean = new Gson().fromJson(new OkHttpClient().newCall(login).execute().body().string(), RegisteredBean.class);
        Cookie.save(app, "userCode", bean.getData().getCode());
        Cookie.save(app, "username", bean.getData().getUsername());
        Cookie.save(app, "token", bean.getToken());
        // tokenTime is stored as given; the tests pass today's date or a date a week back.
        Cookie.save(app, "tokentime", tokenTime);
        Cookie.save(app, "imUserId", bean.getData().getImUserId());
        Cookie.save(app, "imToken", bean.getData().getImToken());
        // Also hands the token to the HTTP layer in memory, which the saved Cookie values alone do
        // not do.
        OkGoUtil.setToken(bean.getToken(), tokenTime);
        return user;
    }

    private static <T extends Dialog> T shown(Class<T> type) {
        // Returns the oldest showing dialog of that type, or null when none is showing yet, which
        // lets waitUntil poll it.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    private static void clickAndIdle(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void olderAppIsOfferedTheUpdateWhichDownloadsAndInstalls() throws Exception {
        // The installed package is set to an older version name and code than the one offered.
        PackageInfo installed = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        installed.versionName = "1.0.3";
        installed.setLongVersionCode(13);
        start();
        // The update dialog appears only after the version check comes back.
        AppTestSupport.waitUntil(() -> shown(VersionUpdateDialog.class) != null);
        VersionUpdateDialog dialog = shown(VersionUpdateDialog.class);
        // Version name and size, separated by two spaces.
        assertEquals("1.0.4  25.6M", ((TextView) dialog.findViewById(R.id.tv_version_name)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.txt_content)).getText().toString().contains("房车租赁下单流程优化"));
        // The close icon is visible, so this update offer can be dismissed.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.img_close).getVisibility());

        clickAndIdle(dialog.findViewById(R.id.btn_update));
        Intent[] install = new Intent[1];
        // Waits for the download to end in an install intent; the assignment inside the lambda
        // keeps it for the checks.
        AppTestSupport.waitUntil(() -> (install[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package file is handed over through the app's file provider.
        assertEquals("com.meldavik.chwapp.fileprovider", install[0].getData().getAuthority());
    }

    @Test
    public void effectiveTimeSettingsAreStored() throws Exception {
        start();
        AppTestSupport.waitUntil(() -> AppCookie.getStringValue("insurePrice") != null);
        // The insure price is read back as a float.
        assertEquals(80.0f, AppCookie.getFloatValue("insurePrice", 0f), 0.001f);
        // the pay windows (ms) that the order lists count down
        assertEquals("1800000", AppCookie.getStringValue("actRent"));
        assertEquals("1800000", AppCookie.getStringValue("actTour"));
        assertEquals("1800000", AppCookie.getStringValue("actMember"));
    }

    @Test
    public void preRentDaysAreStored() throws Exception {
        start();
        // -1 as the default marks the value as not stored yet.
        AppTestSupport.waitUntil(() -> AppCookie.getIntValue("key_prerent_days", -1) != -1);
        assertEquals(3, AppCookie.getIntValue("key_prerent_days", -1));
    }

    @Test
    public void promotionPopupClickIsRecordedAndOpensThePage() throws Exception {
        // Logs in with today's date as the token time.
        User user = logIn(DateUtils.getCurDate());
        // Notes already present are counted so only those added by this run are looked at.
        int notesBefore = server.state().behaviorNotes().size();
        start();
        AppTestSupport.waitUntil(() -> shown(PromotionDialog.class) != null);
        PromotionDialog dialog = shown(PromotionDialog.class);

        // The click goes to the image's parent view, which handles the tap.
        clickAndIdle((View) dialog.findViewById(R.id.img_bg).getParent());
        assertFalse(dialog.isShowing());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://backend.example/h5/view/newPeople.html", web.getStringExtra("url"));
        assertEquals("新人礼包", web.getStringExtra("title"));

        // Popup 1 must be recorded as seen by this user.
        AppTestSupport.waitUntil(() -> server.state().popupsSeenBy(user.id).contains(1));
        StringBuilder kinds = new StringBuilder();
        AppTestSupport.waitUntil(() -> {
            kinds.setLength(0);
            // The note list is read under the state's lock so it does not change while being
            // iterated.
            synchronized (server.state()) {
                for (Map<String, Object> note : server.state().behaviorNotes().subList(notesBefore, server.state().behaviorNotes().size())) {
                    if ("1".equals(note.get("typeId"))) {
                        kinds.append(note.get("type"));
                    }
                }
            }
            // Needs a note of type 0 and one of type 1, both with typeId "1".
            return kinds.indexOf("0") >= 0 && kinds.indexOf("1") >= 0;
        });
    }

    @Test
    public void oldTokenIsRefreshed() throws Exception {
        // A token time seven days back; the last factor is a long, so the milliseconds are
        // computed without int overflow.
        String weekAgo = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 7 * 24 * 3600 * 1000L));
        User user = logIn(weekAgo);
        String old = OkGoUtil.getToken();
        start();
        // The main screen replaces the old token on its own.
        AppTestSupport.waitUntil(() -> !old.equals(OkGoUtil.getToken()));
        String fresh = OkGoUtil.getToken();
        assertEquals(DateUtils.getCurDate(), OkGoUtil.getTime());
        assertEquals(fresh, Cookie.getStringValue(app, "token"));
        assertEquals(DateUtils.getCurDate(), Cookie.getStringValue(app, "tokentime"));
        // The fresh token is known to the server and belongs to this user.
        assertEquals(user.id, server.state().tokens.get(fresh).userId);
    }

    @Test
    public void inviteCodeOnTheClipboardShowsTheInviter() throws Exception {
        // The inviter is created with a null password; only its code and nickname are used.
        User inviter = server.addUser("1371002" + String.format("%04d", phones++), null);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The inviter's code sits between the two markers in otherwise fixed share text.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "复制打开滴房车⇥20260101120000" + inviter.code + "⇤一起出发"));
        start();
        AppTestSupport.waitUntil(() -> shown(ConferenceEventDialog.class) != null);
        ConferenceEventDialog dialog = shown(ConferenceEventDialog.class);
        assertEquals("#" + inviter.nickname + "#邀请一起参加", ((TextView) dialog.findViewById(R.id.tv_name)).getText().toString());
        // The code from the clipboard is kept in AppCookie.
        assertEquals(inviter.code, AppCookie.getStringValue("code"));
        // After reading, the app leaves the clipboard empty.
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // No promotion popup is showing alongside the invite dialog.
        assertNull(shown(PromotionDialog.class));

        clickAndIdle(dialog.findViewById(R.id.tv_item_check));
        assertFalse(dialog.isShowing());
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(ApiConfig.HTTP_URL_NEWYEAR_INDEX, web.getStringExtra("url"));
        assertEquals("发布会", web.getStringExtra("title"));
    }

    @Test
    public void loggedInUserGetsImTokenAndPassword() throws Exception {
        User user = logIn(DateUtils.getCurDate());
        start();
        // Waits until main reports its service bound before reading the IM settings.
        AppTestSupport.waitUntil(() -> main.isBindService());
        assertEquals(user.imPassword, ImSetting.getUserPassword());
        assertEquals(user.imToken, ImSetting.getImToken());
        assertEquals(user.imUserId, ImSetting.getUserId());
        assertEquals(user.username, ImSetting.getUserName());
        // At least one service connection has been bound.
        assertFalse(shadowOf(app).getBoundServiceConnections().isEmpty());
    }
}
