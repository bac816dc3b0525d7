/*
 * Robolectric test of the store picker and the city list it opens, started with the extras the
 * rental landing sends. It waits for the located city's stores, then opens the city list for a
 * result. There it checks the located-city line, the hot-city grid, the alphabetical rows and the
 * text filter. It feeds the chosen city back, picks a store from the reloaded list and reads the
 * extras returned. A second pass through the city list picks a hot city from the grid instead.
 */
package com.rv.home.rv.module.ui.main.home;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The store picker's city list (hot cities, city.json, filter), then a store in the chosen city; each choice goes back. */
@RunWith(RobolectricTestRunner.class)
public class CityAndStorePickerTest {

    /**
     * Started once for the class; the store lists for each city come from this backend.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    @After
    public void closeScreens() {
        // Closes every screen the test opened so none stays open into the next test.
        HomeTestSupport.closeAll();
    }

    @Test
    public void pickACityThenAStoreInIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the rental landing asks for a pick-up store in the located city
        ARouter.getInstance().build("/main/home/SelectShopActivity").withDouble("mLat", 25.03).withDouble("mLon", 102.71)
                .withString("cityName", "昆明市").withInt("shopType", 1).navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        SelectShopActivity shops = HomeTestSupport.startNext(SelectShopActivity.class);
        RecyclerView shopList = shops.findViewById(R.id.recyclerView);
        // The located city has 4 stores; later counts depend on this first load finishing.
        waitUntil(() -> HomeTestSupport.rows(shopList) == 4);

        // another city: the list has the hot cities and city.json's cities under their letters
        HomeTestSupport.click(shops.findViewById(R.id.ll_search));
        // The city list is started for a result, so the test builds it from the queued intent and
        // returns its result by hand.
        Intent ask = shadowOf(shops).getNextStartedActivityForResult().intent;
        CityListActivity cities = HomeTestSupport.start(CityListActivity.class, ask);
        RecyclerView cityList = cities.findViewById(R.id.recyclerView);
        // texts is called before looking up the hot-city grid, which is found inside the list's
        // bound rows.
        List<String> all = HomeTestSupport.texts(cityList);
        GridView hot = cityList.findViewById(R.id.gdv_hot_city);
        assertEquals(8, hot.getAdapter().getCount());
        assertTrue(all.contains("当前定位城市: 昆明市"));
        assertTrue(all.containsAll(java.util.Arrays.asList("A", "安庆市", "C", "成都市", "K", "昆明市")));
        // 1 + 19 + 89 = 109 bound rows. Letter headings count as rows of their own, as the A, C
        // and K checks show.
        assertEquals(1 + 19 + 89, HomeTestSupport.rows(cityList));
        // the filter keeps the matching cities only
        ((EditText) cities.findViewById(R.id.edt_search)).setText("成");
        List<String> found = HomeTestSupport.texts(cityList);
        assertTrue(found.contains("成都市"));
        assertFalse(found.contains("昆明市"));
        assertFalse(found.contains("C"));
        // The row is looked up in the adapter's data, because filtering changes positions.
        HomeTestSupport.clickRow(cityList, cityRow(cityList, "成都市"));
        assertTrue(cities.isFinishing());
        Intent city = shadowOf(cities).getResultIntent();
        assertEquals("成都市", city.getStringExtra("location"));
        assertEquals(510100, city.getIntExtra("id", 0));
        // The chosen city returns its name, its id and type 2.
        assertEquals(2, city.getIntExtra("type", 0));

        // the picker shows that city's stores; the chosen one goes back to the landing
        shadowOf(shops).receiveResult(ask, shadowOf(cities).getResultCode(), city);
        assertEquals("成都市", ((TextView) shops.findViewById(R.id.tv_current_city)).getText().toString());
        waitUntil(() -> HomeTestSupport.rows(shopList) == 3);
        List<String> chengdu = HomeTestSupport.texts(shopList);
        assertTrue(chengdu.containsAll(java.util.Arrays.asList("成都武侯店", "成都双流店", "成都天府店")));
        HomeTestSupport.clickRow(shopList, 2);
        Intent store = shadowOf(shops).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(shops).getResultCode());
        assertEquals("成都天府店", store.getStringExtra("company"));
        assertEquals(8, store.getIntExtra("company_id", 0));
        // The store result carries the city's id and name as well as the store's name and
        // company_id.
        assertEquals(510100, store.getIntExtra("id", 0));
        assertEquals("成都市", store.getStringExtra("location"));

        // a hot city
        HomeTestSupport.click(shops.findViewById(R.id.ll_search));
        ask = shadowOf(shops).getNextStartedActivityForResult().intent;
        cities = HomeTestSupport.start(CityListActivity.class, ask);
        cityList = cities.findViewById(R.id.recyclerView);
        // The result is discarded; the call is made only so the grid is among the bound rows
        // before it is searched.
        HomeTestSupport.texts(cityList);
        hot = cityList.findViewById(R.id.gdv_hot_city);
        // Clicking the grid's first child returns a city whose id differs from the filtered pick.
        hot.performItemClick(hot.getChildAt(0), 0, 0);
        assertEquals(110100, shadowOf(cities).getResultIntent().getIntExtra("id", 0));
    }

    /** The row of the city in the list's data. */
    private static int cityRow(RecyclerView list, String name) {
        // The adapter is cast to BaseQuickAdapter to reach its data list, whose order matches the
        // row positions.
        List<?> data = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            // Letter headings are not ListsBean, so instanceof skips them. The first city with an
            // exactly equal name wins.
            if (data.get(i) instanceof com.rv.home.rv.module.ui.main.home.bean.ListsBean
                    && name.equals(((com.rv.home.rv.module.ui.main.home.bean.ListsBean) data.get(i)).getName())) {
                return i;
            }
        }
        // Fails the test and names the city that was not found.
        throw new AssertionError("no city " + name);
    }
}
