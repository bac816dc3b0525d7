/*
 * Drives one cancellation of a rental end to end against the test backend. An order starting two
 * days out is put in the to-travel state, opened from the orders list, cancelled with a chosen
 * reason, and then checked both on screen and in the backend's records. The backend is built once
 * for the class, the user logs in inside the test, and screens are closed after each test through
 * OrderScreens.closeAll. Each step waits for the screen the previous click started before it
 * touches that screen's views.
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
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.fendelia.rv.MainActivity;
import com.meldavik.chwapp.AppTestSupport;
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

import rvbackend.BackendServer;
import rvbackend.OrderRecords;
import rvbackend.Orders;
import rvbackend.User;

/** Cancelling a paid rental two days before it starts: the policy, the reasons, the refund, then the lists. */
@RunWith(RobolectricTestRunner.class)
public class CancelTripTest {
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
    public void cancelWithAReasonShowsTheRefundAndMovesTheOrder() throws Exception {
        AppTestSupport.logIn("13911000004");
        // Two days plus a minute ahead, so the time left is still at least two full days when the
        // confirm dialog is built. That is the 48 hours its text reports, and it falls inside the
        // 24-to-72-hour band of the policy line checked below.
        Orders.Order o = OrderScreens.rent(server, System.currentTimeMillis() + 2 * DAY + 60_000);
        OrderScreens.setStatus(server, o, Orders.TO_TRAVEL);
        ActivityController<MainActivity> main = OrderScreens.mainScreen();
        OrderListActivity list = OrderScreens.myOrders(main.get(), R.id.rl_item_staying).get();
        ToTravelFragment toTravel = OrderScreens.page(list, 1);
        // The to-travel page loads its data asynchronously. Row 0 can be clicked only once the
        // adapter holds the one order and a row has been laid out.
        waitUntil(() -> toTravel.mAdapter.getData().size() == 1 && toTravel.recyclerView.getChildCount() > 0);
        OrderScreens.row(toTravel.recyclerView, 0).performClick();
        OrderDetailActivity detail = OrderScreens.next(OrderDetailActivity.class).get();
        TextView cancel = detail.findViewById(R.id.tv_cancel_order);
        // The title turns to the to-travel label only after the detail has its order, so the
        // cancel button's text is checked after that.
        waitUntil(() -> "待出行".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        assertEquals("取消订单", cancel.getText().toString());
        cancel.performClick();

        CancelTheTripActivity screen = OrderScreens.next(CancelTheTripActivity.class).get();
        TextView policy = screen.tvContent;
        waitUntil(() -> policy.getText().toString().contains("取车前24至72小时取消，扣除租金的20%作为违约金"));
        RecyclerView reasons = screen.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("行程有变，换其他出行方式", "租车费用太贵", "驾照丢失", "身体不适", "其他原因"),
                OrderScreens.rowTexts(reasons, R.id.tv_content));
        // The first reason starts selected. Clicking row 2 must move the single check there and
        // clear row 0.
        assertTrue(((CompoundButton) OrderScreens.row(reasons, 0).findViewById(R.id.rg_check)).isChecked());
        OrderScreens.row(reasons, 2).performClick();
        // Runs the queued main-thread work so the rebinding after the click shows before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((CompoundButton) OrderScreens.row(reasons, 2).findViewById(R.id.rg_check)).isChecked());
        assertFalse(((CompoundButton) OrderScreens.row(reasons, 0).findViewById(R.id.rg_check)).isChecked());

        screen.findViewById(R.id.tv_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The figures in the dialog: 3780 × 20% = 756 is withheld, and 3780 − 756 + 3000 = 6024 is
        // returned.
        Dialog confirm = ShadowDialog.getLatestDialog();
        // 3 days' rent, waiver and driver (3780) lose 20%; the 3000 deposit comes back
        assertEquals("距出发还有48小时，按取消政策扣除违约金¥756.00，退还¥6024.00",
                ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        confirm.findViewById(R.id.tv_ok).performClick();
        // Confirming closes both the cancel screen and the detail screen under it.
        waitUntil(() -> screen.isFinishing() && detail.isFinishing());
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());

        assertEquals(Orders.CANCELLED, o.status);
        // The backend keeps the reason picked on screen (row 2, 驾照丢失) and the same refund the
        // dialog showed.
        OrderRecords.Cancel record = server.state().orderRecords.cancels.get(o.no);
        assertEquals("驾照丢失", record.reason);
        assertEquals(6024.0, record.refundAmount, 0.001);
        // the to-travel tab lost it, all orders shows it cancelled
        waitUntil(() -> toTravel.mAdapter.getData().isEmpty());
        // Position 4 of the list's own recycler view is clicked to switch to the all-orders page
        // before that page is read at index 4.
        list.recyclerView.findViewHolderForAdapterPosition(4).itemView.performClick();
        AllOrderFragment all = OrderScreens.page(list, 4);
        waitUntil(() -> all.mAdapter.getData().size() == 1 && all.recyclerView.getChildCount() > 0);
        assertEquals(Arrays.asList("已取消"), OrderScreens.rowTexts(all.recyclerView, R.id.tv_order_state));
    }
}
