/*
 * Checks the mine tab in two states. Logged out, it offers login: the points and favourites
 * entries open the login screen, while settings opens directly. Logged in with user, wallet and
 * coupon data seeded on the backend, it shows nickname, membership, counters and balance. Each
 * entry then opens its own screen. Screens brought up through MineScreens are destroyed after each
 * test.
 */
package com.rv.rvmine;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.started;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.order.OrderListActivity;
import com.rv.points.PointsActivity;
import com.rv.rvmine.personal.IDCardCertificationActivity;
import com.rv.rvmine.traveler.CollectionActivity;
import com.rv.rvmine.traveler.MyReleaseActivity;
import com.rv.rvmine.traveler.PersonalInformationActivity;
import com.rv.rvmine.traveler.SettingActivity;
import com.rv.rvmine.traveler.TravelSettingsActivity;
import com.rv.share.ShareActivity;
import com.valnotec.coupon.CouponAllActivity;
import com.valnotec.wallet.activity.WalletActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import rvbackend.BackendServer;
import rvbackend.State;
import rvbackend.User;
import rvbackend.WalletState;

/** The mine tab logged out and logged in: what it shows from the stand-in and where its entries go. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
    }

    @Test
    public void loggedOutOffersLoginAndEntriesAskForIt() {
        View main = MineScreens.mineTab();
        // Without a session the login prompt is shown and the nickname hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_nickname).getVisibility());
        // These entries need a session, so each tap starts the login screen instead of its own.
        click(main, R.id.ll_item_integral);
        started(LoginRvActivity.class);
        click(main, R.id.rl_item_collection);
        started(LoginRvActivity.class);
        // Settings is reachable without logging in.
        click(main, R.id.iv_item_setting);
        started(SettingActivity.class);
    }

    @Test
    public void loggedInShowsUserAndCountersAndOpensEachEntry() throws Exception {
        User user = AppTestSupport.logIn("13916010001");
        // Seeding happens under the state's lock so the backend sees the user, wallet and coupons
        // change together.
        synchronized (server.state()) {
            user.nickname = "自驾老王";
            user.isMember = 1;
            user.memberLevel = 2;
            user.rentFreeDays = 3;
            // a booked commission and two coupons of the wallet part, one of them used
            long now = server.state().now();
            // This commission is what the wallet counter shows, formatted as "¥88.50".
            server.state().wallet.addCommission(user.id, "13916010002", "1000", "88.50", false, true, now);
            server.state().wallet.coupons.add(new WalletState.Coupon("T1", 1, user.id, now, now + State.DAY));
            // Both coupons belong to the user, but this one has been used, so the coupon counter
            // must read 1, not 2.
            WalletState.Coupon used = new WalletState.Coupon("T2", 1, user.id, now, now + State.DAY);
            used.usedAt = now;
            server.state().wallet.coupons.add(used);
        }
        View main = MineScreens.mineTab();
        // The tab fills its fields from asynchronous loads, so it waits until both the nickname
        // and the wallet amount have arrived.
        AppTestSupport.waitUntil(() -> "自驾老王".equals(text(main, R.id.tv_nickname)) && "¥88.50".equals(text(main, R.id.tv_wallet)));
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        // With memberLevel 2 the tab shows "黄金会员", and rentFreeDays 3 appears in the hint as
        // "免费用车3天".
        assertEquals("黄金会员", text(main, R.id.tv_member));
        assertEquals("免费用车3天", text(main, R.id.tv_member_hint));
        // No points and no favourites were seeded, so both counters read "0".
        assertEquals("0", text(main, R.id.tv_integral));
        assertEquals("¥88.50", text(main, R.id.tv_wallet));
        assertEquals("1", text(main, R.id.tv_coupon));
        assertEquals("0", text(main, R.id.tv_collect));

        // entries and screens are parallel arrays: entries[i] must open screens[i], so both need
        // the same length and order.
        int[] entries = {R.id.ll_item_integral, R.id.ll_item_wallet, R.id.ll_item_coupon, R.id.ll_item_promotion,
                R.id.rl_item_my_release, R.id.rl_item_collection, R.id.rl_item_travel_management, R.id.iv_avatar,
                R.id.tv_verified, R.id.rl_item_to_be_paid, R.id.iv_item_setting};
        Class<?>[] screens = {PointsActivity.class, WalletActivity.class, CouponAllActivity.class, ShareActivity.class,
                MyReleaseActivity.class, CollectionActivity.class, TravelSettingsActivity.class,
                PersonalInformationActivity.class, IDCardCertificationActivity.class, OrderListActivity.class,
                SettingActivity.class};
        // Activities started while loading are cleared, so each started() check below sees only
        // the activity its own tap opened.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        for (int i = 0; i < entries.length; i++) {
            click(main, entries[i]);
            // started() consumes the start it checks and fails if another class was opened or
            // nothing started.
            started(screens[i]);
        }
    }
}
