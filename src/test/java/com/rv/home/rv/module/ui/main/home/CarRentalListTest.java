/*
 * Drives the vehicle list screen, an H5 page in a WebView, and the bridge between it and native
 * screens. open() builds the OrderDataBean that the rental landing's confirm would pass: three
 * days with pick-up and return at store 1. Each native change is pushed back to the page and read
 * as the last evaluated JavaScript: the filter dialog, a calendar result, a store pick. The second
 * test feeds page calls in and checks which activity each one starts; renting needs a login first.
 */
package com.rv.home.rv.module.ui.main.home;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvolia.wrapper.bean.CarDetailModule;
import com.fenvolia.wrapper.bean.CarOrderModule;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.bean.OrderDataBean;
import com.rv.component.utils.DateUtils;
import com.rv.plugin.calendar.CalendarAvailableActivity;
import com.rv.plugin.calendar.CalendarTest;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** The vehicle list page (H5) and its bridge: filters, calendar price, dates and store, and the page's calls. */
@RunWith(RobolectricTestRunner.class)
public class CarRentalListTest {

    /**
     * Only makes sure the backend is running.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    /** As the rental landing's confirm (HomePresenter.sendData) opens it. */
    private static CarRentalListActivity open() {
        // The day count 3 matches the times set below, 2030-05-01 09:30 to 2030-05-04 09:30; both
        // stores are id 1 in city 530100.
        OrderDataBean bean = new OrderDataBean();
        bean.setDayNum(3);
        bean.setStartCity(530100);
        bean.setStartCityName("昆明市");
        bean.setEndCityName("昆明市");
        bean.setStartCompanyId(1);
        bean.setEndCompanyId(1);
        bean.setStartAddr("昆明官渡店");
        bean.setEndAddr("昆明官渡店");
        bean.setStartTime(DateUtils.StringToTimeMillis2("2030-05-01 09:30"));
        bean.setEndTime(DateUtils.StringToTimeMillis2("2030-05-04 09:30"));
        bean.setGoodsType(1);
        Application app = RuntimeEnvironment.getApplication();
        // getIntent also takes the position 25.03, 102.71, a false flag, the same dates as strings
        // and a final 1.
        return HomeTestSupport.start(CarRentalListActivity.class, CarRentalListActivity.getIntent(app, 25.03, 102.71,
                false, bean, "2030-05-01 09:30", "2030-05-04 09:30", 1));
    }

    /**
     * Idles the main looper so queued evaluations run; returns null if nothing has been evaluated
     * yet.
     */
    private static String lastJs(WebView web) {
        ShadowLooper.idleMainLooper();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @After
    public void closeScreens() {
        HomeTestSupport.closeAll();
    }

    @Test
    public void filtersPriceDatesAndStoreFeedThePage() throws Exception {
        CarRentalListActivity screen = open();
        WebView web = screen.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/view/vehicle/vehicleRVList.html"));
        // The page's initComplete call makes the app send vehicleRVList with the start city and
        // store id from the bean.
        HomeTestSupport.js(web, "initComplete");
        String init = lastJs(web);
        assertTrue(init, init.contains("\"cmd\":\"vehicleRVList\"") && init.contains("\"startCompanyCity\":\"昆明市\"")
                && init.contains("\"startCompanyId\":1"));

        // filters from the attribute list: C型房车 and 4-6人
        waitUntil(() -> {
            HomeTestSupport.click(screen.findViewById(R.id.ll_item_filter));
            return HomeTestSupport.dialogWith(R.id.tv_ok) != null;
        });
        Dialog filter = HomeTestSupport.dialogWith(R.id.tv_ok);
        RecyclerView attributes = filter.findViewById(R.id.recyclerView);
        List<String> names = HomeTestSupport.texts(attributes);
        // Row 0 is the "车型" heading; rows are found by their text, not fixed positions.
        assertEquals("车型", names.get(0));
        HomeTestSupport.clickRow(attributes, names.indexOf("C型房车"));
        HomeTestSupport.clickRow(attributes, names.indexOf("4-6人"));
        HomeTestSupport.click(filter.findViewById(R.id.tv_ok));
        String filtered = lastJs(web);
        // Choosing C型房车 and 4-6人 then confirming must send againCarRentailList with catasStr
        // "101,202", in the order picked.
        assertTrue(filtered, filtered.contains("\"cmd\":\"againCarRentailList\"") && filtered.contains("\"catasStr\":\"101,202\""));

        // the page asks for one vehicle's calendar price
        HomeTestSupport.js(web, "showOnePrice", 1);
        // showOnePrice for vehicle 1 opens a price dialog; its list must show ¥880 exactly four
        // times.
        waitUntil(() -> HomeTestSupport.dialogWith(R.id.rv_content) != null);
        List<String> prices = HomeTestSupport.texts(HomeTestSupport.dialogWith(R.id.rv_content).findViewById(R.id.rv_content));
        assertEquals(4, prices.stream().filter("¥880"::equals).count());

        // other dates from the calendar
        HomeTestSupport.click(screen.findViewById(R.id.ll_item_select_date));
        // The calendar result with code 200 runs from 2030-06-01 10:30 to 2030-06-03 10:30, so the
        // day label reads 2天 and the page gets the new start in millis.
        Intent calendar = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(calendar, 200, new Intent()
                .putExtra("begDate", "2030-06-01 10:30").putExtra("endDate", "2030-06-03 10:30"));
        assertEquals("2天", ((TextView) screen.findViewById(R.id.tv_home_day)).getText().toString());
        assertTrue(lastJs(web).contains("\"startDateTamp\":" + DateUtils.StringToTimeMillis2("2030-06-01 10:30")));

        // another store
        HomeTestSupport.click(screen.findViewById(R.id.tv_get_address));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectShopActivity.class.getName(), pick.getComponent().getClassName());
        // A result with type 1 is the pick-up store: its label and startCompanyId both become
        // store 4.
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("type", 1)
                .putExtra("company", "昆明滇池店").putExtra("company_id", 4).putExtra("location", "昆明市").putExtra("id", 530100));
        assertEquals("昆明滇池店", ((TextView) screen.findViewById(R.id.tv_get_address)).getText().toString());
        assertTrue(lastJs(web).contains("\"startCompanyId\":4"));

        // another return store: the pick-up store stays
        HomeTestSupport.click(screen.findViewById(R.id.tv_out_address));
        pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Type 2 changes only the return store, so the pick-up label stays on store 4 and the page
        // gets start 4 and end 1.
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("type", 2)
                .putExtra("company", "昆明官渡店").putExtra("company_id", 1).putExtra("location", "昆明市").putExtra("id", 530100));
        assertEquals("昆明官渡店", ((TextView) screen.findViewById(R.id.tv_out_address)).getText().toString());
        assertEquals("昆明滇池店", ((TextView) screen.findViewById(R.id.tv_get_address)).getText().toString());
        String stores = lastJs(web);
        assertTrue(stores, stores.contains("\"startCompanyId\":4") && stores.contains("\"endCompanyId\":1"));
    }

    @Test
    public void thePagesCallsOpenTheirScreens() throws Exception {
        CarRentalListActivity screen = open();
        WebView web = screen.findViewById(R.id.webView);
        Application app = RuntimeEnvironment.getApplication();
        // The rent payload names vehicle 2, timestamps 1 and 2 and store 2; only the vehicle id is
        // checked in the confirm bean.
        String rent = "{\"cmd\":\"rentCars\",\"data\":{\"vehicleId\":\"2\",\"startDateTamp\":1,\"endDateTamp\":2,"
                + "\"startCompanyId\":2,\"endCompanyId\":2}}";
        // renting needs a login first
        HomeTestSupport.js(web, "rentCars", rent);
        // Before logIn the same call opens the login screen; afterwards it opens
        // ConfirmOrderActivity.
        assertEquals(LoginRvActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        AppTestSupport.logIn("13910000002");
        HomeTestSupport.js(web, "rentCars", rent);
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        assertEquals("2", ((CarOrderModule) confirm.getSerializableExtra("bean")).getVehicleId());

        // vehicleDetail sends only a vehicle id; the detail bean's start time and address come
        // from the list's own bean set in open().
        HomeTestSupport.js(web, "vehicleDetail", "{\"cmd\":\"vehicleDetail\",\"data\":{\"vehicleId\":\"3\"}}");
        CarDetailModule detail = (CarDetailModule) shadowOf(app).getNextStartedActivity().getSerializableExtra("carDetail");
        assertEquals("3", detail.getVehicleId());
        assertEquals(DateUtils.StringToTimeMillis2("2030-05-01 09:30"), detail.getStartDateTamp());
        assertEquals("昆明官渡店", detail.getStartAddr());

        // the vehicle's available dates from its calendar (vehicle 2: no test rents it), then its detail with the chosen dates
        HomeTestSupport.js(web, "availableTime", "{\"cmd\":\"availableTime\",\"data\":{\"vehicleId\":\"2\","
                + "\"toLiftMustAfterDate\":\"" + CalendarTest.day(1) + " 09:30\",\"toReturnMustBeforeDate\":\""
                + CalendarTest.day(5) + " 09:30\"}}");
        // Idles the main looper so the calendar start from availableTime is recorded before it is
        // read.
        ShadowLooper.idleMainLooper();
        Intent available = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.rv.plugin.calendar.CalendarAvailableActivity", available.getComponent().getClassName());
        // The calendar is started from that intent and polled until its list has an adapter; its
        // result is later handed back with its own code and intent.
        CalendarAvailableActivity calendar = HomeTestSupport.start(CalendarAvailableActivity.class, available);
        waitUntil(() -> ((RecyclerView) calendar.findViewById(R.id.rv_listview)).getAdapter() != null);
        List<Integer> days = CalendarTest.choosableDays(calendar);
        // The first two choosable days between CalendarTest.day(1) and day(5) become begin and
        // end, so at least two are needed.
        assertTrue(days.toString(), days.size() >= 2);
        CalendarTest.pick(calendar, days.get(0));
        CalendarTest.pick(calendar, days.get(1));
        CalendarTest.ok(calendar);
        shadowOf(screen).receiveResult(available, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        // The list then opens the detail for vehicle 2 with its end date parsed from the
        // calendar's endDate string.
        detail = (CarDetailModule) shadowOf(app).getNextStartedActivity().getSerializableExtra("carDetail");
        assertEquals("2", detail.getVehicleId());
        assertEquals(DateUtils.StringToTimeMillis2(shadowOf(calendar).getResultIntent().getStringExtra("endDate")),
                detail.getEndDateTamp());

        // ShowShop, sent with no payload, opens ShopShowActivity; shuntingApply with a model and
        // store opens ApplicantActivity.
        HomeTestSupport.js(web, "ShowShop");
        assertEquals(ShopShowActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        HomeTestSupport.js(web, "shuntingApply", "{\"cmd\":\"shuntingApply\",\"data\":{\"modalId\":1,\"startCompanyId\":1}}");
        assertEquals(ApplicantActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
