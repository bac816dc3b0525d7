/*
 * Tests two calendar screens: the rental calendar that a web page asks for through its JavaScript
 * bridge, and the per-vehicle availability calendar opened by route. The helpers lay out the day
 * grid at a fixed size, scroll each position into view to find the cells that take a click, and
 * then tap cells and the OK button. The first test relies on the main screen loading the pre-rent
 * setting, which limits the rental calendar to three days, and follows the chosen range back into
 * the page's callback. The second test seeds a rental of vehicle 3 on the third day from now and
 * checks that this day is left out and that a range across it is refused.
 */
package com.rv.plugin.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fendelia.rv.MainActivity;
import com.fenvolia.wrapper.base.CommonWebActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.AppCookie;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.User;

/** The rental calendars: days offered by the stand-in's settings, the checks, the answer to the asking screen. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {

    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    /**
     * Calendar.add rolls over months and years, so day(1) on a month's last day gives the next
     * month's first; the US locale keeps the digits ASCII in the yyyy-MM-dd text.
     */
    public static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** The grid's cell at the position, scrolled into view (the grid runs over months). */
    static View cell(Activity calendar, int position) {
        // The grid spans several months, so only the rows around the scrolled position have view
        // holders.
        RecyclerView grid = calendar.findViewById(R.id.rv_listview);
        // The view holder for the position exists only once the grid has been measured and laid
        // out after the scroll, so these steps must come before the lookup.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 900);
        // Returns the cell's ll_box view, which may be null for items that lack one; choosableDays
        // skips those.
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.ll_box);
    }

    /** The positions of the days that take a click. */
    public static List<Integer> choosableDays(Activity calendar) {
        List<Integer> days = new ArrayList<>();
        // Every adapter position is visited in order and scrolled into view, so the returned list
        // is sorted; for example, with positions 0 to 40 and listeners only on 12, 13 and 14, it
        // returns [12, 13, 14].
        int count = ((RecyclerView) calendar.findViewById(R.id.rv_listview)).getAdapter().getItemCount();
        for (int i = 0; i < count; i++) {
            View cell = cell(calendar, i);
            // Only cells with a click listener count as choosable; any other item in the grid is
            // left out.
            if (cell != null && cell.hasOnClickListeners()) {
                days.add(i);
            }
        }
        return days;
    }

    public static void pick(Activity calendar, int position) {
        // The first pick sets the pick-up day and the second the return day; picking the same
        // position twice gives an equal pick-up and return time.
        cell(calendar, position).performClick();
    }

    public static void ok(Activity calendar) {
        calendar.findViewById(R.id.tv_ok).performClick();
        // Idling lets posted work run, such as the toast or the finishing of the screen with its
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rentalDaysFromTheSettingsGoBackToThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Location permissions are granted before the main screen is set up.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // the main screen reads the pre-rent days (config 999) from the stand-in at start
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup();
        // The stored pre-rent day count defaults to 30 when unset; the wait ends when the main
        // screen has stored 3, the value that limits the calendar to three choosable days below.
        AppTestSupport.waitUntil(() -> AppCookie.getIntValue("key_prerent_days", 30) == 3);
        // The main screen is needed only to load that setting, so it is closed before the web page
        // opens.
        main.pause().stop().destroy();

        CommonWebActivity web = Robolectric.buildActivity(CommonWebActivity.class,
                CommonWebActivity.getIntent(app, "https://chwplatform.meldavik.com/h5/view/rent.html", "租车")).setup().get();
        WebView page = web.findViewById(com.fenvolia.wrapper.R.id.webView);
        // Gets the object registered as AndroidJs on the web view and calls selectDate by
        // reflection, as the page's script would, with pick-up tomorrow at 10:30 and return the
        // day after at 10:30.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidJs");
        Method selectDate = bridge.getClass().getMethod("selectDate", String.class);
        selectDate.invoke(bridge, "{\"cmd\":\"selectDate\",\"data\":{\"begDate\":\"" + day(1) + " 10:30\",\"endDate\":\""
                + day(2) + " 10:30\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The bridge starts the calendar for a result; the same intent is later used to hand the
        // result back to the web screen.
        ShadowActivity.IntentForResult asked = shadowOf(web).getNextStartedActivityForResult();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class, asked.intent).setup().get();
        // The pick-up time is taken from the time part of begDate.
        assertEquals("10:30", ((TextView) calendar.findViewById(R.id.tv_get_time)).getText().toString());

        List<Integer> days = choosableDays(calendar);
        assertEquals(3, days.size());          // today and the next two days
        // Picking the same day twice makes pick-up and return equal, so OK is refused with a toast
        // and the calendar stays open.
        pick(calendar, days.get(1));
        pick(calendar, days.get(1));
        ok(calendar);
        assertTrue(ShadowToast.showedToast("还车时刻要大于取车时刻！"));
        assertTrue(!calendar.isFinishing());

        pick(calendar, days.get(1));
        pick(calendar, days.get(2));
        ViewGroup returnTimes = (ViewGroup) ((ViewGroup) calendar.findViewById(R.id.wheelView_right)).getChildAt(0);
        returnTimes.getChildAt(1 + 20).performClick();            // offset row, then 18:30
        assertEquals("18:30", ((TextView) calendar.findViewById(R.id.tv_out_time)).getText().toString());
        ok(calendar);
        // With a valid range, OK finishes with result code 200 and the chosen begin and end as
        // extras.
        assertEquals(200, shadowOf(calendar).getResultCode());
        Intent result = shadowOf(calendar).getResultIntent();
        assertEquals(day(1) + " 10:30", result.getStringExtra("begDate"));
        assertEquals(day(2) + " 18:30", result.getStringExtra("endDate"));

        // Handing the result back to the web screen makes it evaluate a JavaScript callback that
        // carries the selectDate command and the new endDate.
        shadowOf(web).receiveResult(asked.intent, 200, result);
        shadowOf(Looper.getMainLooper()).idle();
        String callback = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(callback, callback.startsWith("JavaScript:callback('{\"cmd\":\"selectDate\""));
        assertTrue(callback, callback.contains("\"endDate\":\"" + day(2) + " 18:30\""));
    }

    @Test
    public void vehicleDaysComeFromTheStandIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // vehicle 3 is rented on the third day from now (an order made earlier by someone else)
        BackendServer server = AppTestSupport.backend();
        // The order is created and filled while the state's lock is held, so no code that
        // synchronizes on the state sees it half built.
        synchronized (server.state()) {
            User other = server.state().userByPhone("13912000009");
            // The phone is registered only when no user has it yet, so a user already added by an
            // earlier test is reused.
            Orders.Order rental = server.state().orders.create(other == null ? server.addUser("13912000009", null) : other,
                    Orders.RENTAL, "欧洲款拖挂房车");
            rental.detail.addProperty("vehicleId", "3");
            // The rental starts 36,000,000 ms (10 hours) and ends 72,000,000 ms (20 hours) after
            // midnight of the third day from now, in the default time zone that SimpleDateFormat
            // parses in.
            rental.detail.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day(3)).getTime() + 36000000L);
            rental.detail.addProperty("endTime", new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day(3)).getTime() + 72000000L);
        }
        String beg = day(1) + " 10:30";
        String end = day(5) + " 10:30";
        // Navigating by route path through the application starts the availability calendar; after
        // idling, its intent is taken from the started activities and the screen is built from it.
        ARouter.getInstance().build("/plugin/calendar/CalendarAvailableActivity")
                .withString("begDate", beg).withString("endDate", end).withString("id", "3").navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        CalendarAvailableActivity calendar = Robolectric.buildActivity(CalendarAvailableActivity.class, intent).setup().get();
        // The grid's adapter is set once the backend's answer arrives, so the cells are not read
        // before then.
        AppTestSupport.waitUntil(() -> ((RecyclerView) calendar.findViewById(R.id.rv_listview)).getAdapter() != null);
        List<Integer> days = choosableDays(calendar);
        // Of days 1 to 5, the rented day 3 is dropped, so positions 0 to 3 are days 1, 2, 4 and 5.
        assertEquals(4, days.size());          // the rented day is not offered
        // Days 1 to 5 include the rented day, so this range is refused with a toast.
        pick(calendar, days.get(0));
        pick(calendar, days.get(3));
        ok(calendar);
        assertTrue(ShadowToast.showedToast("取车-还车中间包含无效日期"));
        // Days 1 to 2 avoid the rental; the result code is 108 and the times keep the 10:30 that
        // was asked for.
        pick(calendar, days.get(0));
        pick(calendar, days.get(1));
        ok(calendar);
        assertEquals(108, shadowOf(calendar).getResultCode());
        assertEquals(day(1) + " 10:30", shadowOf(calendar).getResultIntent().getStringExtra("begDate"));
        assertEquals(day(2) + " 10:30", shadowOf(calendar).getResultIntent().getStringExtra("endDate"));
    }
}
