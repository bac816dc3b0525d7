/*
 * Follows a completed rental from its order detail into the charge page, and from there into the
 * deposit-refund progress page; both are web views. The test does not run page scripts. It calls
 * the app's JavaScript bridge methods by name through OrderScreens.js and checks what each one
 * starts: a notice screen, the next screen, an image browser or the dialer. It also checks which
 * page URLs may read the login token. The backend is built once per class, and screens are closed
 * after each test.
 */
package com.rv.home.rv.module.ui.main.home.order;

import static com.rv.home.rv.module.ui.main.home.order.OrderScreens.DAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.fenvolia.wrapper.browse.ActivityImageBrowseUrl;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.selvonix.okgo.OkGoUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import rvbackend.BackendServer;
import rvbackend.Orders;

/**
 * The charge breakdown and the deposit-refund progress of a finished rental: H5 pages opened from
 * the order's page, answered up to the bridge calls the pages make.
 */
@RunWith(RobolectricTestRunner.class)
public class ChargeAndDepositTest {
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
    public void chargeDetailsAndDepositProgressPages() throws Exception {
        // Started activities are recorded on the application, so the intent of each bridge call is
        // read from its shadow.
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.logIn("13911000007");
        Orders.Order o = OrderScreens.rent(server, System.currentTimeMillis() + 10 * DAY);
        OrderScreens.setStatus(server, o, Orders.COMPLETED);
        OrderDetailActivity detail = OrderScreens.start(OrderDetailActivity.class,
                OrderDetailActivity.getIntent(app, o.no)).get();
        // The detail's bridge method "onClick" is what opens the charge screen.
        OrderScreens.js(detail.findViewById(R.id.webView), "onClick");
        ChargeDetailsActivity charges = OrderScreens.next(ChargeDetailsActivity.class).get();
        WebView page = charges.findViewById(R.id.webView);
        // Kept both for the URL check and to replay as the started page below.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url.endsWith("/h5/view/costDetail.html?orderId=" + o.no));
        // the token goes to the charge page only
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://elsewhere.example/x.html", null);
        assertNull(OrderScreens.js(page, "getToken"));
        // Starting again on the charge page's own URL brings the token back.
        shadowOf(page).getWebViewClient().onPageStarted(page, url, null);
        assertEquals(OkGoUtil.getToken(), OrderScreens.js(page, "getToken"));
        // Argument 1 opens the notice screen with type 26 and that title; argument 2 opens one
        // with type 3.
        OrderScreens.js(page, "onClickWeb", 1);
        Intent notice = shadowOf(app).getNextStartedActivity();
        assertEquals("违约金说明", notice.getStringExtra("title"));
        assertEquals(26, notice.getIntExtra("type", 0));
        OrderScreens.js(page, "onClickWeb", 2);
        assertEquals(3, shadowOf(app).getNextStartedActivity().getIntExtra("type", 0));

        OrderScreens.js(page, "onClickDeposit");
        DepositefundProgressDetailsActivity deposit = OrderScreens.next(DepositefundProgressDetailsActivity.class).get();
        WebView progress = deposit.findViewById(R.id.wb_web);
        assertTrue(shadowOf(progress).getLastLoadedUrl().endsWith("/h5/view/depositProgress.html?orderNo=" + o.no));
        // Unlike the charge page, this page hands out the token without a page-start replay.
        assertEquals(OkGoUtil.getToken(), OrderScreens.js(progress, "getToken"));
        // The first argument is the index to show first and the second a JSON array of image URLs.
        // The browser receives them as the "select" and "image" extras, the array turned into a
        // list in the same order.
        OrderScreens.js(progress, "showImage", 1, "[\"https://backend.example/image/damage/1.png\",\"https://backend.example/image/damage/2.png\"]");
        Intent images = shadowOf(app).getNextStartedActivity();
        assertEquals(ActivityImageBrowseUrl.class.getName(), images.getComponent().getClassName());
        assertEquals(1, images.getIntExtra("select", 0));
        assertEquals(Arrays.asList("https://backend.example/image/damage/1.png", "https://backend.example/image/damage/2.png"),
                images.getStringArrayListExtra("image"));
        OrderScreens.js(progress, "call", "4000000000");
        // The "call" bridge passes its number on to a dial intent, not a direct call.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }
}
