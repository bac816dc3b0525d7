/*
 * Robolectric tests for the rental landing screen, opened through ARouter with a goodsType extra,
 * against a backend started once for the class. The first test fakes a location, waits for the
 * first page of stores, vehicles, campsites and banner, then scrolls the stores to load the rest.
 * It goes on through a campsite click, the store check, a store picker round trip and calendar
 * dates, including a refused reversed range. It ends by reading the OrderDataBean handed to the
 * vehicle list. The second test checks another goodsType's title and the guide that its notice
 * link opens.
 */
package com.rv.home.rv.module.ui.main.home;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.OrderDataBean;
import com.selvonix.banner.Banner;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** Rental landing per vehicle type: stores with load-more, the store check, store, dates, then the vehicle list. */
@RunWith(RobolectricTestRunner.class)
public class CarTenancyTest {

    /**
     * Runs once before either test; every screen here gets its stores, vehicles, campsites, banner
     * and shops from this backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    @After
    public void closeScreens() {
        // Cleared after every test so a location set by one test cannot reach the next; the luxury
        // test never sets it.
        System.clearProperty("rv.location");
        HomeTestSupport.closeAll();
    }

    @Test
    public void pickStoreAndDatesThenOpenTheVehicleList() throws Exception {
        // Latitude, longitude and city name, set before the screen starts. The store picker later
        // lists this city's stores, and SelectShopActivity in the picker test is given the same
        // three values.
        System.setProperty("rv.location", "25.03,102.71,昆明市");
        Application app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted on the shadow application so the screen is not
        // refused location access.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // ARouter only queues the start on the application, so the looper is idled and startNext
        // builds the queued activity. goodsType 1 gives the title checked next; goodsType 4 in the
        // other test gives a different one.
        ARouter.getInstance().build("/main/home/CarTenancyActivity").withInt("goodsType", 1).navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        CarTenancyActivity screen = HomeTestSupport.startNext(CarTenancyActivity.class);
        assertEquals("租房车", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView stores = screen.findViewById(R.id.rv_enthusiast);
        RecyclerView vehicles = screen.findViewById(R.id.ry_home_hot_travel);
        RecyclerView camps = screen.findViewById(R.id.ry_home_camp);
        // The first page is complete only when all four counts match at once: 10 stores, 3
        // vehicles, 2 campsites and 2 banner items.
        waitUntil(() -> HomeTestSupport.rows(stores) == 10 && HomeTestSupport.rows(vehicles) == 3
                && HomeTestSupport.rows(camps) == 2 && ((Banner) screen.findViewById(R.id.home_banner)).getCount() == 2);
        // showing the end of the 10 stores loads the other 2 of the 12 (after the list's 200 ms delay)
        waitUntil(() -> {
            // Each poll moves the main looper clock 300 ms, more than the list's 200 ms delay, so
            // the deferred load-more can run before the text check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return HomeTestSupport.texts(stores).contains("北京朝阳店");
        });
        // 10 from the first page plus 2 from load-more.
        assertEquals(12, HomeTestSupport.rows(stores));
        List<String> shown = HomeTestSupport.texts(screen.findViewById(R.id.os_scrollview_home));
        assertTrue(shown.contains("上汽大通V90 C型房车"));
        assertTrue(shown.contains("洱海生态房车营地"));
        // Only the order is checked: the first store's text must come before the second's in the
        // scroll view's collected texts.
        assertTrue(shown.indexOf("昆明官渡店") < shown.indexOf("大理洱海店"));

        // the nearest campsite opens its detail at its place
        HomeTestSupport.clickRow(camps, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Intent camp = shadowOf(app).getNextStartedActivity();
        assertEquals("com.rv.camp.camp.CampDetailActivity", camp.getComponent().getClassName());
        // The campsite's latitude is a double extra, so it is compared with a 1e-6 tolerance.
        assertEquals(24.9602, camp.getDoubleExtra("latitude", 0), 1e-6);

        // the same-store switch on, no store chosen
        HomeTestSupport.click(screen.findViewById(R.id.iv_open_close));
        HomeTestSupport.click(screen.findViewById(R.id.tv_home_select_car));
        // With the switch on and no store picked, asking for vehicles stops at this toast and
        // starts nothing.
        assertEquals("请选择取还车门店", ShadowToast.getTextOfLatestToast());

        // the store picker lists the located city's stores; the choice comes back
        HomeTestSupport.click(screen.findViewById(R.id.tv_home_get_address));
        // The picker is started for a result, so the test builds it from the queued intent and
        // later hands the result back itself.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectShopActivity shops = HomeTestSupport.start(SelectShopActivity.class, pick);
        RecyclerView shopList = shops.findViewById(R.id.recyclerView);
        waitUntil(() -> HomeTestSupport.rows(shopList) == 4);
        assertTrue(HomeTestSupport.texts(shopList).contains("昆明滇池店"));
        HomeTestSupport.clickRow(shopList, 1);
        assertTrue(shops.isFinishing());
        // Feeding the picker's code and intent back through the same request intent is what
        // updates the landing's store label.
        shadowOf(screen).receiveResult(pick, shadowOf(shops).getResultCode(), shadowOf(shops).getResultIntent());
        String store = ((TextView) screen.findViewById(R.id.tv_home_get_address)).getText().toString();
        assertEquals("昆明滇池店(昆明市)", store);

        // dates from the calendar
        HomeTestSupport.click(screen.findViewById(R.id.ll_home_item_select_data));
        Intent calendar = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("com.rv.plugin.calendar.CalendarActivity", calendar.getComponent().getClassName());
        // The result code is 200, not RESULT_OK. 1 May 09:30 to 4 May 09:30 is 72 hours, so the
        // day field shows 3 followed by the rv_days text.
        shadowOf(screen).receiveResult(calendar, 200, new Intent()
                .putExtra("begDate", "2030-05-01 09:30").putExtra("endDate", "2030-05-04 09:30"));
        assertEquals("3" + screen.getString(R.string.rv_days), ((TextView) screen.findViewById(R.id.tv_home_day)).getText().toString());
        // a return before the pick-up is refused
        HomeTestSupport.click(screen.findViewById(R.id.ll_home_item_select_data));
        Intent back = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The reversed range is still taken into the screen. The refusal only comes at the vehicle
        // button, which shows rv_day_toast.
        shadowOf(screen).receiveResult(back, 200, new Intent()
                .putExtra("begDate", "2030-05-04 09:30").putExtra("endDate", "2030-05-01 09:30"));
        HomeTestSupport.click(screen.findViewById(R.id.tv_home_select_car));
        assertEquals(screen.getString(R.string.rv_day_toast), ShadowToast.getTextOfLatestToast());
        // The valid range is restored on the same request so the final vehicle button click can
        // get through.
        shadowOf(screen).receiveResult(back, 200, new Intent()
                .putExtra("begDate", "2030-05-01 09:30").putExtra("endDate", "2030-05-04 09:30"));

        HomeTestSupport.click(screen.findViewById(R.id.tv_home_select_car));
        // The vehicle list is started on the application, so it is read from the app's queue
        // rather than the activity's.
        Intent list = shadowOf(app).getNextStartedActivity();
        assertEquals(CarRentalListActivity.class.getName(), list.getComponent().getClassName());
        OrderDataBean order = (OrderDataBean) list.getSerializableExtra("bean");
        assertEquals(3, order.getDayNum());
        assertEquals("昆明滇池店", order.getStartAddr());
        assertEquals(4, order.getStartCompanyId());
        // The same-store switch is still on, so the return store id equals the pick-up id.
        assertEquals(4, order.getEndCompanyId());
        assertEquals(530100, order.getStartCity());
        // The pick-up time also travels as its own string extra, equal to the calendar's begDate.
        assertEquals("2030-05-01 09:30", list.getStringExtra("startTime"));
    }

    @Test
    public void luxuryCarRentalOpensAGuideOfAKnownNotice() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/main/home/CarTenancyActivity").withInt("goodsType", 4).navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        CarTenancyActivity screen = HomeTestSupport.startNext(CarTenancyActivity.class);
        assertEquals("租豪车", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // This test needs no location or permissions, since it only opens the guide from the
        // notice view.
        HomeTestSupport.click(screen.findViewById(R.id.tv_item_order_info));
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals("租车指南", guide.getStringExtra("title"));
        assertEquals("https://backend.example/h5/view/notice.html?type=1&shareType=app", guide.getStringExtra("url"));
    }
}
