/*
 * Checks the tourism tab inside the main screen: the activity list page its WebView loads, the
 * login gate on its publish button, and the create page with its JavaScript bridge. The static js
 * helper calls the object registered on a WebView as "AndroidJs" by reflection, the way page
 * script would. ToursTest reuses it, and this test reuses ToursTest's click and next helpers,
 * which drain the main looper and consume started intents.
 */
package com.rv.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendelia.rv.MainActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.tourism.other.TravelCreateActivity;
import com.selvonix.okgo.OkGoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Method;

import rvbackend.BackendServer;

/** The tourism tab: its activity page and bridge, and "publish" opening the create page after login. */
@RunWith(RobolectricTestRunner.class)
public class TourismTabTest {

    /**
     * Picks the first public method whose name and parameter count match the arguments, and
     * returns its result; if no such method exists, it fails with an AssertionError that names the
     * method.
     */
    static Object js(WebView page, String name, Object... args) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidJs");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    @Test
    public void publishNeedsLoginThenOpensTheCreatePage() throws Exception {
        // This test fetches the backend itself, since it needs it only to resolve the token at the
        // end.
        BackendServer server = AppTestSupport.backend();
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before the main screen is built.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() takes the main activity through create, start and resume, so the tab views
        // exist.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup();
        MainActivity main = controller.get();
        ToursTest.click(main.findViewById(com.fendelia.rv.R.id.rl_travel));
        WebView tab = main.findViewById(R.id.webView);
        assertEquals("https://chwplatform.meldavik.com/h5/view/activity/activity_list.html", shadowOf(tab).getLastLoadedUrl());
        // Earlier starts are cleared so that the next started activity seen is the one caused by
        // publish.
        shadowOf(app).clearNextStartedActivities();

        ToursTest.click(main.findViewById(R.id.iv_fabu));
        // Before login, publish starts the login screen instead of the create page.
        assertEquals(LoginRvActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.logIn("13912000002");
        // After login, the tab's bridge returns the new token.
        assertEquals(OkGoUtil.getToken(), js(tab, "getToken", "tologin"));

        ToursTest.click(main.findViewById(R.id.iv_fabu));
        // The second publish tap, made after login, opens the create page; next() builds it from
        // the intent that started it.
        TravelCreateActivity create = ToursTest.next(TravelCreateActivity.class);
        WebView page = create.findViewById(com.fenvolia.wrapper.R.id.webView);
        assertEquals("https://travel.example/h5/view/activity/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("发布活动", ((TextView) create.findViewById(com.fenvolia.wrapper.R.id.tv_title)).getText().toString());
        String token = (String) js(page, "getToken", "tologin");
        // The token from the create page's bridge resolves, through the backend's token table, to
        // the user who logged in.
        assertEquals("13912000002", server.state().users.get(server.state().tokens.get(token).userId).username);
        js(page, "finishView");
        // finishView sets result code 1004 and then finishes the create page.
        assertEquals(1004, shadowOf(create).getResultCode());
        assertTrue(create.isFinishing());
        // Tears the main activity down, since this class does not run MineScreens.close.
        controller.pause().stop().destroy();
    }
}
