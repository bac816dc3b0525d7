package com.rv.home.rv.module.ui.main.home.order;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.fendelia.rv.MainActivity;
import com.fenvolia.wrapper.adapter.TabAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rv.component.utils.AppCookie;
import com.rv.home.R;
import com.selvonix.okgo.OkGoUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.User;

/**
 * Orders for the tests and the order screens as the app opens them. Rental orders are made through
 * the endpoint the rental confirm page calls; tour, membership and pre-sale card orders are put in
 * the order store as orderTour/add and orderMember/add store them. A test moves an order on (paid, travelling ...) in the store, as the server's
 * staff and payment notices would: payments here always stay unpaid.
 */
final class OrderScreens {
    static final long DAY = 24L * 3600 * 1000;
    private static final List<ActivityController<?>> SCREENS = new ArrayList<>();

    private OrderScreens() {
    }

    /** A 3-day rental of the seed's vehicle 1 starting at start, through orderRentVehicle/add with the app's token. */
    static Orders.Order rent(BackendServer server, long start) throws Exception {
        JsonObject answer = call(server, "/api/order/orderRentVehicle/add", "{\"vehicleId\":\"1\",\"startTime\":" + start
                + ",\"endTime\":" + (start + 3 * DAY) + ",\"startCompanyId\":1,\"endCompanyId\":2,\"dayNum\":3,"
                + "\"driverType\":2,\"damageSafe\":1,\"orderOrigin\":3}");
        return server.state().orders.find(answer.getAsJsonObject("data").get("no").getAsString());
    }

    /** The stand-in's answer to a request with the app's token: a GET, or a POST of the JSON body. */
    static JsonObject call(BackendServer server, String path, String json) throws Exception {
        Request.Builder request = new Request.Builder().url(server.baseUrl() + path).header("Authorization", OkGoUtil.getToken());
        if (json != null) {
            request.post(RequestBody.create(MediaType.parse("application/json"), json));
        }
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    /** A tour of the seed's tour 1 for 2 adults and a child, as orderTour/add stores it. */
    static Orders.Order tour(BackendServer server, User user, long start) {
        synchronized (server.state()) {
            Orders.Order o = server.state().orders.create(user, Orders.TOUR, "滇西北房车7日游");
            o.orderAmount = 2 * 4980 + 2980;
            o.realAmount = o.orderAmount;
            o.picture = "{base}/image/tour/1.png";
            o.coverPic = o.picture;
            JsonObject d = o.detail;
            d.addProperty("id", "1");
            d.addProperty("goodId", "1");
            d.addProperty("startCityName", "昆明");
            d.addProperty("startTime", start);
            d.addProperty("endTime", start + 6 * DAY);
            d.addProperty("startAddr", "官渡区示例路1号");
            d.addProperty("endAddr", "洱海东路66号");
            d.addProperty("totalNumber", 3);
            d.addProperty("costDetail", "{\"adult\":2,\"child\":1}");
            return o;
        }
    }

    /** A membership (type 3) or pre-sale card (type 4) order, as the mine part's endpoints store them. */
    static Orders.Order card(BackendServer server, User user, int type) {
        synchronized (server.state()) {
            Orders.Order o = server.state().orders.create(user, type, type == Orders.MEMBERSHIP ? "黄金会员" : "房车预售卡");
            o.orderAmount = type == Orders.MEMBERSHIP ? 999 : 2000;
            o.realAmount = o.orderAmount;
            o.picture = "{base}/image/card/" + type + ".png";
            if (type == Orders.MEMBERSHIP) {
                o.detail.addProperty("content", "永久9折租车，每年免费用车3天");
                o.detail.addProperty("rebate", 90);
                o.detail.addProperty("rentFreeNum", 3);
            } else {
                o.detail.addProperty("productName", "房车预售卡");
                o.detail.addProperty("productSpecs", "{\"price\":1000}");
                o.detail.addProperty("number", 2);
            }
            return o;
        }
    }

    static void setStatus(BackendServer server, Orders.Order o, int status) {
        synchronized (server.state()) {
            o.status = status;
        }
    }

    /** The main screen, once its start requests (the pay windows among them) are answered. */
    static ActivityController<MainActivity> mainScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MainActivity> main = start(MainActivity.class, MainActivity.getIntent(app));
        waitUntil(() -> AppCookie.getLongValue("actRent") > 0);
        return main;
    }

    /** My orders, opened from the mine tab's entry (all orders, to pay, to travel ...). */
    static ActivityController<OrderListActivity> myOrders(MainActivity main, int entry) throws Exception {
        main.findViewById(R.id.rl_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return next(OrderListActivity.class);
    }

    /** The list's page (fragment) at the tab index. */
    @SuppressWarnings("unchecked")
    static <T> T page(OrderListActivity screen, int tab) {
        return (T) ((TabAdapter<?>) screen.mViewPager.getAdapter()).getItem(tab);
    }

    /** Brings up the screen the app started last, which must be of the given class. */
    static <T extends Activity> ActivityController<T> next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    /** Starts the screen for the intent; {@link #closeAll} destroys it after the test. */
    static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        SCREENS.add(screen);
        return screen;
    }

    /**
     * Closes the dialogs still showing and destroys the screens the test opened, newest first, so
     * that no window or listener of this test is left for the next one.
     */
    static void closeAll() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        for (int i = SCREENS.size() - 1; i >= 0; i--) {
            SCREENS.get(i).pause().stop().destroy();
        }
        SCREENS.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The order rows now laid out in the list, with the text of their view of the given id. */
    static List<String> rowTexts(RecyclerView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(id);
            if (t != null) {
                out.add(t.getText().toString());
            }
        }
        return out;
    }

    /** The laid-out row of the list that shows the order (its order time is unique per second; the row's name and state are checked by callers). */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is not laid out", holder);
        return holder.itemView;
    }

    /** Calls the page bridge "AndroidJs" as the page's JavaScript does. */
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
