/*
 * Tests the WebView bridge named AndroidJs in CommonWebActivity and in TourismFragment: the loaded
 * URL, init data echoed to the page, the token and login flow, web data storage, the pay chooser
 * and the share board. js() calls a bridge method by reflection and insists it carries
 * @JavascriptInterface, so each test exercises only what a page could reach. open() builds the
 * activity with or without init data. logIn() completes an SMS-code login against the backend
 * using a phone number not yet registered. rental() writes an unpaid order into server state so
 * pay attempts can be matched by order number afterwards.
 */
package com.fenvolia.wrapper.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvolia.wrapper.R;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.Cookie;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.tourism.TourismFragment;
import com.selvonix.okgo.OkGoUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.PayApi;
import rvbackend.State;
import rvbackend.User;

/**
 * The app's web container (CommonWebActivity / BaseWebViewActivity, and BaseWebFragment on the
 * tourism tab): it loads its URL and its "AndroidJs" bridge answers the page's calls.
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    /**
     * The URL loaded by every CommonWebActivity here, and the base of the copied share link.
     */
    private static final String PAGE = "https://chwplatform.meldavik.com/h5/view/test/page.html";
    private static BackendServer server;
    /**
     * Static counter for logIn's phone numbers; it outlives a single test, so each login picks a
     * number the shared server has not seen.
     */
    private static int phones;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @Test
    public void loadsTheUrlAndHandsThePageItsData() throws Exception {
        CommonWebActivity web = open("{\"cmd\":\"init\",\"data\":{\"id\":7}}");
        assertEquals(PAGE, shadowOf(web.mWebView).getLastLoadedUrl());
        // The title shown is the one passed to getIntent in open().
        assertTrue(((TextView) web.findViewById(R.id.tv_title)).getText().toString().contains("测试页"));

        // initComplete tells the activity the page is ready; it answers by evaluating callback
        // with the init JSON from the Intent, visible once the main looper is idled.
        js(web.mWebView, "initComplete");
        ShadowLooper.idleMainLooper();
        assertEquals("JavaScript:callback('{\"cmd\":\"init\",\"data\":{\"id\":7}}')",
                shadowOf(web.mWebView).getLastEvaluatedJavascript());
    }

    @Test
    public void tokenOpensLoginWhenMissingAndWebDataIsKept() throws Exception {
        CommonWebActivity web = open(null);
        // With no login, getToken returns an empty value and, given tologin, starts
        // LoginRvActivity.
        assertTrue(TextUtils.isEmpty((String) js(web.mWebView, "getToken", "tologin")));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginRvActivity.class.getName(), login.getComponent().getClassName());
        logIn(login);
        // After logIn the same call returns the app's current token, the server holds a record for
        // it, and no further screen is started.
        String token = (String) js(web.mWebView, "getToken", "tologin");
        assertEquals(OkGoUtil.getToken(), token);
        assertNotNull(server.state().tokens.get(token));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        js(web.mWebView, "setWebData", "{\"cmd\":\"setWebData\",\"data\":{\"key\":\"h5_city\",\"value\":\"杭州市\"}}");
        // The second write has an empty key; h5_city still reads back as first written, through
        // the bridge and from Cookie storage.
        js(web.mWebView, "setWebData", "{\"cmd\":\"setWebData\",\"data\":{\"key\":\"\",\"value\":\"x\"}}");
        assertEquals("杭州市", js(web.mWebView, "getWebData", "h5_city"));
        assertEquals("杭州市", Cookie.getStringValue(web, "h5_city"));
    }

    @Test
    public void tourismTabPageHasTheSameBridge() throws Exception {
        // the tourism tab as MainActivity's pager holds it
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TourismFragment tab = TourismFragment.getInstance(2);
        // commitNow attaches the fragment synchronously, so its view and WebView exist on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        WebView webView = tab.getView().findViewById(R.id.webView);
        assertEquals("https://chwplatform.meldavik.com/h5/view/activity/activity_list.html",
                shadowOf(webView).getLastLoadedUrl());
        // Clears earlier starts so the login screen read below is the one this getToken call
        // started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        js(webView, "getToken", "tologin");
        assertEquals(LoginRvActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        js(webView, "setWebData", "{\"cmd\":\"setWebData\",\"data\":{\"key\":\"tab_filter\",\"value\":\"hot\"}}");
        assertEquals("hot", js(webView, "getWebData", "tab_filter"));
    }

    @Test
    public void payGoesThroughTheChooserAndStaysUnpaid() throws Exception {
        CommonWebActivity web = open(null);
        js(web.mWebView, "getToken", "tologin");
        // Logging in first gives the pay requests a token and a user to own the orders.
        logIn(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        Orders orders = server.state().orders;
        // The logged-in user is found through the server's token record, so both orders belong to
        // that user.
        User user = server.state().users.get(server.state().tokens.get(OkGoUtil.getToken()).userId);
        String first = rental(orders, user).no;
        String second = rental(orders, user).no;
        // The shared server keeps attempts from earlier tests, so only those recorded after before
        // are compared.
        int before = PayApi.attempts(server.state()).size();
        // toPay without data is rejected with a toast.
        js(web.mWebView, "toPay", "{\"cmd\":\"toPay\"}");
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());

        // WeChat (ticked first): the stand-in answers pay parameters, WeChat is not installed
        Dialog chooser = pay(web, first);
        // The chooser shows totalAmt 299.0 with a currency sign.
        assertEquals("￥299.0", ((TextView) chooser.findViewById(R.id.tv_amount)).getText().toString());
        // Paying with the first option closes the chooser and records one attempt on the server;
        // polling waits for that request.
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        assertFalse(chooser.isShowing());
        AppTestSupport.waitUntil(() -> PayApi.attempts(server.state()).size() == before + 1);

        // Alipay: payV2 answers without paying, the app shows its result
        chooser = pay(web, second);
        chooser.findViewById(R.id.ll_item_alipay).performClick();
        assertTrue(chooser.findViewById(R.id.iv_alipy_select).isSelected());
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        // String.valueOf turns a missing toast text into "null" so startsWith can run while
        // waiting for the result toast.
        AppTestSupport.waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("resultStatus="));
        assertFalse(ShadowToast.getTextOfLatestToast().contains("{9000}"));

        List<PayApi.Attempt> attempts = PayApi.attempts(server.state());
        // Keeps only this test's attempts, which must be exactly the two payments in order: the
        // first with PayApi.WECHAT, the second with PayApi.ALIPAY, left WAIT_PAY and owned by the
        // logged-in user.
        attempts = attempts.subList(before, attempts.size());
        assertEquals(2, attempts.size());
        assertEquals(first, attempts.get(0).orderNo);
        assertEquals(PayApi.WECHAT, attempts.get(0).payWay);
        assertEquals(second, attempts.get(1).orderNo);
        assertEquals(PayApi.ALIPAY, attempts.get(1).payWay);
        assertEquals("WAIT_PAY", attempts.get(1).state);
        assertEquals(server.state().tokens.get(OkGoUtil.getToken()).userId, attempts.get(1).userId);
        // not paid: the order list (PaymentSuccessfulEvent) is not opened
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void shareOpensTheBoard() throws Exception {
        CommonWebActivity web = open(null);
        // Sharing before initShareData only toasts.
        js(web.mWebView, "toShare");
        assertEquals("未初始化分享", ShadowToast.getTextOfLatestToast());

        js(web.mWebView, "initShareData", "{\"cmd\":\"initShareData\",\"data\":{\"url\":\"" + PAGE
                + "\",\"name\":\"房车之旅\",\"content\":\"一起出发\",\"logo\":\"\",\"price\":\"99\"}}");
        js(web.mWebView, "toShare");
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(board.isShowing());
        ListView items = board.getListView();
        // The board lists its first entry at index 0 and the copy-link entry last, so clickOnItem
        // by index reaches each.
        assertEquals("微信", items.getAdapter().getItem(0));
        assertEquals("复制链接", items.getAdapter().getItem(items.getAdapter().getCount() - 1));

        shadowOf(board).clickOnItem(0);
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());

        js(web.mWebView, "toShare");
        board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(board.getListView().getAdapter().getCount() - 1);
        ClipboardManager clip = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is PAGE with shareType and code query parameters appended.
        assertEquals(PAGE + "?shareType=app&code=", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    private static CommonWebActivity open(String data) {
        Application app = RuntimeEnvironment.getApplication();
        // With data, the four-argument getIntent carries it for the later initComplete callback.
        Intent intent = data == null ? CommonWebActivity.getIntent(app, PAGE, "测试页")
                : CommonWebActivity.getIntent(app, PAGE, "测试页", data);
        return Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
    }

    private static Dialog pay(CommonWebActivity web, String orderNo) throws Exception {
        // Sends toPay with the order number and totalAmt 299.0, then requires the newest dialog to
        // be showing.
        js(web.mWebView, "toPay", "{\"cmd\":\"toPay\",\"data\":{\"orderNo\":\"" + orderNo + "\",\"totalAmt\":\"299.0\"}}");
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        return chooser;
    }

    /** An unpaid rental order with the vehicle and times that orderRentVehicle/add stores. */
    private static Orders.Order rental(Orders orders, User user) {
        // Locks the server state while the order is filled in, so a request thread reading the
        // state sees it complete.
        synchronized (server.state()) {
            Orders.Order o = orders.create(user, Orders.RENTAL, "房车");
            // Start is ten days from now and end three days later: start = now + 10 × State.DAY,
            // end = start + 3 × State.DAY.
            long start = System.currentTimeMillis() + 10 * State.DAY;
            o.detail.addProperty("vehicleId", "1");
            o.detail.addProperty("startTime", start);
            o.detail.addProperty("endTime", start + 3 * State.DAY);
            return o;
        }
    }

    /** The app's SMS-code login, on the screen that getToken("tologin") opened. */
    private static void logIn(Intent loginIntent) throws Exception {
        String free;
        do {
            // Formats 1375 plus the counter padded to seven digits, e.g. counter 1 gives
            // 13750000001, and skips numbers already registered.
            free = String.format("1375%07d", ++phones);
        } while (server.state().userByPhone(free) != null);
        String phone = free;
        // Registers with a null password because this login uses an SMS code.
        server.addUser(phone, null);
        // Built from the intent getToken started, as the bridge opened it.
        FragmentActivity login = Robolectric.buildActivity(LoginRvActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(com.rv.home.R.id.et_phone)).setText(phone);
        login.findViewById(com.rv.home.R.id.tv_get_code).performClick();
        // ButterKnife takes the next click once its re-enable message has run on the main looper
        ShadowLooper.idleMainLooper();
        // Polls until the server has recorded an SMS code for this phone, then types that code.
        AppTestSupport.waitUntil(() -> server.lastSmsCode(phone) != null);
        ((EditText) login.findViewById(com.rv.home.R.id.et_phone_code)).setText(server.lastSmsCode(phone));
        login.findViewById(com.rv.home.R.id.tv_login).performClick();
        AppTestSupport.waitUntil(() -> !TextUtils.isEmpty(OkGoUtil.getToken()));
        // Clears screens started by the login so later checks see only what the bridge starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Calls the page bridge as the page's JavaScript does: only @JavascriptInterface methods are reachable. */
    static Object js(WebView webView, String name, Object... args) throws Exception {
        // Fetches the object registered under AndroidJs on the WebView's shadow.
        Object bridge = shadowOf(webView).getJavascriptInterface("AndroidJs");
        for (Method m : bridge.getClass().getMethods()) {
            // Matches by name and argument count only, taking the first public method that fits.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                assertTrue(name + " is not exposed to the page", m.isAnnotationPresent(JavascriptInterface.class));
                return m.invoke(bridge, args);
            }
        }
        // Reached when no public method has that name and argument count.
        throw new AssertionError("no bridge method " + name);
    }
}
