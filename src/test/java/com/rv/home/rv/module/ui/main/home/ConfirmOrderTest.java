package com.rv.home.rv.module.ui.main.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fenvolia.wrapper.bean.CarOrderModule;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.PayApi;
import rvbackend.User;

/** Confirm and pay a rental: the checkout page's order, created and priced by the stand-in, paid, left unpaid. */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest {
    private static final long DAY = 24L * 3600 * 1000;
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @Test
    public void checkoutCreatesTheOrderAndPayingLeavesItUnpaid() throws Exception {
        User user = AppTestSupport.logIn("13910000001");
        long start = System.currentTimeMillis() + 2 * DAY;
        long end = start + 3 * DAY;
        ConfirmOrderActivity screen = Robolectric.buildActivity(ConfirmOrderActivity.class, ConfirmOrderActivity
                .getIntent(RuntimeEnvironment.getApplication(), new CarOrderModule("1", end, start, 2, 1))).setup().get();
        WebView web = screen.findViewById(R.id.web_view_fragment);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/view/vehicleCheckout.html?sc=1&ec=2&st=" + start
                + "&et=" + end + "&v=1"));
        js(web, "initComplete");
        ShadowLooper.idleMainLooper();
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"cmd\":\"rentCars\""));

        String order = "{\"cmd\":\"orderParams\",\"data\":{\"vehicleId\":\"1\",\"startTime\":" + start + ",\"endTime\":" + end
                + ",\"startCompanyId\":1,\"endCompanyId\":2,\"dayNum\":3,\"driverType\":2,\"damageSafe\":1,\"orderOrigin\":3}}";
        // WeChat, ticked first: the order is created, then paid; WeChat is not installed
        int before = PayApi.attempts(server.state()).size();
        Dialog chooser = orderParams(web, order);
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        assertFalse(chooser.isShowing());
        AppTestSupport.waitUntil(() -> PayApi.attempts(server.state()).size() > before);
        // Alipay: answers without paying, the app shows its result
        chooser = orderParams(web, order);
        chooser.findViewById(R.id.ll_item_alipay).performClick();
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        AppTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("resultStatus="));

        List<Orders.Order> orders = server.state().orders.byUser(user.id);
        assertEquals(2, orders.size());
        List<PayApi.Attempt> attempts = PayApi.attempts(server.state());
        assertEquals(orders.get(1).no, attempts.get(attempts.size() - 2).orderNo);
        assertEquals(PayApi.WECHAT, attempts.get(attempts.size() - 2).payWay);
        assertEquals(orders.get(0).no, attempts.get(attempts.size() - 1).orderNo);
        assertEquals(PayApi.ALIPAY, attempts.get(attempts.size() - 1).payWay);
        for (Orders.Order o : orders) {
            assertEquals(Orders.UNPAID, o.status);
            assertEquals(Orders.RENTAL, o.type);
            // 3 days × (880 rent + 80 damage waiver + 300 driver) + 3000 deposit
            assertEquals(6780.0, o.realAmount, 0.001);
            assertEquals("成都市武侯区示例街8号", o.detail.get("endAddr").getAsString());
        }
    }

    private static Dialog orderParams(WebView web, String order) throws Exception {
        js(web, "orderParams", order);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        return chooser;
    }

    /** Calls the page bridge as the page's JavaScript does. */
    static Object js(WebView webView, String name, Object... args) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidJs");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                assertTrue(m.isAnnotationPresent(JavascriptInterface.class));
                return m.invoke(bridge, args);
            }
        }
        throw new AssertionError("no bridge method " + name);
    }
}
