/*
 * Checks invoicing of finished rentals against a backend started once for the class. Orders are
 * put straight into the backend's order store with chosen amounts and statuses. The test picks the
 * completed rentals in the app, reads what the invoice page's JavaScript bridge would give its
 * script, and posts the invoice request itself with submit, as that script would. Then it checks
 * the stored invoice, the success screen, the emptied order list, the history row, and the
 * invoice's own order list. The bridge must be queried only after the page-start callback, and the
 * invoice must be stored before the history is opened.
 */
package com.valnotec.invoice.activity;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.valnotec.Screens.text;
import static com.valnotec.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.frame.base.url.Constance;
import com.meldavik.chwapp.AppTestSupport;
import com.valnotec.Screens;
import com.valnotec.invoice.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.State;
import rvbackend.Status;
import rvbackend.User;
import rvbackend.WalletState;

/** Invoices: finished orders picked for an invoice, the request the invoice page sends, the history and an invoice's orders. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {
    /**
     * Shared by the test and the submit helper, which posts to this backend's base URL.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    /** A rental of the user, in the given status, as the order store keeps it. */
    static Orders.Order rental(User u, String name, double amount, int status, int type) {
        // Holds the state's monitor while creating and filling the order, so code that locks the
        // same object never sees it half set.
        synchronized (server.state()) {
            // The store creates the order for the user with the given type and name; amount,
            // status and the detail fields are set on it afterwards.
            Orders.Order o = server.state().orders.create(u, type, name);
            o.realAmount = amount;
            o.status = status;
            // The rental ran from five to three days ago, so it lies wholly in the past.
            o.detail.addProperty("start_time", server.state().now() - 5 * State.DAY);
            o.detail.addProperty("end_time", server.state().now() - 3 * State.DAY);
            // what the rental and tour endpoints store besides
            o.detail.addProperty("vehicleId", "1");
            o.detail.addProperty("startTime", server.state().now() - 5 * State.DAY);
            o.detail.addProperty("endTime", server.state().now() - 3 * State.DAY);
            o.detail.addProperty("goodId", "2");
            o.detail.addProperty("totalNumber", 1);
            o.detail.addProperty("start_addr", "昆明官渡店");
            o.detail.addProperty("end_addr", "大理洱海店");
            return o;
        }
    }

    /** Name and price of each order row. */
    static List<String> orders(RecyclerView list) {
        // Only rows with a tv_name view are read, each as its name and price.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.tv_name) != null) {
                rows.add(text(row, R.id.tv_name) + " " + text(row, R.id.tv_price));
            }
        }
        return rows;
    }

    /**
     * Reads a TextView under any view, unlike Screens.text, which looks up the id in an activity.
     */
    static String text(View row, int id) {
        return ((android.widget.TextView) row.findViewById(id)).getText().toString();
    }

    /** What the invoice page posts, as its script would: the token and orders the bridge gave it, the title. */
    static JSONObject submit(String token, String invoicing, String title, String taxNumber) throws Exception {
        // Starts from the JSON the bridge's getInvoicing returned, so the order ids, amount and
        // type are sent exactly as the app built them.
        JSONObject body = JSON.parseObject(invoicing);
        body.put("titleType", 2);
        body.put("titleName", title);
        body.put("taxNumber", taxNumber);
        body.put("email", "fp@example.com");
        // Posts straight to the backend, since the page's own script doesn't run in the test.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/order/order/invoice/add").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The bridge's token is sent as the Authorization header as it stands.
        c.setRequestProperty("Authorization", token);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toJSONString().getBytes(StandardCharsets.UTF_8));
        }
        // The "\\A" delimiter makes the Scanner return the whole body as one token. getInputStream
        // throws for error statuses, so the rejected tax number must come back with a status below
        // 400 for its message to be read.
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return JSON.parseObject(in.useDelimiter("\\A").next());
        }
    }

    @Test
    public void invoiceFinishedOrdersThenSeeItInTheHistoryWithItsOrders() throws Exception {
        // Only the two completed rentals may be offered: the unpaid rental and the completed tour
        // must not show on the car tab.
        User u = server.addUser("13915000041", null);
        Orders.Order first = rental(u, "上汽大通V90 C型房车", 880.5, Orders.COMPLETED, Orders.RENTAL);
        Orders.Order second = rental(u, "依维柯 B型房车", 1760, Orders.COMPLETED, Orders.RENTAL);
        rental(u, "依维柯 B型房车", 990, Orders.UNPAID, Orders.RENTAL);
        rental(u, "洱海环湖三日游", 2999, Orders.COMPLETED, Orders.TOUR);
        Screens.mine(u.username);
        InvoicingActivity hub = Screens.route(Constance.ACTIVITY_URL_INVOICINGACTIVITY, InvoicingActivity.class);

        Screens.tap(hub.findViewById(R.id.rl_item_car));
        OrderInvoicingCarActivity pick = Screens.started(OrderInvoicingCarActivity.class);
        RecyclerView list = pick.findViewById(R.id.rv_content);
        waitUntil(() -> orders(list).size() == 2);
        // The order created second is listed first, and the same order holds for the ids, the
        // stored invoice and the invoice's order list.
        assertEquals(Arrays.asList("依维柯 B型房车 ¥1760.0", "上汽大通V90 C型房车 ¥880.5"), orders(list));
        Screens.tap(list.getChildAt(0).findViewById(R.id.ll_item_bg));
        Screens.tap(list.getChildAt(1).findViewById(R.id.ll_item_bg));
        // Both rows are selected, so the count is 2 and the total is 880.5 + 1760 = 2640.5.
        assertEquals("2", Screens.text(pick, R.id.tv_number));
        assertEquals("2640.5", text(pick.findViewById(R.id.ll_item_bottom), R.id.tv_price));
        Screens.tap(pick.findViewById(R.id.tv_item_next));

        OrderInvoicingCarDetailsActivity page = Screens.started(OrderInvoicingCarDetailsActivity.class);
        WebView web = page.findViewById(R.id.wv_content);
        assertEquals("https://platform.example/h5/view/dzfp/invoice.html", shadowOf(web).getLastLoadedUrl());
        // Fires by hand the page-start callback that the real WebView would fire, before the
        // bridge is queried.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        String invoicing = (String) js(web, "getInvoicing");
        // getInvoicing joins the selected ids with a comma in list order and adds the total and
        // type 1.
        assertEquals(JSON.parseObject("{\"ids\":\"" + second.id + "," + first.id + "\",\"amount\":2640.5,\"type\":1}"),
                JSON.parseObject(invoicing));
        String token = (String) js(web, "getToken");
        // A tax number this short is rejected with a message, and no invoice is stored for the
        // user.
        assertEquals("请填写正确的纳税人识别号", submit(token, invoicing, "滇西房车文旅有限公司", "9153").getString("message"));
        assertTrue(server.state().wallet.invoices.stream().noneMatch(i -> i.userId == u.id));
        assertEquals(Status.OK, (int) submit(token, invoicing, "滇西房车文旅有限公司", "91530100MA6K12345X").getInteger("status"));
        WalletState.Invoice stored = server.state().wallet.invoices.get(server.state().wallet.invoices.size() - 1);
        // The stored invoice keeps the ids in the order sent; its amount is read with
        // toPlainString, giving 2640.5 without an exponent.
        assertEquals(Arrays.asList(String.valueOf(second.id), String.valueOf(first.id)), stored.orderIds);
        assertEquals("2640.5", stored.amount.toPlainString());

        js(web, "goToInvoiceResult");
        InvoicingSuccessActivity done = Screens.started(InvoicingSuccessActivity.class);
        Screens.tap(done.findViewById(R.id.tv_ok));
        // Tapping OK on the success screen closes the invoice page. The order list, reloaded, then
        // shows its empty hint, because both orders are now invoiced.
        waitUntil(page::isFinishing);
        waitUntil(() -> pick.findViewById(R.id.iv_noorder_hint).getVisibility() == View.VISIBLE);
        assertTrue(orders(list).isEmpty());

        Screens.tap(hub.findViewById(R.id.rl_item_billing_history));
        BillingHistoryActivity history = Screens.started(BillingHistoryActivity.class);
        RecyclerView invoices = history.findViewById(R.id.rv_content);
        // The history loads asynchronously, so the test polls until the first row shows the
        // in-progress status; the amount there has two decimals.
        waitUntil(() -> invoices.getChildCount() > 0 && texts(invoices.getChildAt(0)).contains("开票中"));
        assertTrue(texts(invoices.getChildAt(0)).containsAll(Arrays.asList("租房车", "滇西房车文旅有限公司", "2640.50")));
        Screens.tap(invoices.getChildAt(0));
        InvoicingDetailsActivity detail = Screens.started(InvoicingDetailsActivity.class);
        WebView info = detail.findViewById(R.id.mWebView);
        // The detail page's URL carries the stored invoice's id.
        assertEquals("https://platform.example/h5/view/dzfp/invoiceInfo.html?id=" + stored.id, shadowOf(info).getLastLoadedUrl());
        js(info, "goToInvoiceOrderList");
        CheckOrderInvoicingActivity its = Screens.started(CheckOrderInvoicingActivity.class);
        RecyclerView itsOrders = its.findViewById(R.id.rv_content);
        waitUntil(() -> orders(itsOrders).size() == 2);
        assertEquals(Arrays.asList("依维柯 B型房车 ¥1760.0", "上汽大通V90 C型房车 ¥880.5"), orders(itsOrders));
    }

    /**
     * Calls the bridge method with no arguments; getMethod throws NoSuchMethodException if the
     * bridge has none by that name.
     */
    static Object js(WebView webView, String name) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidJs");
        Method m = bridge.getClass().getMethod(name);
        return m.invoke(bridge);
    }
}
