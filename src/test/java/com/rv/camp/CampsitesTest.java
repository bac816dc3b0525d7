/*
 * Exercises the campsite screens against the backend that AppTestSupport.backend starts: the list
 * reached from the rental landing, the detail page with its map link and share, keyword search,
 * and the map of all campsites. The helpers next, click, adapter and name turn Robolectric's
 * started-activity queue and the RecyclerView adapters into user steps. openList chains them from
 * an ARouter navigation to a list holding two campsites. The lists load asynchronously, so the
 * checks poll with waitUntil instead of asserting at once. Location permission is granted before
 * each test.
 */
package com.rv.camp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fendelia.rv.MainActivity;
import com.fenvolia.wrapper.util.GpsManager;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.camp.bean.CampListBean;
import com.rv.camp.camp.CampDetailActivity;
import com.rv.camp.camp.CampListActivity;
import com.rv.camp.camp.CampSearchActivity;
import com.rv.camp.camp.CampShopShowActivity;
import com.rv.component.utils.LocationRecord;
import com.rv.home.rv.module.ui.main.home.CarTenancyActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import rvbackend.User;

/** Campsites: the list from the rental landing, search, detail and the map of all campsites. */
@RunWith(RobolectricTestRunner.class)
public class CampsitesTest {

    /**
     * Runs once for the class, before any activity sends a request.
     */
    @BeforeClass
    public static void backend() throws Exception {
        AppTestSupport.backend();
    }

    @Before
    public void locationGranted() {
        // asked for at the splash (WelcomePresenter); here the user agreed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Takes the next queued started intent, which removes it from the queue, checks its target
     * class and builds that activity fully. If nothing was started, intent is null and
     * getComponent throws.
     */
    private static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A click as a user makes it: ButterKnife's listener takes one click per main-loop pass. */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // idle lets the click's listener take the next click, as the method comment requires;
        // without it a second click on the same screen would be dropped.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseQuickAdapter<?, ?> adapter(Activity screen, int id) {
        // The RecyclerView with that id must carry a BaseQuickAdapter, or the cast throws.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(id)).getAdapter();
    }

    private static String name(BaseQuickAdapter<?, ?> adapter, int i) {
        // Items are cast to CampListBean.DataBeanX.DataBean, so this only fits the campsite list
        // and search adapters.
        return ((CampListBean.DataBeanX.DataBean) adapter.getItem(i)).getName();
    }

    /** The campsite list, from the rental landing's "more" entry. */
    private static CampListActivity openList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The landing opens with goodsType 1 through its ARouter path. idle runs anything the
        // navigation left on the main looper before next reads the queue.
        ARouter.getInstance().build("/main/home/CarTenancyActivity").withInt("goodsType", 1).navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        CarTenancyActivity landing = next(CarTenancyActivity.class);
        click(landing, com.rv.home.R.id.tv_camp_more);
        CampListActivity list = next(CampListActivity.class);
        BaseQuickAdapter<?, ?> adapter = adapter(list, R.id.rv_content);
        // Returns only once the list request has filled the adapter with the two campsites the
        // tests expect.
        AppTestSupport.waitUntil(() -> adapter.getData().size() == 2);
        return list;
    }

    @Test
    public void listFromTheRentalLandingOpensTheDetail() throws Exception {
        // The user logs in first, so the share at the end can be credited to this user by
        // points(user).
        User user = AppTestSupport.logIn("13912000012");
        // the tourism tab locates once GPS comes on and keeps the place; the list sends it on
        Application app = RuntimeEnvironment.getApplication();
        LocationManager gps = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS starts off, so the tourism tab cannot get a fix until the test has set a place and
        // turned GPS on.
        shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // GpsManager keeps the Application it was first made with for the JVM; this test's is another
        Field gpsManager = GpsManager.class.getDeclaredField("instance");
        gpsManager.setAccessible(true);
        // Passing null as the receiver works because the field is static; the next use then builds
        // a fresh GpsManager.
        gpsManager.set(null, null);
        // Kept as a controller so the finally block can take MainActivity through the end of its
        // lifecycle.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup();
        try {
            click(main.get(), com.fendelia.rv.R.id.rl_travel);
            // The property holds latitude 25.03, longitude 102.71 and a city name. It is cleared
            // in finally so no later code reads it.
            System.setProperty("rv.location", "25.03,102.71,昆明市");
            shadowOf(gps).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            // The latitude reaching LocationRecord shows the fix was stored where the list reads
            // it.
            AppTestSupport.waitUntil(() -> LocationRecord.getLat(app) == 25.03);
        } finally {
            System.clearProperty("rv.location");
            // Runs whether or not the wait succeeded, so MainActivity is always taken down.
            main.pause().stop().destroy();
        }
        CampListActivity list = openList();
        BaseQuickAdapter<?, ?> adapter = adapter(list, R.id.rv_content);
        assertEquals("洱海生态房车营地", name(adapter, 0));
        assertEquals("滇池西岸露营地", name(adapter, 1));
        RecyclerView rv = list.findViewById(R.id.rv_content);
        rv.measure(0, 0);
        // The RecyclerView has no window here, so it is measured and laid out by hand at 720 by
        // 1280. This creates the row views that getChildAt reads.
        rv.layout(0, 0, 720, 1280);
        assertEquals("昆明", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_city)).getText().toString());

        // No touch reaches the list, so the adapter's item listener is called directly with row
        // 1's view and position. Row 1 is the second campsite, which appears as id 2 in the URL
        // checked below.
        adapter.getOnItemClickListener().onItemClick(adapter, rv.getChildAt(1), 1);
        shadowOf(Looper.getMainLooper()).idle();
        CampDetailActivity detail = next(CampDetailActivity.class);
        WebView page = detail.findViewById(com.rv.camp.R.id.webView);
        // The detail URL carries the chosen id and the stored fix, longitude 102.71 then latitude
        // 25.03, which shows the list passed the location on.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://rv-app.example/h5/view/campsiteDetail.html?id=2&longitude=102.71&latitude=25.03"));
        // the dial button works once the detail has come from the stand-in
        AppTestSupport.waitUntil(() -> {
            detail.findViewById(com.rv.camp.R.id.tv_scheduled_camp).performClick();
            Intent dial = shadowOf(detail).getNextStartedActivity();
            return dial != null && "tel:0871-61000002".equals(dial.getDataString());
        });
        // Fetches the bridge the page registered under AndroidJs and calls its showMap by
        // reflection, as page script would.
        Object bridge = shadowOf(page).getJavascriptInterface("AndroidJs");
        Method showMap = bridge.getClass().getMethod("showMap");
        showMap.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The map screen is matched by its class name as a string. Its extras carry the second
        // campsite's name, and the latitude is compared to within 1e-6.
        assertEquals("com.rv.home.rv.module.ui.main.home.CarDetailMapActivity", map.getComponent().getClassName());
        assertEquals("滇池西岸露营地", map.getStringExtra("name"));
        assertEquals(24.9602, map.getDoubleExtra("latitude", 0), 1e-6);

        // a share to WeChat (there and signed in) earns the SHARE points
        try {
            // The finally clears rv.umeng.wxsession, so the signed-in WeChat state does not
            // outlast this test even when the wait fails.
            AppTestSupport.weChatSignedIn("wx-open-camp");
            click(detail, com.rv.camp.R.id.rl_item_share);
            // Item 0 of the share dialog is the choice clicked here.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // Success needs both the toast and a total of 10 points for the user, and the points
            // arrive asynchronously.
            AppTestSupport.waitUntil(() -> ShadowToast.showedToast("分享成功") && AppTestSupport.points(user) == 10);
        } finally {
            System.clearProperty("rv.umeng.wxsession");
        }
    }

    @Test
    public void searchNeedsAKeywordAndFindsByIt() throws Exception {
        CampListActivity list = openList();
        // No idle is needed here because only next follows. On the search screen the same
        // tv_search id is the search button.
        list.findViewById(R.id.tv_search).performClick();
        CampSearchActivity search = next(CampSearchActivity.class);
        BaseQuickAdapter<?, ?> adapter = adapter(search, R.id.rv_content);
        EditText keyword = search.findViewById(R.id.et_search);

        click(search, R.id.tv_search);
        // With an empty keyword, only the prompt toast appears.
        assertTrue(ShadowToast.showedToast("请输入搜索内容"));

        // A word found in both names returns both rows, a word found only in the first name
        // returns that one, and a word in neither empties the list.
        keyword.setText("营地");
        click(search, R.id.tv_search);
        AppTestSupport.waitUntil(() -> adapter.getData().size() == 2);

        keyword.setText("洱海");
        click(search, R.id.tv_search);
        AppTestSupport.waitUntil(() -> adapter.getData().size() == 1);
        assertEquals("洱海生态房车营地", name(adapter, 0));

        keyword.setText("沙漠");
        click(search, R.id.tv_search);
        // Waiting for an empty list also shows that each search replaces the previous results
        // rather than adding to them.
        AppTestSupport.waitUntil(() -> adapter.getData().isEmpty());
    }

    @Test
    public void mapShowsEveryCampsite() throws Exception {
        CampListActivity list = openList();
        // tv_title_right on the list opens the map of all campsites.
        list.findViewById(R.id.tv_title_right).performClick();
        CampShopShowActivity show = next(CampShopShowActivity.class);
        BaiduMap map = ((MapView) show.findViewById(R.id.bmapView)).getMap();
        // The markers appear once the campsite request answers, one per campsite.
        AppTestSupport.waitUntil(() -> map.getMarkers().size() == 2);

        Marker erhai = map.getMarkers().get(0);
        // Clicking marker 0 fills the info panel with the first campsite's name and phone text.
        map.performMarkerClick(erhai);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("洱海生态房车营地", ((TextView) show.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("联系电话：0872-61000001", ((TextView) show.findViewById(R.id.tv_phone)).getText().toString());

        // Navigation opens a chooser dialog. Pressing btn1 ends with the wrapper's no-Baidu string
        // as the latest toast.
        click(show, R.id.rl_navigation);
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.btn1).performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(com.fenvolia.wrapper.R.string.wrapper_widget_map_no_baidu),
                ShadowToast.getTextOfLatestToast());
    }
}
