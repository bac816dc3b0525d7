/*
 * Checks the backend's order rules that the screens depend on, mostly through direct calls made
 * with the logged-in token. Refund quotes are fetched for unpaid orders, paid orders and one
 * started order. Rating is posted before and after completion, with a missing picture and twice. A
 * pay-window expiry is forced by moving the server clock, and another user's order is asked for
 * from a detail screen.
 */
package com.rv.home.rv.module.ui.main.home.order;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.rv.home.rv.module.ui.main.home.order.OrderScreens.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.State;
import rvbackend.Status;
import rvbackend.User;

/** The stand-in's order rules the screens rest on: refunds, who may cancel or rate what, the pay window. */
@RunWith(RobolectricTestRunner.class)
public class OrderRulesTest {
    /**
     * A JSON fragment without braces that rate() splices in after modelId and orderId: three score
     * types, each with a score given as a string.
     */
    private static final String SCORES = "\"scoretype\":[{\"score\":\"40\",\"vehicleScoreType\":\"SERVICE\"},"
            + "{\"score\":\"50\",\"vehicleScoreType\":\"DRIVER\"},{\"score\":\"30\",\"vehicleScoreType\":\"EXPERIENCE\"}]";
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void closeScreens() {
        OrderScreens.closeAll();
    }

    @Test
    public void refundFollowsStatusAndHoursLeft() throws Exception {
        // The first two tests share this user.
        AppTestSupport.logIn("13911000008");
        long now = System.currentTimeMillis();
        // Unpaid and ten days out, the quote must refund and cut nothing.
        JsonObject unpaid = refund(OrderScreens.rent(server, now + 10 * DAY));
        assertEquals(0, unpaid.get("refundAmount").getAsDouble(), 0.001);
        assertEquals("订单尚未支付，取消后不产生任何费用", unpaid.get("refundDesc").getAsString());
        Orders.Order early = OrderScreens.rent(server, now + 4 * DAY);
        OrderScreens.setStatus(server, early, Orders.TO_TRAVEL);
        // Paid four days ahead, the whole 6780 is refunded.
        assertEquals(6780, refund(early).get("refundAmount").getAsDouble(), 0.001);
        // Starts 10 h 1 min ahead, 36,060,000 ms, much nearer than the four-day case, so a cut is
        // charged.
        Orders.Order late = OrderScreens.rent(server, now + 10 * 3600_000L + 60_000);
        OrderScreens.setStatus(server, late, Orders.TO_TRAVEL);
        // half of what is not deposit: 3780 / 2
        assertEquals(1890, refund(late).get("cutAmount").getAsDouble(), 0.001);

        // One day ahead and already travelling, so cancelling must be refused.
        Orders.Order started = OrderScreens.rent(server, now + DAY);
        OrderScreens.setStatus(server, started, Orders.TRAVELLING);
        JsonObject refused = OrderScreens.call(server, "/api/order/baseOrder/cancel/" + started.no, "{\"cancelReason\":\"其他原因\"}");
        assertEquals(1001, refused.get("status").getAsInt());
        assertEquals("当前订单状态不可取消", refused.get("message").getAsString());
        // rent() returns the store's own object, so its status shows that the refused cancel left
        // the order untouched.
        assertEquals(Orders.TRAVELLING, started.status);
    }

    @Test
    public void onlyAFinishedOrderIsRatedAndOnlyOnce() throws Exception {
        AppTestSupport.logIn("13911000008");
        Orders.Order o = OrderScreens.rent(server, System.currentTimeMillis() + 10 * DAY);
        OrderScreens.setStatus(server, o, Orders.TO_TRAVEL);
        // Rating a paid but unfinished order is refused.
        assertEquals("订单完成后才能评价", rate(o, SCORES).get("message").getAsString());
        OrderScreens.setStatus(server, o, Orders.COMPLETED);
        // A picture URL the server does not hold is refused without counting as a rating, so the
        // next call still succeeds.
        assertEquals("评价图片不存在", rate(o, SCORES + ",\"pictures\":[\"http://127.0.0.1/files/none/a.png\"]").get("message").getAsString());
        assertEquals(Status.OK, rate(o, SCORES).get("status").getAsInt());
        // A second rating of the same order is refused.
        assertEquals("该订单已评价", rate(o, SCORES).get("message").getAsString());
    }

    @Test
    public void unpaidPastThePayWindowIsCancelledAndOthersOrdersAreNotShown() throws Exception {
        // The other user's membership is created first. Logging in again makes every later request
        // carry this test user's token.
        User other = AppTestSupport.logIn("13911000009");
        Orders.Order othersOrder = OrderScreens.card(server, other, Orders.MEMBERSHIP);
        AppTestSupport.logIn("13911000008");
        Orders.Order o = OrderScreens.rent(server, System.currentTimeMillis() + 10 * DAY);
        // Moves the server's clock 31 minutes on. In PayOrderTest a new order's countdown starts
        // at 00:29, so this is past its window.
        server.advanceClock(31 * State.MINUTE);
        try {
            OrderDetailActivity screen = OrderScreens.start(OrderDetailActivity.class,
                    OrderDetailActivity.getIntent(RuntimeEnvironment.getApplication(), o.no)).get();
            TextView title = screen.findViewById(R.id.tv_title);
            waitUntil(() -> "已取消".equals(title.getText().toString()));
            // The bottom action bar is hidden for a cancelled order.
            assertFalse(screen.findViewById(R.id.ll_item_bottom).isShown());
            assertEquals(Orders.CANCELLED, o.status);
            // Paying a cancelled order is refused with the not-awaiting-payment message.
            JsonObject pay = OrderScreens.call(server, "/api/order/baseOrder/pay", "{\"orderNo\":\"" + o.no + "\",\"payWay\":1,\"type\":1}");
            assertEquals("订单不是待支付状态", pay.get("message").getAsString());
        } finally {
            // Winds the clock back even when an assertion fails, because the server is shared with
            // later tests.
            server.advanceClock(-31 * State.MINUTE);
        }
        OrderScreens.start(MemberOrderDetailsActivity.class,
                MemberOrderDetailsActivity.getIntent(RuntimeEnvironment.getApplication(), othersOrder.no));
        // Asking for another user's order gets the not-found message as a toast.
        waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JsonObject refund(Orders.Order o) throws Exception {
        // A null body makes call() send a GET. A non-OK status fails here before the data is read.
        JsonObject answer = OrderScreens.call(server, "/api/order/orderRefund/price/calculate/" + o.no, null);
        assertEquals(Status.OK, answer.get("status").getAsInt());
        return answer.getAsJsonObject("data");
    }

    private static JsonObject rate(Orders.Order o, String body) throws Exception {
        // modelId is sent as a string and orderId as a bare number, followed by the caller's
        // fragment.
        return OrderScreens.call(server, "/vehicle/vehicleUserScore/score", "{\"modelId\":\"1\",\"orderId\":" + o.id + "," + body + "}");
    }
}
