package com.fendelia.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.fendelia.discovery.other.DetailPatActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.rv.module.ui.login.PwdLoginActivity;
import com.rv.home.rv.module.ui.main.home.StoreDetailActivity;
import com.rv.share.WebViewActivity;
import com.rv.tourism.other.TravelDetailsActivity;
import com.selvonix.okgo.OkGoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import rvbackend.BackendServer;
import rvbackend.User;

/** A deep link chwapp://...: WakeUpActivity hands the link's data to MainActivity, which binds the inviter and opens the screen t names. */
@RunWith(RobolectricTestRunner.class)
public class WakeUpDeepLinkTest {
    /**
     * Kept for the class so the test can add users and read back their inviterId.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the link as a browser does (VIEW, BROWSABLE) and returns the Intent WakeUpActivity sends to MainActivity. */
    private Intent follow(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest's intent filter routes
        // the link to WakeUpActivity before that activity is built directly.
        ResolveInfo target = app.getPackageManager().resolveActivity(view, 0);
        assertEquals(WakeUpActivity.class.getName(), target.activityInfo.name);
        Robolectric.buildActivity(WakeUpActivity.class, view).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes the intent from the queue, so opened() later reads only
        // what MainActivity starts.
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("webView", main.getStringExtra("to"));
        return main;
    }

    /**
     * Idles first so MainActivity's posted navigation has run, then asserts that the next queued
     * start targets screen.
     */
    private Intent opened(Class<?> screen) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void loggedIn_bindsInviterAndOpensEachTarget() throws Exception {
        // The splash asked for location before the main screen; the user agreed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // The inviter only needs an account and its code; the second user is the one who logs in
        // and gets bound.
        User inviter = server.addUser("13900002001", "pw2001");
        User user = server.addUser("13900002002", "pw2002");
        PwdLoginActivity login = Robolectric.buildActivity(PwdLoginActivity.class,
                PwdLoginActivity.getIntent(app, 0, "13900002002")).setup().get();
        ((EditText) login.findViewById(R.id.et_pwd)).setText("pw2002");
        login.findViewById(R.id.tv_login).performClick();
        // The login answer arrives asynchronously, so the test polls until OkGoUtil holds a token.
        AppTestSupport.waitUntil(() -> OkGoUtil.getToken() != null);
        // Drops what the login started so follow() reads WakeUpActivity's start first.
        shadowOf(app).clearNextStartedActivities();

        // t=2 opens TravelDetailsActivity with the link's id; code carries the inviter's code for
        // binding.
        Intent main = follow("chwapp://wakeup?code=" + inviter.code + "&t=2&id=31&title=x&url=");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals("31", opened(TravelDetailsActivity.class).getStringExtra("id"));
        // Binding goes through the server, so the test polls the user record until its inviterId
        // equals the inviter's id.
        AppTestSupport.waitUntil(() -> user.inviterId == inviter.id);

        // t=5 and t=6 open DetailPatActivity and StoreDetailActivity, each receiving the link's id
        // as a string extra.
        controller.newIntent(follow("chwapp://wakeup?t=5&id=42"));
        assertEquals("42", opened(DetailPatActivity.class).getStringExtra("id"));
        controller.newIntent(follow("chwapp://wakeup?t=6&id=7"));
        assertEquals("7", opened(StoreDetailActivity.class).getStringExtra("id"));
        // For t=4 the url and title arrive percent-encoded and reach WebViewActivity decoded.
        controller.newIntent(follow("chwapp://wakeup?t=4&url=https%3A%2F%2Fh5.example%2Fact%2F9&title=%E6%98%A5%E5%AD%A3"));
        Intent web = opened(WebViewActivity.class);
        assertEquals("https://h5.example/act/9", web.getStringExtra("url"));
        assertEquals("春季", web.getStringExtra("title"));

        ViewPager tabs = controller.get().findViewById(R.id.pager_view_fragment);
        controller.get().findViewById(R.id.rl_mine).performClick();
        assertEquals(3, tabs.getCurrentItem());
        // From the Mine tab (3), t=1 switches the pager back to page 0 and starts no other screen,
        // which the null read after idling confirms.
        controller.newIntent(follow("chwapp://wakeup?t=1"));
        assertEquals(0, tabs.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
