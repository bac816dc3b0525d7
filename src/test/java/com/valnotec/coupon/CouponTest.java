/*
 * Checks coupons from both ends: wallet coupons are put straight into the backend state with
 * chosen claim and expiry times, and the app's screens must show them. One test sorts a user's
 * coupons into the usable, used and expired tabs. One claims offers in the coupon centre and finds
 * them in the backend and in My Coupons. One drives the rental confirm page through its JavaScript
 * bridge: it opens the coupon picker, picks two coupons and checks the amount taken off. The give,
 * coupons, states and js helpers are shared by these tests.
 */
package com.valnotec.coupon;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.valnotec.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.frame.base.url.Constance;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.rv.module.ui.main.home.ConfirmOrderActivity;
import com.valnotec.Screens;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rvbackend.BackendServer;
import rvbackend.State;
import rvbackend.User;
import rvbackend.WalletState;

/** Coupons: the user's coupons by tab, claiming in the coupon centre, picking coupons for a rental order. */
@RunWith(RobolectricTestRunner.class)
public class CouponTest {
    /**
     * Shared by all tests. Each test uses its own phone number, so their users and coupons don't
     * mix.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        // Started once for the class; the coupons given here are added to this backend's wallet
        // state.
        server = AppTestSupport.backend();
    }

    /** Coupon of the seed's offer held by the user, claimed `age` ago, valid for `days` from then. */
    static WalletState.Coupon give(User u, int offer, long age, int days) {
        // Holds the state's monitor while reading the clock and adding the coupon, so both happen
        // as one step for any other code that locks the same object.
        synchronized (server.state()) {
            // Claimed time is the backend's clock minus age, and expiry is that plus days; for
            // example an age of 20 days with 15 valid days expired 5 days ago.
            long claimed = server.state().now() - age;
            // The ticket number joins a fixed prefix, the user id, the offer and age % 7; a later
            // test looks for these numbers in the script sent back to the confirm page.
            WalletState.Coupon c = new WalletState.Coupon("TK15" + u.id + offer + age % 7, offer, u.id, claimed,
                    claimed + days * State.DAY);
            server.state().wallet.coupons.add(c);
            return c;
        }
    }

    /** Title and amount of each coupon row of a list. */
    static List<String> coupons(RecyclerView list) {
        // Each row is read as its third, first and second visible texts, which the assertions show
        // as title, amount and condition.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> t = texts(list.getChildAt(i));
            // Rows with three or fewer texts, such as the type headers of the order's coupon
            // picker, are skipped.
            if (t.size() > 3) {
                rows.add(t.get(2) + " " + t.get(0) + " " + t.get(1));
            }
        }
        return rows;
    }

    @Test
    public void myCouponsByTabUsableUsedExpired() throws Exception {
        // Four coupons: offer 1 valid for 29 more days, offer 2 for 13 more, offer 3 used a day
        // ago, and an offer-2 coupon that expired 5 days ago.
        User u = server.addUser("13915000021", null);
        give(u, 1, State.DAY, 30);
        give(u, 2, 2 * State.DAY, 15);
        give(u, 3, 3 * State.DAY, 30).usedAt = server.state().now() - State.DAY;
        give(u, 2, 20 * State.DAY, 15);
        FragmentActivity main = Screens.mine(u.username);
        Screens.tap(main.findViewById(R.id.ll_item_coupon));
        CouponAllActivity screen = Screens.started(CouponAllActivity.class);
        ViewPager pager = screen.findViewById(R.id.order_viewPager);
        RecyclerView menu = screen.findViewById(R.id.recyclerView);
        List<List<String>> tabs = new ArrayList<>();
        // Tapping the third menu entry must switch the pager to the third page; the page view is
        // then read at the same child index.
        for (int tab = 0; tab < 3; tab++) {
            Screens.tap(menu.getChildAt(tab));
            assertEquals(tab, pager.getCurrentItem());
            RecyclerView list = pager.getChildAt(tab).findViewById(R.id.rv_content);
            // Each page loads its list from the backend, so the test polls until at least one
            // coupon row shows.
            waitUntil(() -> !coupons(list).isEmpty());
            tabs.add(coupons(list));
        }
        // The used offer-3 coupon appears only on the second tab. The offer-2 coupon claimed 20
        // days ago appears only on the third, which is why that row has the same title as a usable
        // coupon.
        assertEquals(Arrays.asList("全场无门槛券 30 无门槛", "房车租赁满减券 100 满1000减100元"), tabs.get(0));
        assertEquals(Arrays.asList("旅游线路满减券 200 满2000减200元"), tabs.get(1));
        assertEquals(Arrays.asList("全场无门槛券 30 无门槛"), tabs.get(2));
    }

    @Test
    public void claimedCouponsShowAsClaimedAndInMyCoupons() throws Exception {
        FragmentActivity main = Screens.mine("13915000022");
        User u = server.state().userByPhone("13915000022");
        PickCouponActivity centre = Screens.route(Constance.ACTIVITY_URL_COUPONPICK, PickCouponActivity.class);
        RecyclerView list = centre.findViewById(R.id.rv_content);
        // The centre lists three offers, none of them claimed yet by this new user.
        waitUntil(() -> coupons(list).size() == 3);
        assertEquals(Arrays.asList("立即领取", "立即领取", "立即领取"), states(list));
        Screens.tap(list.getChildAt(0).findViewById(R.id.rl_go_use));
        // Claiming updates only the tapped row's state label, so the test polls until the labels
        // change.
        waitUntil(() -> states(list).equals(Arrays.asList("已领取", "立即领取", "立即领取")));
        Screens.tap(list.getChildAt(1).findViewById(R.id.rl_go_use));
        waitUntil(() -> states(list).equals(Arrays.asList("已领取", "已领取", "立即领取")));
        Screens.tap(list.getChildAt(0).findViewById(R.id.rl_go_use)); // claimed already: nothing is sent
        // The backend holds exactly two coupons of offers 1 and 2, so tapping the already-claimed
        // row added nothing.
        List<WalletState.Coupon> held = server.state().wallet.couponsOf(u.id);
        assertEquals(2, held.size());
        assertEquals(1, held.get(0).couponId);
        assertEquals(2, held.get(1).couponId);

        // The main screen from Screens.mine is still live, so My Coupons opens from its Mine tab
        // and must list the two new coupons as usable.
        Screens.tap(main.findViewById(R.id.ll_item_coupon));
        CouponAllActivity mine = Screens.started(CouponAllActivity.class);
        RecyclerView usable = ((ViewPager) mine.findViewById(R.id.order_viewPager)).getChildAt(0).findViewById(R.id.rv_content);
        waitUntil(() -> coupons(usable).size() == 2);
        assertEquals(Arrays.asList("全场无门槛券 30 无门槛", "房车租赁满减券 100 满1000减100元"), coupons(usable));
    }

    /**
     * Reads each laid-out row's claim-state label; every row of the list must have that view.
     */
    static List<String> states(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.tv_led_statu)).getText().toString());
        }
        return out;
    }

    @Test
    public void couponsPickedForARentalOrderTakeTheirAmountOff() throws Exception {
        // All three coupons were claimed a day ago and are still valid; the offer-3 coupon must
        // not be offered for a rental order.
        User u = server.addUser("13915000023", null);
        WalletState.Coupon rental = give(u, 1, State.DAY, 30);
        WalletState.Coupon any = give(u, 2, State.DAY, 15);
        give(u, 3, State.DAY, 30);
        Screens.mine(u.username);
        // Opens the confirm page straight through the router, with a minimal order passed as the
        // dataBeanStr extra.
        ARouter.getInstance().build("/main/home/ConfirmOrderActivity")
                .withString("dataBeanStr", "{\"vehicleId\":1,\"startCompanyId\":1,\"endCompanyId\":1}")
                .navigation(RuntimeEnvironment.getApplication());
        ConfirmOrderActivity confirm = Screens.started(ConfirmOrderActivity.class);
        WebView page = confirm.findViewById(R.id.web_view_fragment);
        // the confirm page asks for the coupons of its order, then opens the picker
        js(page, "geCouponDataList", "{\"cmd\":\"geCouponDataList\",\"data\":{\"type\":\"1\",\"channel\":\"1\",\"amount\":\"1500\"}}");
        // A one-element array, so the lambda below can hand the found intent out.
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        // Each round calls selectedCoupon again and drains the intents started for a result. A
        // round keeps the last intent only if its request code is 133, and polling stops once it
        // holds one.
        waitUntil(() -> {
            js(page, "selectedCoupon");
            for (ShadowActivity.IntentForResult r; (r = shadowOf(confirm).getNextStartedActivityForResult()) != null; ) {
                opened[0] = r.requestCode == 133 ? r : null;
            }
            return opened[0] != null;
        });
        ShadowActivity.IntentForResult picker = opened[0];
        // The picker is built from the captured intent so it receives the order's coupon data from
        // its extras.
        CarCouponActivity pick = Robolectric.buildActivity(CarCouponActivity.class, picker.intent).setup().get();
        RecyclerView list = pick.findViewById(R.id.rv_content);
        // Idling lets the list bind its rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        // grouped by type; the one that takes most off is picked already; the tour coupon is not offered
        assertEquals(Arrays.asList("满减券", "无门槛券"), Arrays.asList(texts(list.getChildAt(0)).get(0), texts(list.getChildAt(2)).get(0)));
        assertEquals(Arrays.asList("房车租赁满减券 100.0 满1000减100.0元", "全场无门槛券 30.0 无门槛"), coupons(list));
        // The rental coupon, row 1, is selected on open; tapping row 3 adds the other coupon
        // without clearing it.
        assertTrue(list.getChildAt(1).findViewById(R.id.iv_select).isSelected());
        Screens.tap(list.getChildAt(3));
        assertTrue(list.getChildAt(3).findViewById(R.id.iv_select).isSelected());
        Screens.tap(pick.findViewById(R.id.btn_item_ok));
        assertTrue(pick.isFinishing());

        // Results between activities built by hand are not delivered, so the picker's result
        // intent is passed in with RESULT_OK.
        shadowOf(confirm).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // On that result the confirm page evaluates a callback script for selectedCoupon that must
        // name both picked coupons' ticket numbers.
        String sent = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(sent, sent.startsWith("JavaScript:callback('{\"cmd\":\"selectedCoupon\"") && sent.contains(rental.tickerNo)
                && sent.contains(any.tickerNo));
        // couponAmount is private and read by reflection; the two picked coupons give 100 + 30 =
        // 130.
        Field amount = ConfirmOrderActivity.class.getDeclaredField("couponAmount");
        amount.setAccessible(true);
        assertEquals(130.0, amount.getDouble(confirm), 0.001);
    }

    /**
     * Calls the first public method of the AndroidJs bridge with the given name and argument
     * count. Arguments go through reflection, so their runtime types must match the parameters. A
     * missing method fails the test with an AssertionError.
     */
    static Object js(WebView webView, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidJs");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }
}
