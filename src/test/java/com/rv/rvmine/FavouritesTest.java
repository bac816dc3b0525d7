/*
 * Exercises favourites end to end: vehicle detail pages call the app's JavaScript bridge to check,
 * add and cancel a favourite, and the test then reads what the backend stored. It goes on to check
 * the mine tab's counter and the favourites list, newest first, and that tapping a row opens that
 * vehicle's page. The backend starts once per class and is shared by its tests. Screens brought up
 * through MineScreens are destroyed after each test.
 */
package com.rv.rvmine;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.js;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.started;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.rv.module.ui.main.home.CarDetailActivity;
import com.rv.rvmine.adapter.CollectionAdapter;
import com.rv.rvmine.traveler.CollectionActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import rvbackend.BackendServer;
import rvbackend.MineState;
import rvbackend.User;

/** Favourites set on the vehicle pages (their bridge), counted on the mine tab and listed in my favourites. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
    }

    /** The vehicle's page asks the app (its bridge) and waits for the app's callback with the answer. */
    private static String page(String vehicleId, String call) throws Exception {
        // Each call brings up a fresh detail screen for the vehicle and hands the bridge method a
        // JSON request whose cmd is the method's own name. For example, page("1", "existCollect")
        // sends {"cmd":"existCollect","data":{"id":"1","type":1}}.
        CarDetailActivity car = MineScreens.bringUp(CarDetailActivity.class,
                CarDetailActivity.getIntent(RuntimeEnvironment.getApplication(), vehicleId));
        WebView web = car.findViewById(R.id.webView);
        js(web, call, "{\"cmd\":\"" + call + "\",\"data\":{\"id\":\"" + vehicleId + "\",\"type\":1}}");
        // Waits until the last evaluated script mentions the command, which is the app's answer to
        // this call, so callers can match a status inside it.
        AppTestSupport.waitUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(call));
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static List<MineState.Favourite> stored(User user) {
        // Read under the state's lock, the same object the tests lock when they change it.
        synchronized (server.state()) {
            return server.state().mine.favouritesOf(user.id);
        }
    }

    @Test
    public void vehiclePagesKeepFavouritesThatTheListShows() throws Exception {
        User user = AppTestSupport.logIn("13916050001");
        // Status "0" means not yet a favourite, and status "1" (below) means it is one.
        assertTrue(page("1", "existCollect").contains("\"status\":\"0\""));
        page("1", "addCollect");
        page("2", "addCollect");
        page("3", "addCollect");
        assertTrue(page("2", "existCollect").contains("\"status\":\"1\""));
        // Cancelling vehicle 3 leaves vehicles 1 and 2, stored in the order they were added, so
        // index 1 holds "2".
        page("3", "cancelCollect");
        assertEquals(2, stored(user).size());
        assertEquals("2", stored(user).get(1).typeId);

        View mine = MineScreens.mineTab();
        // The mine tab loads its counters asynchronously, so the test waits for the count rather
        // than asserting it at once.
        AppTestSupport.waitUntil(() -> "2".equals(text(mine, R.id.tv_collect)));
        click(mine, R.id.rl_item_collection);
        CollectionActivity list = open(CollectionActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Both conditions are needed, because findViewHolderForAdapterPosition returns null until
        // row 1 has been laid out.
        AppTestSupport.waitUntil(() -> ((CollectionAdapter) rows.getAdapter()).getData().size() == 2
                && rows.findViewHolderForAdapterPosition(1) != null);
        // The list runs opposite to the stored order, so position 0 is vehicle 2, the most
        // recently added favourite that is still kept.
        View newest = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("依维柯 B型房车", text(newest, R.id.tv_car_name));
        assertEquals("上汽大通V90 C型房车", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.tv_car_name));
        assertEquals("￥880", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.tv_car_price));

        newest.performClick();
        // Tapping the newest row opens its detail screen with the vehicle id as the "id" extra.
        assertEquals("2", started(CarDetailActivity.class).getStringExtra("id"));
    }
}
