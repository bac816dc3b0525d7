/*
 * Drives MainActivity under Robolectric and checks which pager page, fragment and highlighted
 * label result from tab clicks, from "to" extras delivered through newIntent, from two back
 * presses and from a disabled GPS provider. Each test calls start(), which builds the activity and
 * idles the main looper so work posted during startup has run before any assertion. The click and
 * assertTab helpers read the pager and tab labels through main. The backend is prepared once per
 * class, location permissions are granted before each test, and tearDown takes any built
 * controller through pause, stop and destroy.
 */
package com.fendelia.rv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.rvmine.MineFragment;
import com.rv.tourism.TourismFragment;
import com.fendelia.discovery.DiscoveryFragment;
import com.rv.home.rv.module.ui.main.home.HomeFragment;
import com.valnotec.coupon.CouponAllActivity;
import com.valnotec.wallet.activity.WalletActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's tabs, the "to" extra other screens send it, the GPS prompt and back twice to leave. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private Application app;
    /**
     * Set only by start(); each test instance begins with null, which tearDown checks before
     * walking the lifecycle down.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @BeforeClass
    public static void backend() throws Exception {
        // Prepares the backend once for the whole class; the other test classes keep the returned
        // BackendServer, this one discards it.
        AppTestSupport.backend();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The splash asked for location before the main screen (WelcomePresenter); here the user agreed.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            // Runs pause, stop and destroy in that order, the reverse of what setup() brought the
            // activity through.
            controller.pause().stop().destroy();
        }
    }

    private void start() {
        // setup() takes the activity through create, start and resume; the Intent comes from
        // MainActivity.getIntent rather than a "to" link.
        controller = Robolectric.buildActivity(MainActivity.class, MainActivity.getIntent(app)).setup();
        main = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewPager pager() {
        return main.findViewById(R.id.pager_view_fragment);
    }

    /**
     * Checks one selection three ways: the pager index, the exact class (compared with ==) of the
     * fragment TabAdapter reports as current, and the gray_FFB74B highlight on the label with
     * labelId.
     */
    private void assertTab(int index, Class<?> fragment, int labelId) {
        assertEquals(index, pager().getCurrentItem());
        assertTrue(((com.fenvolia.wrapper.adapter.TabAdapter<?>) pager().getAdapter()).getCurrentFragment().getClass() == fragment);
        assertEquals(ContextCompat.getColor(main, R.color.gray_FFB74B), ((TextView) main.findViewById(labelId)).getCurrentTextColor());
    }

    /**
     * Idles after the click so anything the tab switch posted to the main looper has run before
     * assertTab reads the pager.
     */
    private void click(int id) {
        main.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabsSwitchOnClick() {
        start();
        assertTab(0, HomeFragment.class, R.id.tv_home);
        click(R.id.rl_found);
        assertTab(1, DiscoveryFragment.class, R.id.tv_found);
        // The Home label falls back to textMain once Discovery is selected.
        assertEquals(ContextCompat.getColor(main, R.color.textMain), ((TextView) main.findViewById(R.id.tv_home)).getCurrentTextColor());
        click(R.id.rl_travel);
        assertTab(2, TourismFragment.class, R.id.tv_travel);
        click(R.id.rl_mine);
        assertTab(3, MineFragment.class, R.id.tv_mine);
        click(R.id.rl_home);
        assertTab(0, HomeFragment.class, R.id.tv_home);
    }

    /**
     * Names MainActivity by its class-name string and carries only the "to" extra;
     * controller.newIntent delivers it to the running activity.
     */
    private Intent to(String where) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(app, "com.fendelia.rv.MainActivity"));
        intent.putExtra("to", where);
        return intent;
    }

    @Test
    public void toExtraOpensTabCouponsOrWallet() {
        start();
        // The values travel, discovery and home select pages 2, 1 and 0.
        controller.newIntent(to("travel"));
        assertTab(2, TourismFragment.class, R.id.tv_travel);
        controller.newIntent(to("discovery"));
        assertTab(1, DiscoveryFragment.class, R.id.tv_found);
        controller.newIntent(to("home"));
        assertTab(0, HomeFragment.class, R.id.tv_home);

        // mine_coupons selects the Mine tab (3) and also starts CouponAllActivity, read from the
        // application shadow's started-activity queue.
        controller.newIntent(to("mine_coupons"));
        assertTab(3, MineFragment.class, R.id.tv_mine);
        assertEquals(CouponAllActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Going back to home first makes the next page-3 assertion show that mine_wallet selects
        // Mine itself rather than leaving it over from mine_coupons.
        controller.newIntent(to("home"));
        controller.newIntent(to("mine_wallet"));
        assertTab(3, MineFragment.class, R.id.tv_mine);
        assertEquals(WalletActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceLeaves() {
        start();
        // The first press is a full down/up pair and only shows the toast without finishing.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second ACTION_DOWN alone is enough to finish, so the exit acts on key down.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void gpsOffAsksToOpenLocationSettings() {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // GPS is switched off before start() so the check made while the activity starts finds the
        // provider disabled.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("定位服务尚未打开，定位导航功能可能无法正常使用，是否进入设置界面打开定位服务",
                shadowOf(dialog).getMessage().toString());
        // The positive button starts the location-source settings screen, read by action from the
        // activity's own shadow, and the dialog is no longer showing afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
    }
}
