/*
 * Checks the home tab inside MainActivity against the shared backend: banners, vehicles by type,
 * the stores nearest a fixed location, and the hot enthusiasts' feed. The test seeds two liked
 * posts and a location, builds MainActivity with its own controller, and waits on the adapters
 * with waitUntil. It then clicks banners and feed rows and reads the intents they started. The
 * location property and the controller are state the test leaves behind, so tearDown clears both.
 * After the banner taps the test expects behaviour notes in the backend, which notes reads under
 * the state lock.
 */
package com.rv.home.rv.module.ui.main.home;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fendelia.discovery.DiscoveryScreens;
import com.fendelia.rv.MainActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.bean.StoreListBean;
import com.selvonix.banner.Banner;
import com.valnotec.video.bean.circle.DiscoveryDataBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import rvbackend.BackendServer;
import rvbackend.Circle;
import rvbackend.User;

/**
 * The home tab: banners, vehicles by type, nearby stores after the location fix, the enthusiasts'
 * feed; a banner opens its vehicle or store, a post its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {
    /**
     * Backend for the class; the test seeds posts in its state and reads its behaviour notes.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    /**
     * MainActivity is built here rather than through HomeTestSupport.start, so tearDown closes it
     * itself; it stays null if the test failed before building it.
     */
    private ActivityController<MainActivity> controller;

    /** The main screen goes (its requests with it), and the location setting too, so later tests start afresh. */
    @After
    public void tearDown() {
        // Cleared even when the test fails, since it is set before the screen starts.
        System.clearProperty("rv.location");
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * One long pass over the home tab, so each later step relies on the lists that earlier waits
     * filled.
     */
    @Test
    public void homeShowsBannersVehiclesAndNearbyStores() throws Exception {
        // two posts of the enthusiasts, liked enough to lead the hot feed
        User author = DiscoveryScreens.user("13910000008");
        Circle.Post photos = DiscoveryScreens.post(author, "2", "home feed photos", 2);
        Circle.Post video = DiscoveryScreens.post(author, "4", "home feed video", 0);
        // Adds likes under the state lock, the same lock that notes and the other state readers
        // take.
        synchronized (server.state()) {
            // The same 40 ids like both posts, giving each post 40 likes.
            for (int i = 1; i <= 40; i++) {
                photos.praisedBy.add(-i);
                video.praisedBy.add(-i);
            }
        }
        // The location for the fix, in latitude,longitude,city form; the city must then show on
        // the tab.
        System.setProperty("rv.location", "25.03,102.71,昆明市");
        Application app = RuntimeEnvironment.getApplication();
        // Grants both location permissions up front so no permission request holds the fix back.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // setup creates, starts and resumes the screen, which sends the home requests.
        controller = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup();
        MainActivity main = controller.get();
        View home = main.findViewById(R.id.refresh_home);
        RecyclerView goods = home.findViewById(R.id.goodsRecyclerView);
        RecyclerView stores = home.findViewById(R.id.ry_home_hot_store);
        Banner banner = home.findViewById(R.id.home_banner);
        // Waits for 3 vehicles, 4 stores and 2 banners; the store list holds only the nearest 4.
        waitUntil(() -> goods.getAdapter().getItemCount() == 3 && stores.getAdapter().getItemCount() == 4 && banner.getCount() == 2);

        RecyclerView feed = home.findViewById(R.id.recyclerView_home_rv_enthusiast);
        // rows counts data items, so at least the two seeded posts must have arrived.
        waitUntil(() -> HomeTestSupport.rows(feed) >= 2);
        List<String> shown = HomeTestSupport.texts(home);
        assertTrue(shown.contains("home feed photos"));
        assertTrue(shown.contains("home feed video"));
        assertTrue(shown.contains("昆明市"));
        assertTrue(shown.contains("上汽大通V90 C型房车"));
        assertTrue(shown.contains("欧洲款拖挂房车"));
        // the 4 nearest of 12 stores, nearest first
        assertTrue(shown.indexOf("昆明官渡店") < shown.indexOf("昆明北市区店"));
        assertTrue(shown.indexOf("昆明滇池店") < shown.indexOf("昆明呈贡店"));
        assertFalse(shown.contains("大理洱海店"));
        // 换一批: the next 4, then the last 4, then the first again
        for (String first : new String[]{"大理洱海店", "成都双流店", "昆明官渡店"}) {
            home.findViewById(R.id.tv_hot_travel_change).performClick();
            waitUntil(() -> first.equals(((StoreListBean.DataBeanX.DataBean)
                    ((BaseQuickAdapter<?, ?>) stores.getAdapter()).getItem(0)).getName()));
        }

        // the vehicle type menu: 游艇
        HomeTestSupport.clickRow(home.findViewById(R.id.recyclerView), 2);
        waitUntil(() -> goods.getAdapter().getItemCount() == 1 && "洱海观光游艇".equals(name(goods)));

        // banners: the first opens its vehicle, the second its store
        clickBanner(banner, 1);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(CarDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("id"));
        clickBanner(banner, 2);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(StoreDetailActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("id"));
        // The backend should then hold two behaviour notes of type "2", one for each banner tap.
        waitUntil(() -> notes("2").size() == 2);

        // a photo post opens its detail, a video post the video list
        HomeTestSupport.clickRow(feed, feedRow(feed, photos.id));
        // The detail start is posted, so the looper runs before the queue is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fendelia.discovery.other.DetailPatActivity", post.getComponent().getClassName());
        assertEquals(photos.id, post.getStringExtra("id"));
        HomeTestSupport.clickRow(feed, feedRow(feed, video.id));
        assertEquals("com.valnotec.video.activity.TriListActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Position of the post with that message id in the feed's data, found by linear search; fails
     * the test if the post is absent.
     */
    private static int feedRow(RecyclerView feed, String id) {
        List<?> data = ((BaseQuickAdapter<?, ?>) feed.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (id.equals(((DiscoveryDataBean) data.get(i)).getMsgId())) {
                return i;
            }
        }
        throw new AssertionError("no post " + id);
    }

    /**
     * Name of the first vehicle in the goods list.
     */
    private static String name(RecyclerView goods) {
        return ((com.rv.home.rv.module.ui.main.home.bean.GoodsListBean.DataBeanX.DataBean)
                ((BaseQuickAdapter<?, ?>) goods.getAdapter()).getItem(0)).getName();
    }

    /** Taps the banner's page (pages wrap: page 1 is the first picture). */
    private static void clickBanner(Banner banner, int page) {
        // Jumps straight to the page without smooth scrolling, so the pager's scroll offset is
        // final once the looper idles.
        android.support.v4.view.ViewPager pager = banner.getViewPager();
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Lays out the banner so its pages have positions.
        HomeTestSupport.texts(banner);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the scroll offset is the page on screen.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no banner page " + page);
    }

    /**
     * Behaviour notes of the given type, copied under the state lock so the caller can iterate
     * them freely; the type is compared as text, so numeric and string values both match.
     */
    private static List<Map<String, Object>> notes(String type) {
        synchronized (server.state()) {
            List<Map<String, Object>> out = new java.util.ArrayList<>();
            for (Map<String, Object> n : server.state().behaviorNotes()) {
                if (type.equals(String.valueOf(n.get("type")))) {
                    out.add(n);
                }
            }
            return out;
        }
    }
}
