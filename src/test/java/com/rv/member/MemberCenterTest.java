/*
 * Drives the member center, reached from a vehicle page's web view, against the test backend: the
 * tiers it lists, the agreement and inviter steps, the payment dialog and the order that results.
 * The test logs a user in, opens the vehicle screen, calls the page's script function to reach the
 * member center, picks the second tier and buys it up to the payment call. It then reads the
 * backend state to check that the user has exactly one unpaid membership order and that the newest
 * payment attempt names it. Screens are opened through MineScreens, which the @After method
 * closes, so no screen outlives the test.
 */
package com.rv.member;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.js;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.rvmine.MineScreens;
import com.rv.home.rv.module.ui.main.home.CarDetailActivity;
import com.rv.home.rv.module.ui.main.home.order.OrderListActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.PayApi;
import rvbackend.User;

/** The member center from a vehicle page: the tiers from the stand-in, buying one as far as payment (unpaid), then in my orders. */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {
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
    public void buyingAGoldCardMakesAnUnpaidMembershipOrder() throws Exception {
        // The inviter is registered before the purchase so that a known phone can be typed into
        // the inviter dialog; the order later carries its username under inviterPhone.
        User inviter = server.addUser("13916060002", null);
        User user = AppTestSupport.logIn("13916060001");
        CarDetailActivity car = MineScreens.bringUp(CarDetailActivity.class,
                CarDetailActivity.getIntent(RuntimeEnvironment.getApplication(), "1"));
        // Runs the page's toMemberCenter script function, which starts MemberCenterActivity; open
        // then brings that started screen up.
        js((WebView) car.findViewById(R.id.webView), "toMemberCenter");
        MemberCenterActivity center = open(MemberCenterActivity.class);
        View screen = center.getWindow().getDecorView();
        // The buy label and the logged-in panel are filled from the backend after the screen
        // opens, so both are waited for rather than asserted at once.
        AppTestSupport.waitUntil(() -> "立即开通普通会员".equals(text(screen, R.id.btn_buy)));
        AppTestSupport.waitUntil(() -> View.VISIBLE == center.findViewById(R.id.logined_view).getVisibility());
        assertEquals(user.nickname, text(screen, R.id.tv_member_nickname));
        GridView grid = center.findViewById(R.id.gridview);
        // Three tier cards are expected; tapping the card at index 1 switches the buy label to the
        // gold tier, whose price is checked in the payment dialog below.
        AppTestSupport.waitUntil(() -> grid.getChildCount() == 3);
        assertEquals("￥1999", text(grid.getChildAt(2), R.id.tv_card_price));
        grid.getChildAt(1).performClick();
        assertEquals("立即开通黄金会员", text(screen, R.id.btn_buy));

        // The first buy tap comes before agreeing, so it only shows a toast; the agreement box and
        // the inviter phone are then set before the second tap.
        click(center, R.id.btn_buy);
        assertEquals("需同意服务协议", ShadowToast.getTextOfLatestToast());
        click(center, R.id.img_agree);
        click(center, R.id.tv_inviter_phone);
        Dialog phone = ShadowDialog.getLatestDialog();
        ((EditText) phone.findViewById(R.id.et_inviter_phone)).setText(inviter.username);
        phone.findViewById(R.id.tv_inviter_confirm).performClick();
        click(center, R.id.btn_buy);

        // The payment dialog shows 699 for the gold tier, the same amount checked later as the
        // order's realAmount.
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("￥699", text(pay.getWindow().getDecorView(), R.id.tv_amount));
        pay.findViewById(R.id.tv_pay_immediately).performClick();
        // Payment is requested off the main thread, so the test waits until the newest attempt in
        // the backend list belongs to this user; the list lives in the shared state and may
        // already hold entries.
        AppTestSupport.waitUntil(() -> !PayApi.attempts(server.state()).isEmpty()
                && PayApi.attempts(server.state()).get(PayApi.attempts(server.state()).size() - 1).userId == user.id);
        List<Orders.Order> orders = server.state().orders.byUser(user.id);
        assertEquals(1, orders.size());
        Orders.Order order = orders.get(0);
        assertEquals(Orders.MEMBERSHIP, order.type);
        assertEquals(Orders.UNPAID, order.status);
        assertEquals(699.0, order.realAmount, 0.001);
        assertEquals(inviter.username, order.detail.get("inviterPhone").getAsString());
        PayApi.Attempt attempt = PayApi.attempts(server.state()).get(PayApi.attempts(server.state()).size() - 1);
        assertEquals(order.no, attempt.orderNo);
        assertEquals(PayApi.WECHAT, attempt.payWay);
        // Nothing was paid, so the user is still not a member and the member center stays open.
        assertEquals(0, user.isMember);
        assertFalse(center.isFinishing());

        // the membership order waits in my orders' "to pay" tab
        click(MineScreens.mineTab(), R.id.rl_item_to_be_paid);
        // The "to pay" row on the mine tab starts the order list, which open brings up.
        OrderListActivity myOrders = open(OrderListActivity.class);
        // Each fragment page is searched for a list whose first row has a content label, and the
        // first such row decides the result; pages without a view, list or row are skipped, and
        // the check repeats until the wait ends.
        AppTestSupport.waitUntil(() -> {
            for (Fragment page : myOrders.getSupportFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
                View row = list == null ? null : list.getLayoutManager().findViewByPosition(0);
                if (row != null && row.findViewById(R.id.tv_content) != null) {
                    return "黄金会员，免费用车3天".equals(text(row, R.id.tv_content));
                }
            }
            return false;
        });
    }
}
