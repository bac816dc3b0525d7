/*
 * Drives the vehicle detail screen, an H5 page in a WebView, through its JavaScript bridge.
 * HomeTestSupport.js delivers a page call, and the app's reply is read back as the last JavaScript
 * evaluated on the WebView, so each step waits for a reply naming its cmd. The single test runs in
 * a fixed order. It loads by id, shares, and makes a booking tap that first demands login. It then
 * tests favourites against the backend's record, books through the calendar to the order confirm
 * screen, and opens the VR page.
 */
package com.rv.home.rv.module.ui.main.home;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.fenvolia.wrapper.bean.CarOrderModule;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.DateUtils;
import com.rv.home.R;
import com.rv.home.rv.module.ui.login.LoginRvActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import rvbackend.BackendServer;
import rvbackend.User;

/** Vehicle detail (H5): opened by id, the page gets the vehicle and its store; share; favourite; book after login and dates. */
@RunWith(RobolectricTestRunner.class)
public class CarDetailTest {

    /**
     * Only makes sure the backend is running; favourites fetches it again when it reads state.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    @After
    public void closeScreens() {
        // Closes the screens opened through HomeTestSupport after each test.
        HomeTestSupport.closeAll();
    }

    /**
     * Idles the main looper first so replies queued on it are evaluated; String.valueOf turns a
     * missing script into "null", so contains checks never meet null.
     */
    private static String lastJs(WebView web) {
        ShadowLooper.idleMainLooper();
        return String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
    }

    /**
     * Counts the user's favourites in the backend while holding the state lock.
     */
    private static int favourites(User user) throws Exception {
        BackendServer server = AppTestSupport.backend();
        synchronized (server.state()) {
            return server.state().mine.favouritesOf(user.id).size();
        }
    }

    @Test
    public void detailSharesAndBooksAfterLoginAndDates() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as a banner opens it: the vehicle id only
        CarDetailActivity screen = HomeTestSupport.start(CarDetailActivity.class, CarDetailActivity.getIntent(app, "2"));
        WebView web = screen.findViewById(R.id.webView);
        // Opened with the id "2" only, as from a banner; the page URL carries v=2 and the reply to
        // the page carries store id 2.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/view/vehicle/vehicleDetail.html?v=2"));
        waitUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("\"cmd\":\"vehicleDetail\""));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"manageCompanyId\":2"));

        // share: the page hands its share data, the board offers WeChat (not installed here) and the link
        HomeTestSupport.js(web, "initShareData", "{\"cmd\":\"initShareData\",\"data\":{\"url\":\"https://backend.example/h5/view/vehicle/vehicleDetail.html?v=2\","
                + "\"name\":\"依维柯 B型房车\",\"content\":\"2-3人\",\"logo\":\"\",\"price\":\"680\"}}");
        // The share board's first item is WeChat, which is not installed here, so it only toasts.
        HomeTestSupport.click(screen.findViewById(R.id.iv_share));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(0);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        HomeTestSupport.click(screen.findViewById(R.id.iv_share));
        board = ShadowAlertDialog.getLatestAlertDialog();
        // The last item is picked by the adapter's count, so the test does not depend on how many
        // platforms are listed; it copies the link with shareType=app appended.
        shadowOf(board).clickOnItem(board.getListView().getAdapter().getCount() - 1);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("vehicleDetail.html?v=2&shareType=app"));

        // book: login first
        HomeTestSupport.click(screen.findViewById(R.id.tv_scheduled_camp));
        // Without a login, booking opens the login screen; logIn then signs the user in directly.
        assertEquals(LoginRvActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        User user = AppTestSupport.logIn("13910000003");
        // favourite: read, add, read back, remove
        String item = "{\"cmd\":\"existCollect\",\"data\":{\"id\":\"2\",\"type\":1}}";
        HomeTestSupport.js(web, "existCollect", item);
        waitUntil(() -> lastJs(web).contains("\"cmd\":\"existCollect\"") && lastJs(web).contains("\"status\":\"0\""));
        HomeTestSupport.js(web, "addCollect", item.replace("existCollect", "addCollect"));
        waitUntil(() -> lastJs(web).contains("\"cmd\":\"addCollect\""));
        // Each add and cancel must change the backend's count for this user, 1 then 0.
        assertEquals(1, favourites(user));
        HomeTestSupport.js(web, "existCollect", item);
        waitUntil(() -> lastJs(web).contains("\"cmd\":\"existCollect\"") && lastJs(web).contains("\"status\":\"1\""));
        HomeTestSupport.js(web, "cancelCollect", item.replace("existCollect", "cancelCollect"));
        waitUntil(() -> lastJs(web).contains("\"cmd\":\"cancelCollect\""));
        assertEquals(0, favourites(user));

        // then the vehicle's available dates
        HomeTestSupport.click(screen.findViewById(R.id.tv_scheduled_camp));
        // Logged in, booking starts the calendar for a result with the vehicle id.
        Intent dates = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.rv.plugin.calendar.CalendarAvailableActivity", dates.getComponent().getClassName());
        assertEquals("2", dates.getStringExtra("id"));
        // The result uses code 108 with begin and end strings; the screen then starts
        // ConfirmOrderActivity.
        shadowOf(screen).receiveResult(dates, 108, new Intent()
                .putExtra("begDate", "2030-07-01 09:30").putExtra("endDate", "2030-07-03 09:30"));
        // then the confirm screen with the vehicle, its store and the dates
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The order bean holds vehicle 2, start store 2 taken from the detail reply, and the end
        // date as DateUtils.StringToTimeMillis2 gives it.
        CarOrderModule order = (CarOrderModule) confirm.getSerializableExtra("bean");
        assertEquals("2", order.getVehicleId());
        assertEquals(2, order.getStartCompanyId());
        assertEquals(DateUtils.StringToTimeMillis2("2030-07-03 09:30"), order.getEndDateTamp());

        // the VR page
        HomeTestSupport.js(web, "toVR", "{\"cmd\":\"toVR\",\"data\":{\"url\":\"https://backend.example/h5/view/vrShow.html?v=2\",\"title\":\"VR看车\"}}");
        // toVR opens CarVRActivity; the looper is idled before reading the URL its WebView loaded.
        CarVRActivity vr = HomeTestSupport.startNext(CarVRActivity.class);
        ShadowLooper.idleMainLooper();
        assertEquals("https://backend.example/h5/view/vrShow.html?v=2", shadowOf((WebView) vr.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
