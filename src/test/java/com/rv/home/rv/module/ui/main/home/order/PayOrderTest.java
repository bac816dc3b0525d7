/*
 * Pays unpaid orders through the to-pay tab of the order list. A pay button or a detail screen
 * opens the pay-type dialog, and confirming it sends one pay request that the backend records in
 * PayApi.attempts. The tests count attempts from a baseline taken before paying, check the order
 * number and way of each, and check that the orders stay unpaid. A separate test overwrites the
 * app's stored actRent value so that the list shows an unpaid rental as cancelled.
 */
package com.rv.home.rv.module.ui.main.home.order;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.rv.home.rv.module.ui.main.home.order.OrderScreens.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fendelia.rv.MainActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.AppCookie;
import com.rv.home.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.PayApi;
import rvbackend.User;

/**
 * Paying an unpaid order from the to-pay list and from its detail: the pay-type dialog, the pay
 * request; WeChat (not installed) and Alipay (no app) leave the order unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest {
    /**
     * Shared by both tests, so the attempt list may already hold entries from the other test.
     */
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
    public void aRentalPastItsPaymentWindowShowsCancelledWithoutItsPayButton() throws Exception {
        // A fresh user, so the to-pay tab holds only this rental.
        AppTestSupport.logIn("13911000021");
        OrderScreens.rent(server, System.currentTimeMillis() + 10 * DAY);
        ActivityController<MainActivity> main = OrderScreens.mainScreen();
        // mainScreen already waits for a positive actRent. Saving 1 afterwards replaces what the
        // start requests stored before the list opens.
        waitUntil(() -> AppCookie.getLongValue("actRent") > 0);
        AppCookie.save("actRent", 1L);
        OrderListActivity screen = OrderScreens.myOrders(main.get(), R.id.rl_item_to_be_paid).get();
        ForPaymentFragment toPay = OrderScreens.page(screen, 0);
        // Waits for the data and at least one laid-out row before reading row texts.
        waitUntil(() -> toPay.mAdapter.getData().size() == 1 && toPay.recyclerView.getChildCount() > 0);
        // The rental is still unpaid in the store but shows as cancelled.
        assertEquals(Arrays.asList("已取消"), OrderScreens.rowTexts(toPay.recyclerView, R.id.tv_order_state));
        // Its pay button is gone rather than merely disabled.
        assertEquals(View.GONE, OrderScreens.row(toPay.recyclerView, 0).findViewById(R.id.tv_process).getVisibility());
    }

    @Test
    public void payFromTheListAndFromTheDetails() throws Exception {
        User user = AppTestSupport.logIn("13911000002");
        Orders.Order rental = OrderScreens.rent(server, System.currentTimeMillis() + 10 * DAY);
        Orders.Order member = OrderScreens.card(server, user, Orders.MEMBERSHIP);
        ActivityController<MainActivity> main = OrderScreens.mainScreen();
        OrderListActivity screen = OrderScreens.myOrders(main.get(), R.id.rl_item_to_be_paid).get();
        ForPaymentFragment toPay = OrderScreens.page(screen, 0);
        // Two unpaid orders, and more than one child so that both rows can be read.
        waitUntil(() -> toPay.mAdapter.getData().size() == 2 && toPay.recyclerView.getChildCount() > 1);
        // Row 0 is the membership, created after the rental. A fresh order's countdown begins at
        // 00:29.
        assertTrue(((TextView) OrderScreens.row(toPay.recyclerView, 0).findViewById(R.id.tv_remain_time)).getText().toString().startsWith("剩余00:29:"));

        // from the list: the rental's pay button, WeChat as ticked
        int before = PayApi.attempts(server.state()).size();
        // Row 1 is the rental. Its pay button opens the pay-type dialog.
        OrderScreens.row(toPay.recyclerView, 1).findViewById(R.id.tv_process).performClick();
        Dialog chooser = chooser("￥6780.0");
        // Confirms with the way ticked by default. The dialog closes and exactly one attempt is
        // recorded.
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        assertFalse(chooser.isShowing());
        waitUntil(() -> PayApi.attempts(server.state()).size() == before + 1);

        // from the rental's detail: Alipay, which answers without paying
        OrderScreens.row(toPay.recyclerView, 1).performClick();
        OrderDetailActivity detail = OrderScreens.next(OrderDetailActivity.class).get();
        TextView pay = detail.findViewById(R.id.tv_pick_up_the_car);
        // Waits for the detail to load before reading its buttons.
        waitUntil(() -> "待支付".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("立即付款", pay.getText().toString());
        assertEquals("取消订单", ((TextView) detail.findViewById(R.id.tv_cancel_order)).getText().toString());
        pay.performClick();
        chooser = chooser("￥6780.0");
        // Ticks the other way before confirming. The toast starting resultStatus= shows the reply
        // arrived.
        chooser.findViewById(R.id.ll_item_alipay).performClick();
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("resultStatus="));
        detail.finish();

        // from the membership's detail: its one pay button, Alipay ticked
        OrderScreens.row(toPay.recyclerView, 0).performClick();
        MemberOrderDetailsActivity memberDetail = OrderScreens.next(MemberOrderDetailsActivity.class).get();
        TextView memberPay = memberDetail.findViewById(R.id.tv_pick_up_the_car);
        waitUntil(() -> "待支付".equals(((TextView) memberDetail.findViewById(R.id.tv_title)).getText().toString()));
        memberPay.performClick();
        chooser = chooser("￥999.0");
        chooser.findViewById(R.id.ll_item_alipay).performClick();
        // The toast count is taken first, so the resultStatus= toast left from the rental's
        // attempt cannot satisfy the wait.
        int toasts = ShadowToast.shownToastCount();
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        waitUntil(() -> PayApi.attempts(server.state()).size() == before + 3 && ShadowToast.shownToastCount() > toasts
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("resultStatus="));

        // This test's three attempts, at indices before, before+1 and before+2, in the order they
        // were made.
        List<PayApi.Attempt> attempts = PayApi.attempts(server.state()).subList(before, before + 3);
        assertEquals(rental.no, attempts.get(0).orderNo);
        assertEquals(PayApi.WECHAT, attempts.get(0).payWay);
        assertEquals(rental.no, attempts.get(1).orderNo);
        assertEquals(PayApi.ALIPAY, attempts.get(1).payWay);
        assertEquals(member.no, attempts.get(2).orderNo);
        assertEquals(PayApi.ALIPAY, attempts.get(2).payWay);
        // No attempt marks an order paid.
        assertEquals(Orders.UNPAID, rental.status);
        assertEquals(Orders.UNPAID, member.status);
    }

    private static Dialog chooser(String amount) {
        // Runs the click's posted work so the dialog is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        // The amount text must match the order, for example 6780.0 for the rental and 999.0 for
        // the membership.
        assertEquals(amount, ((TextView) chooser.findViewById(R.id.tv_amount)).getText().toString());
        return chooser;
    }
}
