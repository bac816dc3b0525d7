/*
 * Drives three web-page screens under Robolectric against one backend started per class, calling
 * their JavaScript bridge as the page would. Each test opens a screen as the app does, through an
 * ARouter route or the screen's getIntent, and checks the loaded page URL. It then sends bridge
 * calls with HomeTestSupport.js and reads the script the screen answered with through lastJs.
 * Activity results are faked with receiveResult, and screens a bridge call opens are taken from
 * the started-activity queue with startNext, so steps must run in the app's order. The checkout
 * test ends in the backend, checking the stored order and its amount, and closeScreens ends the
 * screens HomeTestSupport started after each test.
 */
package com.rv.home.rv.module.ui.main.home;

import static com.rv.home.rv.module.ui.main.home.HomeTestSupport.js;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.fenvolia.wrapper.bean.CarDetailModule;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.utils.DateUtils;
import com.rv.home.R;
import com.rv.home.rv.module.basic.WebActivity;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.bean.ApplyModule;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.PayApi;
import rvbackend.User;

/** The H5 screens and their bridges: publish a requirement, applicant and its checkout, merchant application, WebActivity. */
@RunWith(RobolectricTestRunner.class)
public class H5FlowsTest {
    /**
     * Backend shared by the class; the checkout test reads payment attempts and orders from its
     * state.
     */
    private static BackendServer server;

    /**
     * Starts or fetches the backend once, before any test runs.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    /**
     * Idles the main looper first so any script the screen posted has run, then returns the last
     * one the WebView evaluated; a later call may see a newer script.
     */
    private static String lastJs(WebView web) {
        ShadowLooper.idleMainLooper();
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    /**
     * Closes every screen HomeTestSupport started, so requests from one test do not run on into
     * the next.
     */
    @After
    public void closeScreens() {
        HomeTestSupport.closeAll();
    }

    /**
     * Opens the publish page with a prefilled need, then changes its dates through the calendar
     * and its store through the store picker, checking that each change is pushed back to the
     * page.
     */
    @Test
    public void publishARequirementWithDatesAndStore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CarDetailModule need = new CarDetailModule();
        // Start and end lie three days apart; the calendar intent must carry the start back as the
        // same minute-precision text.
        need.setStartDateTamp(DateUtils.StringToTimeMillis2("2030-05-01 09:30"));
        need.setEndDateTamp(DateUtils.StringToTimeMillis2("2030-05-04 09:30"));
        need.setStartCompanyId(1);
        need.setGoodsType(1);
        need.setStartCityName("昆明市");
        // as the vehicle list's "publish a need" opens it
        ARouter.getInstance().build("/main/home/RequirementPublicActivity")
                .withString("dataStr", com.alibaba.fastjson.JSON.toJSONString(need)).navigation(app);
        // Runs the route's navigation so its intent lands in the started-activity queue for
        // startNext.
        shadowOf(Looper.getMainLooper()).idle();
        RequirementPublicActivity screen = HomeTestSupport.startNext(RequirementPublicActivity.class);
        WebView web = screen.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/view/vehicle/releaseRequirements.html"));
        // The page reporting it has loaded makes the screen answer with a releaseRequirements
        // command.
        js(web, "initComplete");
        assertTrue(lastJs(web).contains("\"cmd\":\"releaseRequirements\""));

        js(web, "releaseTime");
        ShadowLooper.idleMainLooper();
        // releaseTime starts the calendar for a result, and its intent carries the current start
        // date.
        Intent calendar = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("2030-05-01 09:30", calendar.getStringExtra("begDate"));
        // Answers with result code 200 and June dates; the next assertion expects the new start as
        // startDateTamp in a releaseApply command.
        shadowOf(screen).receiveResult(calendar, 200, new Intent()
                .putExtra("begDate", "2030-06-01 09:30").putExtra("endDate", "2030-06-05 09:30"));
        String dates = lastJs(web);
        assertTrue(dates.contains("\"cmd\":\"releaseApply\"")
                && dates.contains("\"startDateTamp\":" + DateUtils.StringToTimeMillis2("2030-06-01 09:30")));

        js(web, "releaseCompany");
        ShadowLooper.idleMainLooper();
        // releaseCompany starts SelectShopActivity for a result.
        Intent store = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(SelectShopActivity.class.getName(), store.getComponent().getClassName());
        // The reply carries store name, company_id 8, id 510100 and city; only company_id and the
        // city are checked once they reach the page.
        shadowOf(screen).receiveResult(store, android.app.Activity.RESULT_OK, new Intent().putExtra("company", "成都天府店")
                .putExtra("company_id", 8).putExtra("id", 510100).putExtra("location", "成都市"));
        assertTrue(lastJs(web).contains("\"startCompanyId\":8") && lastJs(web).contains("\"startCityName\":\"成都市\""));
    }

    /**
     * Follows an apply from the applicant page through login, its checkout page and the order
     * screen to an unpaid order in the backend.
     */
    @Test
    public void applicantCheckoutCreatesAnApplyOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Builds the apply from JSON as the list page hands it over: model 3, start and end store
        // 1.
        ApplyModule apply = com.alibaba.fastjson.JSON.parseObject("{\"modalId\":3,\"startCompanyId\":1,\"endCompanyId\":1}", ApplyModule.class);
        // as the vehicle list page's shuntingApply opens it
        ApplicantActivity applicant = HomeTestSupport.start(ApplicantActivity.class, ApplicantActivity.getIntent(app, apply));
        WebView web = applicant.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/view/rentCheckeoutApply.html"));
        js(web, "initComplete");
        assertTrue(lastJs(web).contains("\"cmd\":\"shuntingApply\"") && lastJs(web).contains("\"modalId\":3"));
        // The same checkOut message is sent twice, once before and once after login.
        String checkOut = "{\"cmd\":\"checkOut\",\"data\":{\"modalId\":3,\"startCompanyId\":1,\"endCompanyId\":1}}";
        js(web, "checkOut", checkOut);
        // With no user logged in, checkOut opens the login screen instead of the checkout.
        assertEquals(LoginRvActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        User user = AppTestSupport.logIn("13910000007");
        js(web, "checkOut", checkOut);
        // After login the same call opens ApplicantCheckOutActivity, taken from the queue.
        ApplicantCheckOutActivity checkout = HomeTestSupport.startNext(ApplicantCheckOutActivity.class);
        WebView page = checkout.findViewById(R.id.webView);
        js(page, "initComplete");
        assertTrue(lastJs(page).contains("\"startCompanyId\":1"));

        // the page hands the apply to the order screen, which creates the order as an apply order
        // 40 days ahead, clear of the days the calendar test finds this vehicle free
        long start = System.currentTimeMillis() + 40 * 24L * 3600 * 1000;
        // Two days after the start, which is why dayNum is 2 in orderParams below.
        long end = start + 2 * 24L * 3600 * 1000;
        js(page, "applyOrder", "{\"cmd\":\"applyOrder\",\"data\":{\"vehicleId\":\"3\",\"startDateTamp\":" + start
                + ",\"endDateTamp\":" + end + ",\"startCompanyId\":1,\"endCompanyId\":1,\"applyId\":\"A-77\"}}");
        // Lets the posted start of ConfirmOrderActivity reach the queue.
        ShadowLooper.idleMainLooper();
        ConfirmOrderActivity confirm = HomeTestSupport.startNext(ConfirmOrderActivity.class);
        WebView order = confirm.findViewById(R.id.web_view_fragment);
        assertTrue(shadowOf(order).getLastLoadedUrl().endsWith("/h5/view/vehicleApplyCheckout.html"));
        js(order, "initComplete");
        // The order page gets a vehicleApplyCheckout command that still carries applyId A-77.
        assertTrue(lastJs(order).contains("\"cmd\":\"vehicleApplyCheckout\"") && lastJs(order).contains("A-77"));
        // Payment attempts so far; the wait below ends once one more exists, that is, after the
        // order was placed and payment began.
        int before = PayApi.attempts(server.state()).size();
        js(order, "orderParams", "{\"cmd\":\"orderParams\",\"data\":{\"vehicleId\":\"3\",\"startTime\":" + start + ",\"endTime\":" + end
                + ",\"startCompanyId\":1,\"endCompanyId\":1,\"dayNum\":2,\"driverType\":2,\"orderOrigin\":3,\"applyId\":\"A-77\"}}");
        // orderParams shows the payment choice dialog, and paying immediately starts order
        // creation and payment.
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        AppTestSupport.waitUntil(() -> PayApi.attempts(server.state()).size() > before);
        // The fresh user should hold only this one order, with the apply id kept in its detail.
        List<Orders.Order> orders = server.state().orders.byUser(user.id);
        assertEquals(1, orders.size());
        assertEquals("A-77", orders.get(0).detail.get("applyId").getAsString());
        // 2 days × (580 rent + 300 driver) + 2000 deposit
        assertEquals(3760.0, orders.get(0).realAmount, 0.001);
        // Payment was only attempted, so the order stays unpaid.
        assertEquals(Orders.UNPAID, orders.get(0).status);
    }

    /**
     * Copies the merchant page's share link from the share board, then opens the checkout page's
     * two links in WebActivity.
     */
    @Test
    public void merchantApplicationSharesAndWebPagesGetTheirType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // as the home tab's merchant entry opens it
        MerchantApplicationActivity merchant = HomeTestSupport.start(MerchantApplicationActivity.class,
                MerchantApplicationActivity.getIntent(app));
        WebView web = merchant.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/view/SettlementPages/Settlement_detail.html"));
        // Gives the screen the share data it uses when the title's right icon is tapped; logo and
        // price are empty.
        js(web, "initShareData", "{\"cmd\":\"initShareData\",\"data\":{\"url\":\"https://backend.example/h5/view/SettlementPages/Settlement_detail.html\","
                + "\"name\":\"商家入驻\",\"content\":\"入驻申请\",\"logo\":\"\",\"price\":\"\"}}");
        HomeTestSupport.click(merchant.findViewById(R.id.iv_title_right));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Taps the last entry of the share board; the clipboard check shows that it copied the
        // page URL with shareType=app added.
        shadowOf(board).clickOnItem(board.getListView().getAdapter().getCount() - 1);
        ClipboardManager clip = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clip.getPrimaryClip().getItemAt(0).getText().toString().contains("Settlement_detail.html?shareType=app"));

        // the checkout page's agreement and notice links open WebActivity with their types
        ConfirmOrderActivity confirm = HomeTestSupport.start(ConfirmOrderActivity.class, ConfirmOrderActivity.getIntent(app,
                new com.fenvolia.wrapper.bean.CarOrderModule("1", 2, 1, 1, 1)));
        WebView page = confirm.findViewById(R.id.web_view_fragment);
        // showAgreement starts WebActivity, and the idle lets that start be queued.
        js(page, "showAgreement");
        ShadowLooper.idleMainLooper();
        WebActivity agreement = HomeTestSupport.startNext(WebActivity.class);
        // The agreement is the notice page with type 25, and its screen must show the 合同协议 title.
        assertEquals("https://backend.example/h5/view/notice.html?type=25",
                shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(HomeTestSupport.texts(agreement.getWindow().getDecorView()).contains("合同协议"));
        // showCargoods opens WebActivity on the carGoods page, with no type parameter.
        js(page, "showCargoods");
        ShadowLooper.idleMainLooper();
        WebActivity goods = HomeTestSupport.startNext(WebActivity.class);
        assertEquals("https://backend.example/h5/view/carGoods.html", shadowOf((WebView) goods.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
