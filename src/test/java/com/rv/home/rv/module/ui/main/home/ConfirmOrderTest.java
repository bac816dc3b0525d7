/*
 * Robolectric test of the rental checkout page, a WebView that talks to the activity by commands.
 * The test sets up a driver's licence and two coupons in the backend state and opens the page as a
 * vehicle booking would. It then plays the page's side through js: it picks items and a driver,
 * and sends three orders through the pay chooser, one without a driver and two with. Finally it
 * reads the backend's orders and pay attempts to check their amounts, coupons, pay ways and unpaid
 * status.
 */
package com.rv.home.rv.module.ui.main.home;

import static com.rv.home.rv.module.ui.main.home.HomeTestSupport.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.fenvolia.wrapper.bean.CarOrderModule;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.other.SelectItemActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rvbackend.BackendServer;
import rvbackend.HomeState;
import rvbackend.Orders;
import rvbackend.PayApi;
import rvbackend.User;
import rvbackend.WalletState;

/**
 * Confirm and pay a rental: items and the driver picked for the checkout page, the order created
 * and priced by the stand-in (coupons taken off), paid by WeChat and Alipay (which answer unpaid),
 * left unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {
    /**
     * One day in milliseconds, 86,400,000. The long literal keeps products such as 30 * DAY in
     * long arithmetic.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Kept so the test can seed and then read the backend state.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void closeScreens() {
        HomeTestSupport.closeAll();
    }

    @Test
    public void checkoutCreatesTheOrderAndPayingLeavesItUnpaid() throws Exception {
        User user = AppTestSupport.logIn("13910000001");
        HomeState.Licence licence;
        // Backend state is written under its own lock, the same object every block in this class
        // syncs on.
        synchronized (server.state()) {
            licence = server.state().home.newLicence(user.id);
            licence.name = "王五";
            licence.phone = "13910000001";
            licence.idCard = "530102199003030033";
        }
        // Valid from now for 30 days; the second coupon runs 15 days.
        WalletState.Coupon rental = new WalletState.Coupon("TK1391000000101", 1, user.id, System.currentTimeMillis(),
                System.currentTimeMillis() + 30 * DAY);
        WalletState.Coupon any = new WalletState.Coupon("TK1391000000102", 2, user.id, System.currentTimeMillis(),
                System.currentTimeMillis() + 15 * DAY);
        synchronized (server.state()) {
            // coupons the user claimed earlier in the coupon centre
            server.state().wallet.coupons.add(rental);
            server.state().wallet.coupons.add(any);
        }
        // Pick-up is two days ahead and return three days later, which agrees with dayNum 3 in the
        // order JSON.
        long start = System.currentTimeMillis() + 2 * DAY;
        long end = start + 3 * DAY;
        // as the vehicle detail's booking opens it
        ConfirmOrderActivity screen = HomeTestSupport.start(ConfirmOrderActivity.class, ConfirmOrderActivity
                .getIntent(RuntimeEnvironment.getApplication(), new CarOrderModule("1", end, start, 2, 1)));
        WebView web = screen.findViewById(R.id.web_view_fragment);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/view/vehicleCheckout.html?sc=1&ec=2&st=" + start
                + "&et=" + end + "&v=1"));
        // Acts as the page calling the bridge; the activity answers by evaluating script that
        // carries the rentCars command.
        js(web, "initComplete");
        assertTrue(lastJs(web).contains("\"cmd\":\"rentCars\""));

        // items: two of the optional ones
        js(web, "selectedGoods");
        Intent items = shadowOf(screen).getNextStartedActivityForResult().intent;
        SelectItemActivity pick = HomeTestSupport.start(SelectItemActivity.class, items);
        RecyclerView optional = pick.findViewById(R.id.rv_content_select);
        // The item picker must show 3 optional rows and 2 default rows before any click.
        AppTestSupport.waitUntil(() -> HomeTestSupport.rows(optional) == 3
                && HomeTestSupport.rows(pick.findViewById(R.id.rv_content_default)) == 2);
        HomeTestSupport.clickRow(optional, 0);
        // Rows 0 and 2 are picked. The result sent to the page must hold their names and not the
        // name of the skipped middle row.
        HomeTestSupport.clickRow(optional, 2);
        HomeTestSupport.click(pick.findViewById(R.id.btn_item_ok));
        shadowOf(screen).receiveResult(items, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        String goods = lastJs(web);
        assertTrue(goods, goods.contains("\"cmd\":\"selectedGoods\"") && goods.contains("户外折叠桌椅")
                && goods.contains("儿童安全座椅") && !goods.contains("烧烤炉"));

        // the driver's licence
        js(web, "selectedDrvier");
        Intent drivers = shadowOf(screen).getNextStartedActivityForResult().intent;
        DrivingListActivity list = HomeTestSupport.start(DrivingListActivity.class, drivers);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        AppTestSupport.waitUntil(() -> HomeTestSupport.rows(rows) == 1);
        HomeTestSupport.clickRow(rows, 0);
        shadowOf(screen).receiveResult(drivers, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        // The driver list has one row, the licence seeded above, so its holder's name must reach
        // the page.
        assertTrue(lastJs(web).contains("\"cmd\":\"selectedDrvier\"") && lastJs(web).contains("王五"));

        // an order without a driver is refused by the stand-in
        Dialog chooser = orderParams(web, order(start, end, ""));
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        AppTestSupport.waitUntil(() -> "请选择驾驶人".equals(ShadowToast.getTextOfLatestToast()));

        String order = order(start, end, ",\"myDriverIds\":\"" + licence.id + "\"");
        // WeChat, ticked first, with the two coupons the page's coupon picker chose: the order is
        // created, then paid; WeChat is not installed
        int before = PayApi.attempts(server.state()).size();
        // The order string ends in "}}" only once, so this inserts tickerNos as the last field of
        // data.
        chooser = orderParams(web, order.replace("}}", ",\"tickerNos\":\"" + rental.tickerNo + "," + any.tickerNo + "\"}}"));
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        // The chooser closes as soon as paying starts.
        assertFalse(chooser.isShowing());
        AppTestSupport.waitUntil(() -> PayApi.attempts(server.state()).size() > before);
        // Alipay: answers without paying, the app shows its result
        chooser = orderParams(web, order);
        // Alipay is ticked before paying; without this the chooser pays by WeChat as before.
        chooser.findViewById(R.id.ll_item_alipay).performClick();
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        AppTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("resultStatus="));

        // The asserts rely on this list being newest first: index 1 is the WeChat order and index
        // 0 the Alipay one.
        List<Orders.Order> orders = server.state().orders.byUser(user.id);
        assertEquals(2, orders.size());
        List<PayApi.Attempt> attempts = PayApi.attempts(server.state());
        // The last two attempts pair each order with its pay way in the order they were paid.
        assertEquals(orders.get(1).no, attempts.get(attempts.size() - 2).orderNo);
        assertEquals(PayApi.WECHAT, attempts.get(attempts.size() - 2).payWay);
        assertEquals(orders.get(0).no, attempts.get(attempts.size() - 1).orderNo);
        assertEquals(PayApi.ALIPAY, attempts.get(attempts.size() - 1).payWay);
        // 3 days × (880 rent + 80 damage waiver) + 3000 deposit, less 100 and 30 off with the coupons
        assertEquals(5750.0, orders.get(1).realAmount, 0.001);
        // The Alipay order carried no coupons, so it keeps the full 5880.
        assertEquals(5880.0, orders.get(0).realAmount, 0.001);
        // Both coupons are bound to the WeChat order.
        assertEquals(orders.get(1).no, rental.orderNo);
        assertEquals(orders.get(1).no, any.orderNo);
        for (Orders.Order o : orders) {
            assertEquals(Orders.UNPAID, o.status);
            assertEquals(Orders.RENTAL, o.type);
            // orderAmount is the price before coupons, 5880 for each order; only realAmount drops.
            assertEquals(5880.0, o.orderAmount, 0.001);
            assertEquals(String.valueOf(licence.id), o.detail.get("myDriverIds").getAsString());
            // The return address is expected to come from the return store, endCompanyId 2.
            assertEquals("成都市武侯区示例街8号", o.detail.get("endAddr").getAsString());
        }
        assertFalse("not paid: the order list is not opened", screen.isFinishing());
    }

    /**
     * Builds the orderParams command by string concatenation. driver must be empty or start with a
     * comma, and it adds no braces.
     */
    private static String order(long start, long end, String driver) {
        return "{\"cmd\":\"orderParams\",\"data\":{\"vehicleId\":\"1\",\"startTime\":" + start + ",\"endTime\":" + end
                + ",\"startCompanyId\":1,\"endCompanyId\":2,\"dayNum\":3,\"driverType\":1,\"damageSafe\":1,\"orderOrigin\":3"
                + driver + "}}";
    }

    private static String lastJs(WebView web) {
        // Idles the main looper first so script posted by the activity has been evaluated before
        // the last one is read.
        ShadowLooper.idleMainLooper();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    private static Dialog orderParams(WebView web, String order) throws Exception {
        // Sending orderParams opens the pay chooser, which is taken as the latest dialog and must
        // be showing.
        js(web, "orderParams", order);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        return chooser;
    }
}
