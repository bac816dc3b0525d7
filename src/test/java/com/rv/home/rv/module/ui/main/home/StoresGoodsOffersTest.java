/*
 * Covers the home module's list and map screens against the shared backend: goods by type, stores
 * by distance with paging, a store's detail with like and unlike, special offers by pick-up city,
 * and the two store maps. Most screens are opened through route, which runs an ARouter navigation
 * and starts the queued screen; the others come from their getIntent. Lists are read once
 * waitUntil sees the expected row count. Likes are checked both on screen and in the backend's
 * storeLikes, read under the state lock, and closeScreens ends the started screens after each
 * test.
 */
package com.rv.home.rv.module.ui.main.home;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.fenvolia.wrapper.base.CommonWebActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.rv.home.rv.module.ui.login.LoginRvActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Set;

import rvbackend.BackendServer;
import rvbackend.User;

/** Goods list by type, store list and store detail with like, special offers, the store maps. */
@RunWith(RobolectricTestRunner.class)
public class StoresGoodsOffersTest {
    /**
     * Backend for the class; likers reads store likes from its state.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    /** Navigates as the app does, then starts the screen the route opened. */
    private static <T extends android.app.Activity> T route(Runnable navigation, Class<T> type) {
        navigation.run();
        // Lets the route's start reach the queue.
        shadowOf(Looper.getMainLooper()).idle();
        return HomeTestSupport.startNext(type);
    }

    @After
    public void closeScreens() {
        HomeTestSupport.closeAll();
    }

    /**
     * Opens the goods list for type 1 with three vehicles, switches the type through the dialog
     * and opens a vehicle.
     */
    @Test
    public void goodsListByType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the rental landing's "more" opens it
        GoodsListActivity screen = route(() -> ARouter.getInstance().build("/main/home/GoodsListActivity")
                .withString("title", "房车列表").withString("goodsTypeName", "房车").withInt("goodsType", 1).navigation(app),
                GoodsListActivity.class);
        RecyclerView goods = screen.findViewById(R.id.ry_home_hot_store);
        waitUntil(() -> HomeTestSupport.rows(goods) == 3);
        assertTrue(HomeTestSupport.texts(goods).containsAll(java.util.Arrays.asList("依维柯 B型房车", "欧洲款拖挂房车")));
        HomeTestSupport.click(screen.findViewById(R.id.tv_camp_type));
        Dialog types = ShadowDialog.getLatestDialog();
        // Row 1 of the type dialog; the header then reads 机车 and the list reloads to one item.
        HomeTestSupport.clickRow(types.findViewById(R.id.recyclerview), 1);
        assertEquals("机车", ((TextView) screen.findViewById(R.id.tv_home_recommend_text)).getText().toString());
        waitUntil(() -> HomeTestSupport.rows(goods) == 1 && HomeTestSupport.texts(goods).contains("哈雷 旅行摩托"));
        // A vehicle row starts CarDetailActivity at once, so the queue is read with no looper
        // idle.
        HomeTestSupport.clickRow(goods, 0);
        assertEquals(CarDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Walks store-list paging, the detail page, like, unlike and like again, then reopens store 2
     * by its id.
     */
    @Test
    public void storeListThenDetailWithLikeAndUnlike() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Centred near latitude 30.65 and longitude 104.05, where 成都武侯店 should lead the list.
        StoreListActivity list = route(() -> ARouter.getInstance().build("/main/home/StoreListActivity")
                .withDouble("mLat", 30.65).withDouble("mLng", 104.05).withInt("goodsType", 1).navigation(app), StoreListActivity.class);
        RecyclerView stores = list.findViewById(R.id.ry_home_hot_store);
        // The first page holds 10 of the 12 stores.
        waitUntil(() -> HomeTestSupport.rows(stores) == 10);
        assertEquals("成都武侯店", HomeTestSupport.texts(stores).get(0));
        // the end of the first 10 loads the other 2
        waitUntil(() -> HomeTestSupport.texts(stores) != null && HomeTestSupport.rows(stores) == 12);
        HomeTestSupport.clickRow(stores, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the queued start of StoreDetailActivity after the row tap.
        StoreDetailActivity detail = HomeTestSupport.startNext(StoreDetailActivity.class);
        assertEquals("成都武侯店", ((TextView) detail.findViewById(R.id.tv_store_name)).getText().toString());
        RecyclerView goods = detail.findViewById(R.id.recyclerView);
        // the store's vehicles
        waitUntil(() -> HomeTestSupport.rows(goods) == 2);
        // The count label shows the two vehicles in brackets.
        assertEquals("(2)", ((TextView) detail.findViewById(R.id.tv_store_goods_num)).getText().toString());
        assertTrue(HomeTestSupport.texts(goods).containsAll(java.util.Arrays.asList("依维柯 B型房车", "奔驰 S级 商务豪车")));

        // liking needs a login
        HomeTestSupport.click(detail.findViewById(R.id.rl_item_like));
        assertEquals(LoginRvActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Logs a user in, so the next like tap reaches the backend.
        User user = AppTestSupport.logIn("13910000006");
        TextView likes = detail.findViewById(R.id.tv_like_num);
        TextView state = detail.findViewById(R.id.tv_like_des);
        HomeTestSupport.click(detail.findViewById(R.id.rl_item_like));
        // One like before, two after, and the label turns to the liked text.
        waitUntil(() -> "已点赞".equals(state.getText().toString()) && "2".equals(likes.getText().toString()));
        assertTrue(likers().contains(user.id));
        // A second tap unlikes, back to one like and the plain label.
        HomeTestSupport.click(detail.findViewById(R.id.rl_item_like));
        waitUntil(() -> "点赞".equals(state.getText().toString()) && "1".equals(likes.getText().toString()));
        assertFalse(likers().contains(user.id));

        // opened again by id (as a banner does): the like state is read back; each detail load counted a view (8 + 4)
        HomeTestSupport.click(detail.findViewById(R.id.rl_item_like));
        waitUntil(() -> "已点赞".equals(state.getText().toString()));
        // Id 2 is the store that likers reads, so it is the store that row 0 opened earlier.
        ARouter.getInstance().build("/main/home/StoreDetailActivity").withString("id", "2").navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        StoreDetailActivity again = HomeTestSupport.startNext(StoreDetailActivity.class);
        waitUntil(() -> "已点赞".equals(((TextView) again.findViewById(R.id.tv_like_des)).getText().toString())
                && "12".equals(((TextView) again.findViewById(R.id.tv_browse_num)).getText().toString()));
    }

    /**
     * Likers of store 2, copied under the state lock.
     */
    private static Set<Integer> likers() {
        synchronized (server.state()) {
            return new java.util.HashSet<>(server.state().home.storeLikes.get(2));
        }
    }

    /**
     * Loads special offers, changes the pick-up city to 成都市, refreshes, and opens an offer's
     * checkout page.
     */
    @Test
    public void specialOffersByCityOpenTheirCheckout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the rental landing's special-offer entry opens it
        SpecialCarActivity screen = route(() -> ARouter.getInstance().build("/main/home/SpecialCarActivity").navigation(app),
                SpecialCarActivity.class);
        RecyclerView offers = screen.findViewById(R.id.ry_home_hot_store);
        waitUntil(() -> HomeTestSupport.rows(offers) == 3);
        List<String> shown = HomeTestSupport.texts(offers);
        assertTrue(shown.contains("上汽大通V90 C型房车"));
        // The row shows the model with its label; on failure the message lists all shown texts.
        assertTrue(shown.toString(), shown.toString().contains("型号：C型房车"));

        // pick-up city from the city list, then pull to refresh
        HomeTestSupport.click(screen.findViewById(R.id.tv_get_city));
        // The city tap starts CityListActivity for a result.
        Intent ask = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CityListActivity.class.getName(), ask.getComponent().getClassName());
        // Replies with the city name and id 510100; the label updates at once, before any reload.
        shadowOf(screen).receiveResult(ask, android.app.Activity.RESULT_OK, new Intent().putExtra("location", "成都市").putExtra("id", 510100));
        assertEquals("成都市", ((TextView) screen.findViewById(R.id.tv_get_city)).getText().toString());
        // Reloads by calling the refresh handler directly, as a pull would.
        screen.onRefresh();
        // The new city has only one offer.
        waitUntil(() -> HomeTestSupport.rows(offers) == 1 && HomeTestSupport.texts(offers).contains("依维柯 B型房车"));

        HomeTestSupport.clickRow(offers, 0);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        // The checkout opens in CommonWebActivity; only the extras' text is checked, for the page
        // path and rentCars.
        assertTrue(web.getExtras().toString().contains("/h5/view/vehicle/specialCheckout.html"));
        assertTrue(web.getExtras().toString().contains("rentCars"));
    }

    /**
     * Shows one store on the map with its contact line and navigation dialog, then all stores,
     * where a marker tap fills the panel.
     */
    @Test
    public void storesOnTheMaps() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // one store (as a campsite's "show on map" opens it)
        CarDetailMapActivity one = route(() -> ARouter.getInstance().build("/main/home/CarDetailMapActivity")
                .withString("name", "昆明官渡店").withString("addrDetail", "昆明市官渡区示例路1号").withString("phone", "0871-60000001")
                .withDouble("latitude", 25.0213).withDouble("longitude", 102.7452).navigation(app), CarDetailMapActivity.class);
        BaiduMap map = ((MapView) one.findViewById(R.id.bmapView)).getMap();
        // A single marker, placed at the given coordinates.
        waitUntil(() -> map.getMarkers().size() == 1);
        assertEquals(25.0213, map.getMarkers().get(0).getPosition().latitude, 1e-6);
        assertEquals("联系电话：0871-60000001", ((TextView) one.findViewById(R.id.tv_phone)).getText().toString());
        // Tapping navigation shows a dialog.
        HomeTestSupport.click(one.findViewById(R.id.rl_navigation));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // all stores (as the vehicle list page's ShowShop opens it); a marker shows its store
        ShopShowActivity all = HomeTestSupport.start(ShopShowActivity.class, ShopShowActivity.getIntent(app, 0, 0));
        BaiduMap allMap = ((MapView) all.findViewById(R.id.bmapView)).getMap();
        // All 12 stores get a marker.
        waitUntil(() -> allMap.getMarkers().size() == 12);
        // Keeps the last marker titled 大理洱海店; it stays null if there is none, and the listener
        // call below then gets null.
        Marker dali = null;
        for (Marker m : allMap.getMarkers()) {
            if ("大理洱海店".equals(m.getTitle())) {
                dali = m;
            }
        }
        // Calls the map's marker listener directly, as a tap on the marker would.
        allMap.getOnMarkerClickListener().onMarkerClick(dali);
        // The info panel shows that store's name and address.
        assertEquals("大理洱海店", ((TextView) all.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("地址：大理市洱海东路66号", ((TextView) all.findViewById(R.id.tv_address)).getText().toString());
    }
}
