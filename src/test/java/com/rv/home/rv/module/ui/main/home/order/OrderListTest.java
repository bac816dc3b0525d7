/*
 * Drives the order list screen under Robolectric against the backend from AppTestSupport. Orders
 * are seeded through OrderScreens, the screen is opened from the main screen's mine entries or by
 * route, and each tab page's adapter data is read as order numbers. The helpers clickTab, scrollTo
 * and pullDown each advance the main looper, so the app's requests and layouts settle before the
 * next check. Screens the test starts are torn down after each test, while the backend is shared
 * by the whole class.
 */
package com.rv.home.rv.module.ui.main.home.order;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.rv.home.rv.module.ui.main.home.order.OrderScreens.DAY;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fendelia.rv.MainActivity;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.R;
import com.rv.home.rv.module.ui.main.home.order.bean.OrderListBean;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.User;

/** My orders: each status tab lists the orders its statuses put there, ten a page, and pulls to refresh. */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest {
    /**
     * Started once for the class, so orders one test creates stay in its state for the next.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void closeScreens() {
        // Dismisses open dialogs and destroys every activity started through OrderScreens, newest
        // first.
        OrderScreens.closeAll();
    }

    @Test
    public void tabsListOrdersByStatusWithPagingAndRefresh() throws Exception {
        // The returned user owns the tour and card orders put straight into the store, while
        // rent() goes through the HTTP endpoint with the app's token.
        User user = AppTestSupport.logIn("13911000001");
        // DAY is 86,400,000 ms, so every order here starts 864,000,000 ms (ten days) from now.
        long start = System.currentTimeMillis() + 10 * DAY;
        List<Orders.Order> r = new ArrayList<>();
        // Eleven unpaid rentals. Indices 6 to 10 are moved on below and 0 to 5 stay unpaid. With
        // two tours and two cards that makes 15 orders, which is why the all tab shows 10 and then
        // 15.
        for (int i = 0; i < 11; i++) {
            r.add(OrderScreens.rent(server, start));
        }
        // Each of r6 to r10 gets a different status, so every tab is checked against a distinct
        // mix. The cancelled r6 belongs to none of tabs 0 to 3.
        OrderScreens.setStatus(server, r.get(6), Orders.CANCELLED);
        OrderScreens.setStatus(server, r.get(7), Orders.DAMAGE_CHECK);
        OrderScreens.setStatus(server, r.get(8), Orders.TO_TRAVEL);
        OrderScreens.setStatus(server, r.get(9), Orders.TRAVELLING);
        OrderScreens.setStatus(server, r.get(10), Orders.COMPLETED);
        Orders.Order tourToGo = OrderScreens.tour(server, user, start);
        OrderScreens.setStatus(server, tourToGo, Orders.TO_TRAVEL);
        Orders.Order tourDone = OrderScreens.tour(server, user, start);
        OrderScreens.setStatus(server, tourDone, Orders.COMPLETED);
        Orders.Order member = OrderScreens.card(server, user, Orders.MEMBERSHIP);
        Orders.Order card = OrderScreens.card(server, user, Orders.PRE_SALE_CARD);

        ActivityController<MainActivity> main = OrderScreens.mainScreen();
        // The all-orders entry must open the pager on index 4, the all page.
        OrderListActivity screen = OrderScreens.myOrders(main.get(), R.id.rl_item_order_all).get();
        assertEquals(4, screen.mViewPager.getCurrentItem());
        AllOrderFragment all = OrderScreens.page(screen, 4);
        // The first page holds ten of the 15 orders.
        waitUntil(() -> all.mAdapter.getData().size() == 10);
        // the newest first, each row in its type's layout with its state
        assertEquals(card.no, no(all.mAdapter, 0));
        // Reads only rows laid out now that have a state view. Both rows are unpaid card orders,
        // the card and then the membership.
        assertEquals(Arrays.asList("待付款", "待付款"), OrderScreens.rowTexts(all.recyclerView, R.id.tv_order_state));
        assertEquals("房车预售卡", ((android.widget.TextView) OrderScreens.row(all.recyclerView, 0).findViewById(R.id.tv_name)).getText());
        // Scrolling to the last loaded row makes the adapter load the next page: 10 + 5 = 15.
        scrollTo(all.recyclerView, all.mAdapter.getItemCount() - 1);
        waitUntil(() -> all.mAdapter.getData().size() == 15);

        // Tab 0 lists the unpaid orders, r0 to r5 plus both cards. Tab 1 lists to-travel, tab 2
        // travelling, and tab 3 completed together with damage check. The sets compare regardless
        // of order.
        assertEquals(set(r.get(0), r.get(1), r.get(2), r.get(3), r.get(4), r.get(5), member, card), tab(screen, 0));
        assertEquals(set(r.get(8), tourToGo), tab(screen, 1));
        assertEquals(set(r.get(9)), tab(screen, 2));
        assertEquals(set(r.get(7), r.get(10), tourDone), tab(screen, 3));

        // a new order: pulling the list down shows it first
        Orders.Order newest = OrderScreens.rent(server, start);
        // tab() left the pager on tab 3, so the test moves back to the all page before refreshing.
        clickTab(screen, 4);
        scrollTo(all.recyclerView, 0);
        // A refresh reloads page one. 16 orders now exist, but the size must fall back to 10 with
        // the new order on top, so appending rather than replacing would fail.
        pullDown(all.mSimpleRefreshLayout);
        waitUntil(() -> newest.no.equals(no(all.mAdapter, 0)) && all.mAdapter.getData().size() == 10);

        // a finished order's 评价 opens its rating, as on the completed tab
        int done = 0;
        // Finds r10's position in the loaded data. Newest first, the order is newest, card,
        // member, tourDone, tourToGo, r10, so done ends at 5. If r10 were not loaded, get() would
        // throw IndexOutOfBoundsException.
        while (!r.get(10).no.equals(no(all.mAdapter, done))) {
            done++;
        }
        // Scrolls so the row gets a view holder, which row() asserts.
        scrollTo(all.recyclerView, done);
        OrderScreens.row(all.recyclerView, done).findViewById(R.id.tv_process).performClick();
        // Runs the click's posted work so the started rating screen is recorded before next()
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // The rating screen gets the order number as its "no" extra.
        assertEquals(r.get(10).no, OrderScreens.next(EvaluationActivity.class).get().getIntent().getStringExtra("no"));
    }

    /** The web container's route after a payment (BaseWebViewActivity) names the tab as "menuPosition". */
    @Test
    public void routeOpensTheTabItNames() {
        // Navigates by route path with the int extra menuPosition = 1, using the application as
        // context.
        ARouter.getInstance().build("/order/OrderListActivity").withInt("menuPosition", 1).navigation(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, OrderScreens.next(OrderListActivity.class).get().mViewPager.getCurrentItem());
    }

    /** The order nos a tab lists once its page is shown (each of these tabs has one page here). */
    private static Set<String> tab(OrderListActivity screen, int index) throws Exception {
        // Switches tabs first, then reads that page's own list, found by id, because each page has
        // its own adapter.
        clickTab(screen, index);
        com.fenvolia.wrapper.base.BaseFragment<?> page = OrderScreens.page(screen, index);
        RecyclerView list = page.getView().findViewById(R.id.recyclerView);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // An empty tab would keep this wait from passing, so every tab checked must list
        // something.
        waitUntil(() -> !adapter.getData().isEmpty() && list.getChildCount() > 0);
        // Insertion order is kept for readable failures. Set equality ignores order, and duplicate
        // numbers collapse.
        Set<String> nos = new LinkedHashSet<>();
        for (int i = 0; i < adapter.getData().size(); i++) {
            nos.add(no(adapter, i));
        }
        return nos;
    }

    private static void clickTab(OrderListActivity screen, int index) {
        // Tab index and header list position are the same. A tab not laid out yields a null holder
        // and a NullPointerException.
        screen.recyclerView.findViewHolderForAdapterPosition(index).itemView.performClick();
        // Runs tasks due within 500 ms so the pager can settle on the new page before the assert.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(index, screen.mViewPager.getCurrentItem());
    }

    private static String no(BaseQuickAdapter<?, ?> adapter, int position) {
        // Assumes every tab adapter holds OrderListBean.DataBeanX.DataBean items.
        return ((OrderListBean.DataBeanX.DataBean) adapter.getData().get(position)).getNo();
    }

    private static Set<String> set(Orders.Order... orders) {
        Set<String> nos = new LinkedHashSet<>();
        for (Orders.Order o : orders) {
            nos.add(o.no);
        }
        return nos;
    }

    private static void scrollTo(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger drags the list down from its top by 300 px and lets go. */
    private static void pullDown(View layout) {
        // Every event shares downTime t, and its eventTime grows with y, so the moves span 320 ms
        // and the lift comes at t+400.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // Down at y=20, fifteen moves from 40 to 320 in steps of 20, then up at 320: a 300 px drag
        // at mid-width.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 320; y += 20) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, 320, 0));
        // Lets the refresh start and its request get answered before the caller's wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
