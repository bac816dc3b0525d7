/*
 * Covers tours end to end: the route lists of a tag and of another tag, a tour's detail page with
 * its share board, favourites, the ID-card event, and booking through the confirm screen to an
 * unpaid order. Screens are started through ARouter or clicks. The static next helper then takes
 * the queued intent and builds the activity by hand, while click drains the main looper so posted
 * work has run before anything is checked. openTour, next and click are shared with
 * TourismTabTest. Data comes from the shared backend, which tests also call directly with OkHttp
 * to add favourites and travellers.
 */
package com.rv.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.frame.base.bus.IDCardCertificationEvent;
import com.frame.base.bus.RxBus;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.component.dialog.bean.OrderPriceDetailBean;
import com.rv.home.rv.module.ui.login.LoginRvActivity;
import com.rv.home.rv.module.ui.main.home.order.OrderListActivity;
import com.rv.rvmine.MineScreens;
import com.rv.rvmine.traveler.ChooseAVisitorActivity;
import com.rv.rvmine.traveler.CollectionActivity;
import com.selvonix.okgo.OkGoUtil;
import com.rv.tourism.bean.BeanOrderParam;
import com.rv.tourism.bean.BeanPopularBrigadeAll;
import com.rv.tourism.bean.BeanTourAround;
import com.rv.tourism.other.PopularTourListActivity;
import com.rv.tourism.other.TravelDetailsActivity;
import com.rv.tourism.other.TravelerConfirmOrderActivity;
import com.rv.poster.plugin.PosterActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.PayApi;
import rvbackend.State;
import rvbackend.User;
import rvbackend.WalletState;

/** Tours: the routes of a hot tag, a tour's detail with its share board, and booking a departure. */
@RunWith(RobolectricTestRunner.class)
public class ToursTest {

    @BeforeClass
    public static void backend() throws Exception {
        // Only fetches the backend once per class; tests that need it call
        // AppTestSupport.backend() again.
        AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
    }

    /**
     * Each call takes one queued intent. If some other screen was started first, the class check
     * fails instead of the test silently building the wrong screen.
     */
    static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the full create, start and resume sequence with the intent the app sent, so
        // the screen sees the same extras.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(View view) {
        view.performClick();
        // Idling after the click runs whatever the click posted, such as dialogs or activity
        // starts, before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BaseQuickAdapter<?, ?> adapter(Activity screen, int id) {
        // The list's adapter must be a BaseQuickAdapter, or the cast fails.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) screen.findViewById(id)).getAdapter();
    }

    private static String tour(BaseQuickAdapter<?, ?> routes, int i) {
        // The items must be tour beans of this type, or the cast fails.
        return ((BeanTourAround.DataBeanX.DataBean) routes.getItem(i)).getName();
    }

    /** A tour's detail as the route list opens it. */
    static TravelDetailsActivity openTour(String id) {
        Application app = RuntimeEnvironment.getApplication();
        // Always opens tag 1 and picks one of its two routes, so only ids present in that tag
        // work.
        ARouter.getInstance().build("/other/PopularTourListActivity").withString("id", "1").withString("name", "自驾游").navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        PopularTourListActivity list = next(PopularTourListActivity.class);
        BaseQuickAdapter<?, ?> routes = adapter(list, R.id.rv_recommended_route);
        // waitUntil throws a checked exception, which is rewrapped because this helper declares
        // none.
        try {
            AppTestSupport.waitUntil(() -> routes.getData().size() == 2);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // Maps the id to a row whatever order the routes come in. If row 0 is the first named
        // tour, id "1" gives true == true, so row 0, and any other id gives row 1. If row 0 is the
        // other tour, the choice flips.
        int i = tour(routes, 0).equals("滇西北房车7日游") == id.equals("1") ? 0 : 1;
        // The listener is called directly with a null view, as with a tap on that row.
        routes.getOnItemClickListener().onItemClick(routes, null, i);
        shadowOf(Looper.getMainLooper()).idle();
        return next(TravelDetailsActivity.class);
    }

    @Test
    public void toursOfAHotTagAndOfAnotherTag() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/other/PopularTourListActivity").withString("id", "1").withString("name", "自驾游").navigation(app);
        shadowOf(Looper.getMainLooper()).idle();
        PopularTourListActivity list = next(PopularTourListActivity.class);
        BaseQuickAdapter<?, ?> routes = adapter(list, R.id.rv_recommended_route);
        BaseQuickAdapter<?, ?> tags = adapter(list, R.id.rv_popular_more);
        // Routes and tags load asynchronously, so both lists are waited for together.
        AppTestSupport.waitUntil(() -> routes.getData().size() == 2 && tags.getData().size() == 2);
        assertEquals("自驾游", ((TextView) list.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals("滇西北房车7日游", tour(routes, 0));
        assertEquals("川西环线5日游", tour(routes, 1));

        // Tapping the title opens the panel of other tags.
        click(list.findViewById(R.id.tv_item_title));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ll_layout_popular_more).getVisibility());
        BeanPopularBrigadeAll.DataBeanX.DataBean family = (BeanPopularBrigadeAll.DataBeanX.DataBean) tags.getItem(1);
        assertEquals("亲子游", family.getName());
        // Choosing the tag in row 1 reloads the routes for that tag, moves its name into the title
        // and closes the panel.
        tags.getOnItemClickListener().onItemClick(tags, null, 1);
        AppTestSupport.waitUntil(() -> routes.getData().size() == 1);
        assertEquals("川西环线5日游", tour(routes, 0));
        assertEquals("亲子游", ((TextView) list.findViewById(R.id.tv_item_title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.ll_layout_popular_more).getVisibility());

        routes.getOnItemClickListener().onItemClick(routes, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        TravelDetailsActivity detail = next(TravelDetailsActivity.class);
        // The remaining route is tour "2", and its price is passed to the detail screen as a
        // double extra.
        assertEquals("2", detail.getIntent().getStringExtra("id"));
        assertEquals(3680, detail.getIntent().getDoubleExtra("price", 0), 0);
    }

    @Test
    public void shareBoardSharesCopiesTheLinkAndMakesAPoster() throws Exception {
        User user = AppTestSupport.logIn("13912000011");
        // the main screen keeps the user's profile, which a share's points are sent with
        View mine = MineScreens.mineTab();
        // The share's points are sent with the profile the main screen holds, so the test waits
        // until that profile has loaded.
        AppTestSupport.waitUntil(() -> user.nickname.equals(MineScreens.text(mine, R.id.tv_nickname)));
        // The copied link and the poster URL both carry the user's invite code.
        String link = "https://platform.example/h5/view/travelDetails.html?id=1&v=1&shareType=app&code=" + user.code;
        TravelDetailsActivity detail = openTour("1");
        click(detail.findViewById(R.id.rl_item_share));
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 shares to WeChat; without a WeChat session it only shows a toast asking to
        // install it.
        shadowOf(board).clickOnItem(0);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        click(detail.findViewById(R.id.rl_item_share));
        board = ShadowAlertDialog.getLatestAlertDialog();
        // The board's length is read once and then used by position: the last item copies the link
        // and the one before it makes a poster.
        int count = board.getListView().getAdapter().getCount();
        assertEquals("复制链接", board.getListView().getAdapter().getItem(count - 1));
        shadowOf(board).clickOnItem(count - 1);
        ClipboardManager clip = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());

        click(detail.findViewById(R.id.rl_item_share));
        board = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("生成海报", board.getListView().getAdapter().getItem(count - 2));
        shadowOf(board).clickOnItem(count - 2);
        // The poster action starts an activity, which must be drained before the intent can be
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent poster = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PosterActivity.class.getName(), poster.getComponent().getClassName());
        assertEquals(link, poster.getStringExtra("url"));
        // Only the end of the image URL is checked, since its host comes from the backend.
        assertTrue(poster.getStringExtra("imageUrl").endsWith("/image/tour/1_poster.png"));

        // nothing above was shared; a share to WeChat is, and earns the SHARE points once
        try {
            // The finally block clears this system property even when an assertion fails, because
            // system properties outlive the test.
            AppTestSupport.weChatSignedIn("wx-open-tour");
            click(detail.findViewById(R.id.rl_item_share));
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            AppTestSupport.waitUntil(() -> ShadowToast.showedToast("分享成功") && AppTestSupport.points(user) > 0);
            // The pause gives a second award time to arrive; the exact check of 10 then fails if
            // points were credited more than once.
            Thread.sleep(300);
            assertEquals(10, AppTestSupport.points(user));
        } finally {
            System.clearProperty("rv.umeng.wxsession");
        }
    }


    @Test
    public void idCardCertifiedWhileOpenShowsThePagesModal() {
        TravelDetailsActivity detail = openTour("1");
        // Posting the event while the detail page is open makes the page run its openModal script
        // and hides the bottom bar.
        RxBus.post(new IDCardCertificationEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("JavaScript:openModal()", shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_item_bottom).getVisibility());
    }

    @Test
    public void favouriteTourOpensFromMyFavourites() throws Exception {
        User user = AppTestSupport.logIn("13912000004");
        TravelDetailsActivity detail = openTour("1");
        // the page keeps the favourite itself, with the token the bridge gives its own pages only
        WebView page = detail.findViewById(R.id.webView);
        // Until a page from the platform starts loading, the bridge gives no token.
        assertEquals(null, TourismTabTest.js(page, "getToken"));
        // Simulating the start of the tour's own page makes the bridge hand out the app's token.
        shadowOf(page).getWebViewClient().onPageStarted(page, "https://platform.example/h5/view/travelDetails.html?id=1&v=1", null);
        String token = (String) TourismTabTest.js(page, "getToken");
        assertEquals(OkGoUtil.getToken(), token);
        // The favourite is added through the backend API with the bridge's token, the same call
        // the page itself would make.
        Request add = new Request.Builder().url(AppTestSupport.backend().baseUrl() + "/api/admin/app/user/collect/add")
                .header("Authorization", token)
                .post(RequestBody.create(MediaType.parse("application/json"), "{\"typeId\":\"1\",\"type\":\"2\"}")).build();
        // This endpoint reports success as "status":"1", unlike the traveller endpoint, which uses
        // 200.
        assertTrue(new OkHttpClient().newCall(add).execute().body().string().contains("\"status\":\"1\""));

        MineScreens.click(MineScreens.mineTab(), R.id.rl_item_collection);
        CollectionActivity favourites = MineScreens.open(CollectionActivity.class);
        RecyclerView rows = favourites.findViewById(R.id.recyclerView);
        AppTestSupport.waitUntil(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opened from favourites, the detail gets no name extra, so its summary has to come from
        // the backend.
        TravelDetailsActivity again = next(TravelDetailsActivity.class);
        assertEquals(null, again.getIntent().getStringExtra("name"));
        // opened by id alone: the share board comes once the tour's summary is in
        AppTestSupport.waitUntil(() -> {
            click(again.findViewById(R.id.rl_item_share));
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // The second-to-last entry is the poster action, as on the board in the share test.
        shadowOf(board).clickOnItem(board.getListView().getAdapter().getCount() - 2);
        shadowOf(Looper.getMainLooper()).idle();
        Intent poster = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://platform.example/h5/view/travelDetails.html?id=1&v=1&shareType=app&code=" + user.code,
                poster.getStringExtra("url"));
        // Exactly one favourite shows the earlier add was not duplicated.
        assertEquals(1, AppTestSupport.backend().state().mine.favouritesOf(user.id).size());
    }

    @Test
    public void bookingPicksDepartureDateAndParty() throws Exception {
        TravelDetailsActivity detail = openTour("1");
        // Booking before login sends the user to the login screen.
        click(detail.findViewById(R.id.tv_appointment));
        assertEquals(LoginRvActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        User user = AppTestSupport.logIn("13912000001");
        BackendServer server = AppTestSupport.backend();
        WalletState.Coupon coupon = new WalletState.Coupon("T1391200000101", 3, user.id, System.currentTimeMillis(),
                System.currentTimeMillis() + State.DAY);    // a tour coupon the user claimed earlier: 200 off from 2000
        synchronized (server.state()) {
            // The coupon is added under the state lock so the confirm screen can pick it as the
            // best coupon.
            server.state().wallet.coupons.add(coupon);
        }

        // The tap is retried until the booking dialog is showing, because the dialog needs the
        // departure data to load first.
        AppTestSupport.waitUntil(() -> {
            click(detail.findViewById(R.id.tv_appointment));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog booking = ShadowDialog.getLatestDialog();
        BaseQuickAdapter<?, ?> sites = (BaseQuickAdapter<?, ?>) ((RecyclerView) booking.findViewById(R.id.rc_departure)).getAdapter();
        BaseQuickAdapter<?, ?> dates = (BaseQuickAdapter<?, ?>) ((RecyclerView) booking.findViewById(R.id.rc_departuretime)).getAdapter();
        assertEquals(2, sites.getData().size());
        assertEquals(3, dates.getData().size());
        assertEquals("成人 ¥4980/人", ((TextView) booking.findViewById(R.id.tv_adult_price)).getText().toString());
        // Site row 1 and date row 2 are the choices that end up in the order parameters below.
        // Date row 0 is in the past, so selecting it does nothing.
        sites.getOnItemClickListener().onItemClick(sites, null, 1);
        dates.getOnItemClickListener().onItemClick(dates, null, 0);   // gone by: not taken
        dates.getOnItemClickListener().onItemClick(dates, null, 2);
        // One add takes the adult count from 1 to 2.
        booking.findViewById(R.id.tv_item_booking_adult_add).performClick();
        // Three adds take the children to 3, more than the 2 adults, so the first confirm is
        // refused with a toast and the dialog stays open.
        for (int i = 0; i < 3; i++) {
            booking.findViewById(R.id.tv_item_booking_child_add).performClick();
        }
        booking.findViewById(R.id.tv_travel_booking_ok).performClick();
        assertTrue(ShadowToast.showedToast("每位儿童需至少一位成人陪同"));
        assertTrue(booking.isShowing());
        // Two decreases leave 1 child with 2 adults, which passes the rule that each child needs
        // an adult.
        booking.findViewById(R.id.tv_item_booking_child_less).performClick();
        assertEquals("2", ((TextView) booking.findViewById(R.id.tv_booking_child)).getText().toString());
        booking.findViewById(R.id.tv_item_booking_child_less).performClick();
        booking.findViewById(R.id.tv_travel_booking_ok).performClick();
        assertTrue(!booking.isShowing());

        Intent confirm = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TravelerConfirmOrderActivity.class.getName(), confirm.getComponent().getClassName());
        // The dialog's choices reach the confirm screen as one serializable parameter object.
        BeanOrderParam param = (BeanOrderParam) confirm.getSerializableExtra("param");
        assertEquals("1", param.getGoodId());
        assertEquals("4", param.getSiteId());
        assertEquals("大理洱海店", param.getStartCompanyName());
        assertEquals("4", param.getSpePriceId());
        assertEquals("2030-06-01周六~2030-06-07周五", param.getTime());
        assertEquals("2030-06-01 08:00", param.getStartTime());
        assertEquals("2", param.getAdultNum());
        assertEquals("1", param.getChildNum());

        // the confirm screen shows what the stand-in makes of it: 2 x 4980 + 2980, the best coupon
        // (200 off), then insurance 3 x 80
        TravelerConfirmOrderActivity order = Robolectric.buildActivity(TravelerConfirmOrderActivity.class, confirm).setup().get();
        TextView amount = order.findViewById(R.id.tv_payment_amount);
        // 2 × 4980 + 2980 = 12940, less the 200 coupon, gives 12740.
        AppTestSupport.waitUntil(() -> "¥12740.00".equals(amount.getText().toString()));
        assertEquals("-¥200.00", ((TextView) order.findViewById(R.id.tv_coupon_amount)).getText().toString());
        assertEquals("大理洱海店", ((TextView) order.findViewById(R.id.tv_company)).getText().toString());
        click(order.findViewById(R.id.swbtn_insurance));
        // Turning insurance on adds 3 × 80 = 240, giving 12980.
        AppTestSupport.waitUntil(() -> "¥12980.00".equals(amount.getText().toString()));
        click(order.findViewById(R.id.tv_detail));
        Dialog fees = ShadowDialog.getLatestDialog();
        BaseQuickAdapter<?, ?> rows = (BaseQuickAdapter<?, ?>) ((RecyclerView) fees.findViewById(R.id.recyclerView)).getAdapter();
        // The fee rows are read by position: row 2 is the insurance and row 3 the coupon discount.
        assertEquals(4, rows.getData().size());
        assertEquals("¥240.00", ((OrderPriceDetailBean.ChildrenBean) rows.getItem(2)).getVal());
        assertEquals("-¥200.00", ((OrderPriceDetailBean.ChildrenBean) rows.getItem(3)).getVal());
        fees.dismiss();

        // travellers: the user's own (added earlier), picked on the visitor list
        addTraveller("张三", "530102198506150021", "13912000011", 0);
        addTraveller("李四", "11010519491231002X", "13912000012", 0);
        addTraveller("张小宝", "110105201201011114", "13912000013", 1);
        click(order.findViewById(R.id.ll_item_visitor_information));
        ChooseAVisitorActivity pick = MineScreens.open(ChooseAVisitorActivity.class);
        RecyclerView visitors = pick.findViewById(R.id.recyclerView);
        AppTestSupport.waitUntil(() -> visitors.getAdapter().getItemCount() == 3);
        for (int i = 0; i < 3; i++) {
            int row = i;
            // Only rows that have been laid out have view holders, so each row is scrolled into
            // view and waited for before it is tapped.
            visitors.scrollToPosition(row);
            AppTestSupport.waitUntil(() -> visitors.findViewHolderForAdapterPosition(row) != null);
            visitors.findViewHolderForAdapterPosition(row).itemView.performClick();
        }
        click(pick.findViewById(R.id.btn_confirm));
        // The picker's result intent is delivered to the confirm screen as an activity result,
        // which fills the traveller list.
        shadowOf(order).receiveResult(pick.getIntent(), Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        RecyclerView party = order.findViewById(R.id.rv_traveler);
        party.scrollToPosition(2);
        // The third traveller row is brought into view before it is read.
        AppTestSupport.waitUntil(() -> party.findViewHolderForAdapterPosition(2) != null);
        assertEquals("张小宝", MineScreens.text(party.findViewHolderForAdapterPosition(2).itemView, R.id.tv_name));

        ((TextView) order.findViewById(R.id.et_name)).setText("张三");
        ((TextView) order.findViewById(R.id.et_phone)).setText("13912000011");
        // The agreement box is ticked before confirming, alongside the contact name and phone just
        // entered.
        click(order.findViewById(R.id.cb_agree_to_know));
        click(order.findViewById(R.id.tv_confirm_order));
        Dialog chooser = ShadowDialog.getLatestDialog();
        // The payment chooser shows the same total as the confirm screen, without the currency
        // sign.
        assertEquals("12980.00", ((TextView) chooser.findViewById(R.id.tv_amount)).getText().toString());
        chooser.findViewById(R.id.tv_pay_immediately).performClick();
        // Pay attempts are shared across tests, so the wait filters them by this user's id.
        AppTestSupport.waitUntil(() -> server.state().orders.byUser(user.id).size() == 1
                && PayApi.attempts(server.state()).stream().anyMatch(a -> a.userId == user.id));
        Orders.Order stored = server.state().orders.byUser(user.id).get(0);
        PayApi.Attempt pay = PayApi.attempts(server.state()).stream().filter(a -> a.userId == user.id).findFirst().get();
        assertEquals(stored.no, pay.orderNo);
        assertEquals(Orders.TOUR, stored.type);
        assertEquals(Orders.UNPAID, stored.status);
        assertEquals(12980.0, stored.realAmount, 0);
        // Using the coupon ties it to the new order's number.
        assertEquals(stored.no, coupon.orderNo);
        // The party goes into the order as a comma-separated list of three traveller ids.
        assertEquals(3, stored.detail.get("tourUserIds").getAsString().split(",").length);
        assertEquals(PayApi.WECHAT, pay.payWay);

        // the unpaid order waits in my orders' "to pay" tab
        MineScreens.click(MineScreens.mineTab(), R.id.rl_item_to_be_paid);
        OrderListActivity myOrders = MineScreens.open(OrderListActivity.class);
        // The order list has a fragment per tab, so every fragment's first row is checked until
        // one shows this tour.
        AppTestSupport.waitUntil(() -> {
            for (Fragment page : myOrders.getSupportFragmentManager().getFragments()) {
                RecyclerView list = page.getView() == null ? null : page.getView().findViewById(R.id.recyclerView);
                View row = list == null ? null : list.getLayoutManager().findViewByPosition(0);
                // The first fragment whose first row has the tour-name view decides the result;
                // fragments that are not yet laid out are skipped.
                if (row != null && row.findViewById(R.id.tv_car_type) != null) {
                    return "滇西北房车7日游".equals(MineScreens.text(row, R.id.tv_car_type));
                }
            }
            return false;
        });
    }

    /** A traveller the user added earlier, as the traveller form sends it. */
    private static void addTraveller(String name, String idCard, String phone, int isChild) throws Exception {
        Thread.sleep(5);
        // The JSON is put together by concatenation, with sex fixed at 1 and the child flag passed
        // in as a number.
        String body = "{\"name\":\"" + name + "\",\"idCard\":\"" + idCard + "\",\"phone\":\"" + phone
                + "\",\"sex\":1,\"isChild\":" + isChild + "}";
        Request request = new Request.Builder().url(AppTestSupport.backend().baseUrl() + "/api/tour/tourUser/app/addAndUpdate")
                .header("Authorization", OkGoUtil.getToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        assertTrue(new OkHttpClient().newCall(request).execute().body().string().contains("\"status\":200"));
    }
}
