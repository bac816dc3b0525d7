/*
 * Drives the travel search screen from its route. An empty keyword must bring the refusal toast, a
 * keyword must fill the vehicles tab, and switching to the stores tab searches the text again.
 * Results are read from the list inside each tab's fragment, found through page, and are waited
 * for with waitUntil because the searches answer asynchronously.
 */
package com.rv.home.rv.module.ui.main.home;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Search vehicles or stores by keyword; an empty keyword is refused with the code's message. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Only starts the backend; these tests read nothing from its state.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        AppTestSupport.backend();
    }

    @After
    public void closeScreens() {
        HomeTestSupport.closeAll();
    }

    @Test
    public void searchVehiclesThenStores() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the home tab's search bar opens it
        ARouter.getInstance().build("/rv/search/TravelSearchActivity").withDouble("latLatitude", 0)
                .withDouble("lonLongitude", 0).withString("city", "昆明").navigation(app);
        // Runs the navigation so the screen's intent is queued for startNext.
        shadowOf(Looper.getMainLooper()).idle();
        TravelSearchActivity screen = HomeTestSupport.startNext(TravelSearchActivity.class);
        // Nothing is typed yet, so the search is refused with a toast.
        HomeTestSupport.click(screen.findViewById(R.id.tv_select));
        assertEquals("请输入搜索内容！", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edit_query)).setText("房车");
        HomeTestSupport.click(screen.findViewById(R.id.tv_select));
        // Tab 0 holds the vehicle results.
        RecyclerView vehicles = page(screen, 0);
        waitUntil(() -> HomeTestSupport.rows(vehicles) == 3);
        List<String> found = HomeTestSupport.texts(vehicles);
        assertTrue(found.containsAll(java.util.Arrays.asList("上汽大通V90 C型房车", "依维柯 B型房车", "欧洲款拖挂房车")));

        // the stores tab searches the same text
        ((EditText) screen.findViewById(R.id.edit_query)).setText("昆明");
        // Row 1 of the tab strip selects the stores tab, and the pager must follow to page 1.
        HomeTestSupport.clickRow(screen.findViewById(R.id.recyclerView), 1);
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.bannerViewPager)).getCurrentItem());
        RecyclerView stores = page(screen, 1);
        // The new text matches four stores.
        waitUntil(() -> HomeTestSupport.rows(stores) == 4);
        assertTrue(HomeTestSupport.texts(stores).containsAll(java.util.Arrays.asList("昆明官渡店", "昆明滇池店", "昆明呈贡店", "昆明北市区店")));
        // Tapping a store row opens its detail.
        HomeTestSupport.clickRow(stores, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(StoreDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The result list of the search tab at the position. */
    private static RecyclerView page(TravelSearchActivity screen, int position) {
        ViewPager pager = screen.findViewById(R.id.bannerViewPager);
        View tab = ((TabAdapter<?>) pager.getAdapter()).getItem(position).getView();
        return tab.findViewById(R.id.content);
    }
}
