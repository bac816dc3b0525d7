/*
 * Drives the RV-purchase screens against a backend started once for the class. A logged-in user
 * opens the model list through its router path, scrolls it, opens a model's detail page, then
 * submits the booking form again and again until every field passes and the backend stores the
 * booking. Screens.mine must run first so the user's info is loaded, and each later screen is
 * built from the intent the previous screen started, so the steps can't be reordered. The find
 * helper locates the DatePicker inside the date dialog's view tree.
 */
package com.valnotec.carpurchase.activity;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.valnotec.Screens.text;
import static com.valnotec.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;

import com.frame.base.url.Constance;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.rv.module.ui.main.home.SelectShopActivity;
import com.valnotec.Screens;
import com.valnotec.carpurchase.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;

import rvbackend.BackendServer;
import rvbackend.User;
import rvbackend.WalletState;

/** Buying an RV: the models for sale, one's details, booking a viewing at a store. */
@RunWith(RobolectricTestRunner.class)
public class CarPurchaseTest {
    /**
     * Set once before the tests run and read afterwards to check what the app sent to the backend.
     */
    private static BackendServer server;

    /**
     * Runs once for the whole class, so state written by one test stays in the backend for the
     * next.
     */
    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @Test
    public void browseDetailAndBookAViewing() throws Exception {
        Screens.mine("13915000031");
        // The backend's record of the logged-in user; its id is compared with the stored booking's
        // user at the end.
        User u = server.state().userByPhone("13915000031");
        CarPurchaseListActivity list = Screens.route(Constance.ACTIVITY_URL_CARPURCHASELIST, CarPurchaseListActivity.class);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Rows arrive asynchronously from the backend, so the test polls until at least two are
        // laid out before reading them.
        waitUntil(() -> rows.getChildCount() >= 2);
        assertEquals(Arrays.asList("宇通B530 B型房车", "2-4人 自动挡 独立卫浴", "4.6分", "¥468000.0"), texts(rows.getChildAt(0)));
        assertEquals("览众C7 C型房车", texts(rows.getChildAt(1)).get(0));
        // Scrolling to position 2 lays out a third model, showing the list holds more than two;
        // scrolling back restores the first rows so that getChildAt(1) below is again the second
        // model.
        rows.scrollToPosition(2);
        waitUntil(() -> texts(rows).contains("德发3.9米拖挂房车"));
        rows.scrollToPosition(0);
        waitUntil(() -> texts(rows).get(0).equals("宇通B530 B型房车"));

        // Screens.tap idles the main looper before and after the click, so the row's click handler
        // runs and the intent it starts is queued for Screens.started.
        Screens.tap(rows.getChildAt(1));
        DetailCarPurchaseActivity detail = Screens.started(DetailCarPurchaseActivity.class);
        // The detail page is a WebView whose loaded URL ends in the id of the tapped model, 12;
        // the same id must end up as the booking's modelId.
        assertEquals("https://platform.example/h5/view/gouDetail.html?id=12",
                shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl());
        Screens.tap(detail.findViewById(R.id.tv_item_reservation));
        ReservationInformationActivity booking = Screens.started(ReservationInformationActivity.class);
        // The booking form shows the name, score and price of the model tapped in the list, not of
        // the first row.
        assertEquals("览众C7 C型房车", text(booking, R.id.tv_car_name));
        assertEquals("4.8分", text(booking, R.id.tv_point));
        assertEquals("¥598000.0", text(booking, R.id.tv_car_price));

        // each field is checked in turn
        Screens.tap(booking.findViewById(R.id.tv_item_submit));
        // The empty form fails on the name first; each later submit fixes one field and expects
        // the next field's toast.
        assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.findViewById(R.id.et_name)).setText("李四");
        ((EditText) booking.findViewById(R.id.et_phone)).setText("1391500003");
        // The phone here has only ten digits, so the name passes and the phone is rejected.
        Screens.tap(booking.findViewById(R.id.tv_item_submit));
        assertEquals("手机号码不正确！", ShadowToast.getTextOfLatestToast());
        ((EditText) booking.findViewById(R.id.et_phone)).setText("13915000039");
        Screens.tap(booking.findViewById(R.id.tv_item_submit));
        // With an eleven-digit phone the check moves on to the missing date.
        assertEquals("预约时间不能为空！", ShadowToast.getTextOfLatestToast());

        Screens.tap(booking.findViewById(R.id.ll_item_select_date));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Three days from today; the same Calendar is formatted with %tF later to check both the
        // shown and the stored date.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) find(picker.getWindow().getDecorView(), DatePicker.class)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // Confirming the dialog writes the date into tv_date; %tF gives the yyyy-MM-dd form that
        // the shown text must start with.
        Screens.click(picker.getWindow().getDecorView(), "确定");
        assertTrue(text(booking, R.id.tv_date).startsWith(String.format("%tF", day)));
        Screens.tap(booking.findViewById(R.id.tv_item_submit));
        assertEquals("分公司不能为空！", ShadowToast.getTextOfLatestToast());

        Screens.tap(booking.findViewById(R.id.ll_item_select_branch_office));
        // The branch row starts the store picker for a result, so it is taken from the booking
        // screen's shadow rather than through Screens.started, which reads the application's plain
        // started intents.
        ShadowActivity.IntentForResult shops = shadowOf(booking).getNextStartedActivityForResult();
        assertEquals(122, shops.requestCode);
        // the store picker of the rental part lists the located city's stores; the first is taken
        SelectShopActivity shopPicker = Robolectric.buildActivity(SelectShopActivity.class, shops.intent).setup().get();
        RecyclerView shopList = shopPicker.findViewById(com.rv.home.R.id.recyclerView);
        waitUntil(() -> texts(shopList).contains("北京朝阳店"));
        shopList.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking the first store sets the picker's result and finishes it.
        assertTrue(shopPicker.isFinishing());
        // Robolectric does not pass results between activities built by hand, so the picker's
        // result code and intent are fed to the booking screen's onActivityResult here.
        shadowOf(booking).receiveResult(shops.intent, shadowOf(shopPicker).getResultCode(), shadowOf(shopPicker).getResultIntent());
        ((EditText) booking.findViewById(R.id.et_remark)).setText("周末上午");
        Screens.tap(booking.findViewById(R.id.tv_item_submit));
        // The final submit is sent to the backend; the test polls until the screen finishes and
        // only then checks the success toast.
        waitUntil(booking::isFinishing);
        assertEquals("预约成功！", ShadowToast.getTextOfLatestToast());
        // The newest booking in the backend's wallet state is taken as the one just submitted.
        WalletState.Booking stored = server.state().wallet.bookings.get(server.state().wallet.bookings.size() - 1);
        assertEquals(u.id, stored.userId);
        assertEquals("12", stored.modelId);
        // The company id is the one carried back in the store picker's result.
        assertEquals(11, stored.companyId);
        assertEquals("李四 13915000039 周末上午", stored.contactName + " " + stored.contactPhone + " " + stored.remark);
        // Only the day is compared, so the time of day in the stored value does not matter.
        assertEquals(String.format("%tF", day), String.format("%tF", stored.bookTime));
    }

    /**
     * Depth-first search that checks a view before its children and returns the first instance of
     * the type, or null. Unlike Screens.find it ignores visibility.
     */
    static android.view.View find(android.view.View v, Class<?> type) {
        if (type.isInstance(v)) {
            return v;
        }
        // The instanceof test in the loop condition stops the descent at leaf views.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View found = find(((android.view.ViewGroup) v).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
