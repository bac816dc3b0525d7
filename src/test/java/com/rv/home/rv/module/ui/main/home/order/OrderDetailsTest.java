/*
 * Opens the detail screens of four order kinds (rental, tour, membership card and pre-sale card)
 * straight from their static intent builders. For each status the backend is moved to, it checks
 * the title, the loaded H5 page, and the bottom buttons with what they start. Each test reuses one
 * order: it changes the status on the backend, then opens a fresh detail screen and waits for its
 * title, so the screen shows the new status. open resolves the screen class from the intent,
 * assertButtons checks the two button labels, and click checks that a shown button starts a screen
 * of the expected class and returns that intent. The backend is per class; the app and the
 * logged-in user are set before each test.
 */
package com.rv.home.rv.module.ui.main.home.order;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.rv.home.rv.module.ui.main.home.order.OrderScreens.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.selvonix.okgo.OkGoUtil;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.User;

/**
 * The detail of each order type (opened with the intent the order list builds): its page, title
 * and the bottom buttons that its status offers, each doing what it says.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
    private static BackendServer server;
    /**
     * Set before each test; click reads started activities from its shadow.
     */
    private Application app;
    /**
     * Tour and card orders are created for this logged-in user.
     */
    private User user;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void closeScreens() {
        OrderScreens.closeAll();
    }

    @Before
    public void logIn() throws Exception {
        app = RuntimeEnvironment.getApplication();
        user = AppTestSupport.logIn("13911000003");
    }

    @Test
    public void rentalDetailByStatus() throws Exception {
        Orders.Order o = OrderScreens.rent(server, System.currentTimeMillis() + 10 * DAY);
        OrderDetailActivity screen = open(OrderDetailActivity.getIntent(app, o.no), "待支付");
        WebView web = screen.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/view/orderDetail.html?orderId=" + o.no));
        assertEquals(OkGoUtil.getToken(), OrderScreens.js(web, "getToken"));
        // The order number is put on the clipboard; idling the main looper lets the posted work
        // run before the clipboard is read.
        OrderScreens.js(web, "getCopy");
        shadowOf(Looper.getMainLooper()).idle();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(o.no, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        OrderScreens.js(web, "onClickWeb");
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals("违约金说明", notice.getStringExtra("title"));
        assertEquals(26, notice.getIntExtra("type", 0));
        // showMore sends the user to the home part of the main screen and finishes the detail.
        OrderScreens.js(web, "showMore");
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals("com.fendelia.rv.MainActivity", home.getComponent().getClassName());
        assertEquals("home", home.getStringExtra("to"));
        assertTrue(screen.isFinishing());

        OrderScreens.setStatus(server, o, Orders.TO_TRAVEL);
        screen = open(OrderDetailActivity.getIntent(app, o.no), "待出行");
        assertButtons(screen, "取消订单", "取车扫码");
        Intent cancel = click(screen, R.id.tv_cancel_order, CancelTheTripActivity.class);
        assertEquals(o.no, cancel.getStringExtra("no"));
        // The rental detail gives the cancel screen the order number and type "8"; the tour detail
        // passes "3" below.
        assertEquals("8", cancel.getStringExtra("type"));
        assertEquals(o.no, click(screen, R.id.tv_pick_up_the_car, PickUpTheCarQRCodeActivity.class).getStringExtra("no"));

        OrderScreens.setStatus(server, o, Orders.TRAVELLING);
        screen = open(OrderDetailActivity.getIntent(app, o.no), "出行中");
        assertButtons(screen, "联系客服", "还车扫码");
        // While travelling, the left button dials support instead of starting a class, so it is
        // clicked directly rather than through click.
        screen.findViewById(R.id.tv_cancel_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        // The right button opens the same QR screen class, now labelled for returning the car.
        click(screen, R.id.tv_pick_up_the_car, PickUpTheCarQRCodeActivity.class);

        OrderScreens.setStatus(server, o, Orders.COMPLETED);
        screen = open(OrderDetailActivity.getIntent(app, o.no), "已完成");
        assertButtons(screen, "押金信息", "去评价");
        // The completed left button hands the order number to the deposit progress screen as
        // "orderId", not "no".
        assertEquals(o.no, click(screen, R.id.tv_cancel_order, DepositefundProgressDetailsActivity.class).getStringExtra("orderId"));
        assertEquals(o.no, click(screen, R.id.tv_pick_up_the_car, EvaluationActivity.class).getStringExtra("no"));

        OrderScreens.setStatus(server, o, Orders.CANCELLED);
        screen = open(OrderDetailActivity.getIntent(app, o.no), "已取消");
        // A cancelled rental hides the whole bottom bar.
        assertFalse(screen.findViewById(R.id.ll_item_bottom).isShown());
    }

    @Test
    public void tourDetailByStatus() throws Exception {
        Orders.Order o = OrderScreens.tour(server, user, System.currentTimeMillis() + 10 * DAY);
        TravelOrderDetailsActivity screen = open(TravelOrderDetailsActivity.getIntent(app, o.no), "待支付");
        WebView web = screen.findViewById(R.id.webView);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.endsWith("/h5/view/travelOrderDetail.html?no=" + o.no));
        // The tour page needs the page-start replay with its own URL before the token bridge
        // answers.
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        assertEquals(OkGoUtil.getToken(), OrderScreens.js(web, "getToken"));
        OrderScreens.js(web, "onClickWeb");
        // onClickWeb opens the cancellation-policy notice; onClick starts a screen that gets the
        // order number.
        assertEquals("取消政策", shadowOf(app).getNextStartedActivity().getStringExtra("title"));
        OrderScreens.js(web, "onClick");
        assertEquals(o.no, shadowOf(app).getNextStartedActivity().getStringExtra("no"));
        assertButtons(screen, "取消订单", "立即付款");
        // While unpaid, the right button opens a dialog; it is dismissed before the next screen is
        // opened.
        screen.findViewById(R.id.tv_pick_up_the_car).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        OrderScreens.setStatus(server, o, Orders.TO_TRAVEL);
        screen = open(TravelOrderDetailsActivity.getIntent(app, o.no), "待出行");
        assertButtons(screen, "取消订单", "立即上车");
        assertEquals("3", click(screen, R.id.tv_cancel_order, CancelTheTripActivity.class).getStringExtra("type"));
        assertEquals(o.no, click(screen, R.id.tv_pick_up_the_car, GetOnTheCarQRCodeActivity.class).getStringExtra("no"));

        OrderScreens.setStatus(server, o, Orders.COMPLETED);
        screen = open(TravelOrderDetailsActivity.getIntent(app, o.no), "已完成");
        // A completed tour shows no left button.
        assertFalse(screen.findViewById(R.id.tv_cancel_order).isShown());
        assertEquals(o.no, click(screen, R.id.tv_pick_up_the_car, EvaluationActivity.class).getStringExtra("no"));

        // under way: 去评价 rates the tour, and the detail hears of the rating
        OrderScreens.setStatus(server, o, Orders.TRAVELLING);
        // Kept in its own variable because the rating's result is delivered back to this screen
        // below.
        TravelOrderDetailsActivity underWay = open(TravelOrderDetailsActivity.getIntent(app, o.no), "出行中");
        assertEquals("去评价", ((TextView) underWay.findViewById(R.id.tv_pick_up_the_car)).getText().toString());
        Intent rate = click(underWay, R.id.tv_pick_up_the_car, EvaluationActivity.class);
        // The intent the detail built is started for real so a rating is actually sent.
        EvaluationActivity rating = OrderScreens.start(EvaluationActivity.class, rate).get();
        waitUntil(() -> o.name.equals(((TextView) rating.findViewById(R.id.tv_name)).getText().toString()));
        // Five stars on every bar get the submit past the empty-score check.
        for (int bar : new int[]{R.id.starbar1, R.id.starbar2, R.id.starbar3}) {
            EvaluationTest.tapStar(rating.findViewById(bar), 5);
        }
        rating.findViewById(R.id.tv_commit).performClick();
        waitUntil(rating::isFinishing);
        assertTrue(server.state().orderRecords.ratings.containsKey(o.no));
        // Passes the rating screen's result code back to the detail as the answer to its request;
        // the detail then finishes with RESULT_OK of its own.
        shadowOf(underWay).receiveResult(rate, shadowOf(rating).getResultCode(), null);
        assertTrue(underWay.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(underWay).getResultCode());
    }

    @Test
    public void membershipDetailByStatus() throws Exception {
        Orders.Order o = OrderScreens.card(server, user, Orders.MEMBERSHIP);
        MemberOrderDetailsActivity screen = open(MemberOrderDetailsActivity.getIntent(app, o.no), "待支付");
        WebView web = screen.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/view/vipOrderDetail.html?no=" + o.no));
        // An unpaid membership order shows only the right button.
        assertFalse(screen.findViewById(R.id.tv_cancel_order).isShown());
        assertTrue(screen.findViewById(R.id.tv_pick_up_the_car).isShown());
        OrderScreens.js(web, "showMore");
        // showMore opens the member center, not the main screen.
        assertEquals("com.rv.member.MemberCenterActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        OrderScreens.setStatus(server, o, Orders.COMPLETED);
        screen = open(MemberOrderDetailsActivity.getIntent(app, o.no), "已完成");
        assertEquals("去评价", ((TextView) screen.findViewById(R.id.tv_pick_up_the_car)).getText().toString());
        click(screen, R.id.tv_pick_up_the_car, EvaluationActivity.class);
    }

    @Test
    public void preSaleCardDetailCancelsWhileUnpaid() throws Exception {
        Orders.Order o = OrderScreens.card(server, user, Orders.PRE_SALE_CARD);
        PreCardOrderDetailsActivity screen = open(PreCardOrderDetailsActivity.getIntent(app, o.no), "确认订单");
        WebView web = screen.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/view/preCardOrderDetail.html?orderId=" + o.no));
        OrderScreens.js(web, "contact", "4001234567");
        assertEquals("tel:4001234567", shadowOf(app).getNextStartedActivity().getDataString());
        // the screen shows nothing new once its order has come; its pay button needs it
        Field loaded = PreCardOrderDetailsActivity.class.getDeclaredField("dataBean");
        loaded.setAccessible(true);
        waitUntil(() -> loaded.get(screen) != null);
        screen.findViewById(R.id.tv_pay_immediately).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The pay dialog shows the card's amount, taken from the loaded order.
        assertEquals("￥2000.0", ((TextView) chooser.findViewById(R.id.tv_amount)).getText().toString());
        chooser.dismiss();

        screen.findViewById(R.id.tv_cancel_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否确定取消订单", ((TextView) confirm.findViewById(R.id.tv_content)).getText().toString());
        // This cancel uses no reason screen; the backend records the fixed reason checked below.
        confirm.findViewById(R.id.tv_ok).performClick();
        waitUntil(() -> screen.isFinishing());
        assertEquals("取消成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(Orders.CANCELLED, o.status);
        assertEquals("不想买了", server.state().orderRecords.cancels.get(o.no).reason);

        // Reopened after the cancel, the title is unchanged. The bottom bar hides only once the
        // order arrives, so the test waits instead of checking at once.
        PreCardOrderDetailsActivity cancelled = open(PreCardOrderDetailsActivity.getIntent(app, o.no), "确认订单");
        waitUntil(() -> !cancelled.findViewById(R.id.ll_item_bottom).isShown());
    }

    /** The detail screen for the intent, once its order has come and set the title. */
    private static <T extends Activity> T open(Intent intent, String title) throws Exception {
        // Class.forName on the intent's component name gives the class to start. The cast is
        // unchecked, so a caller whose declared type differs from the intent's target fails with
        // ClassCastException at its assignment.
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T screen = OrderScreens.start(type, intent).get();
        TextView titleView = screen.findViewById(R.id.tv_title);
        // For the pre-sale screen, a matching title is not enough to show the order has loaded;
        // its test waits on the loaded field separately.
        waitUntil(() -> title.equals(titleView.getText().toString()));
        return screen;
    }

    /**
     * Checks the labels of both buttons but the visibility of the left one only.
     */
    private static void assertButtons(Activity screen, String left, String right) {
        assertEquals(left, ((TextView) screen.findViewById(R.id.tv_cancel_order)).getText().toString());
        assertEquals(right, ((TextView) screen.findViewById(R.id.tv_pick_up_the_car)).getText().toString());
        assertTrue(screen.findViewById(R.id.tv_cancel_order).isShown());
    }

    /** Clicks the button; the screen it starts must be of the given class; its intent. */
    private Intent click(Activity screen, int id, Class<?> target) {
        View button = screen.findViewById(id);
        assertTrue(button.isShown());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(target.getName(), started.getComponent().getClassName());
        return started;
    }
}
