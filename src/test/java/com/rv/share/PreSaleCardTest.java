/*
 * Buys a pre-sale card starting from a card page link routed by the home presenter, then goes
 * through the spec and quantity dialog and the payment chooser. It checks the order and payment
 * attempt recorded by the shared backend. The backend is fetched once per class and
 * MineScreens.close runs after each test. Payment stops at the recorded attempt, so the order
 * stays unpaid and the card page stays open.
 */
package com.rv.share;

import static com.rv.rvmine.MineScreens.click;
import static com.rv.rvmine.MineScreens.open;
import static com.rv.rvmine.MineScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.fenvolia.wrapper.dialog.PaymentTypeSelection;
import com.meldavik.chwapp.AppTestSupport;
import com.rv.home.rv.module.ui.main.home.presenter.HomePresenter;
import com.rv.rvmine.MineScreens;
import com.rv.share.view.AllPreCardDialog;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import rvbackend.BackendServer;
import rvbackend.Orders;
import rvbackend.PayApi;
import rvbackend.User;

/** Buying a pre-sale card from its page: spec and quantity, the order, payment (unpaid here). */
@RunWith(RobolectricTestRunner.class)
public class PreSaleCardTest {
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    @After
    public void close() throws Exception {
        MineScreens.close();
    }

    @Test
    public void twoSevenDayCardsAreOrderedAndSentToAlipay() throws Exception {
        // The login also makes this user the owner of the order checked at the end.
        User user = AppTestSupport.logIn("13916100001");
        View mine = MineScreens.mineTab();
        // a home banner or activity whose link is a pre-sale card page (type=2)
        new HomePresenter().toTarget(mine.getContext(), "https://platform.example/h5/view/preCard.html?type=2", "房车畅游预售卡", "1");
        PreCardWebViewActivity page = open(PreCardWebViewActivity.class);
        // The buy button opens the spec dialog over the card page.
        click(page, R.id.tv_buy);
        AllPreCardDialog cards = MineScreens.shown(AllPreCardDialog.class);
        RecyclerView specs = cards.findViewById(R.id.recyclerview);
        // The specs load asynchronously, so the test waits until the third row is bound.
        AppTestSupport.waitUntil(() -> specs.findViewHolderForAdapterPosition(2) != null);
        // Row 1 is the spec that gets bought: it shows a real price of 1999 and an original price
        // of 2999.0.
        assertEquals("实付1999", text(specs.findViewHolderForAdapterPosition(1).itemView, R.id.tv_real_price));
        assertEquals("¥ 2999.0", text(specs.findViewHolderForAdapterPosition(1).itemView, R.id.tv_price));
        // Row 0 is sold out, so tapping it only shows the sold-out toast. The later total of
        // 3998.0 is 2 × 1999, so the spec in use stays the one priced 1999.
        specs.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("该预售卡已售罄！", ShadowToast.getTextOfLatestToast());
        // Adding once raises the quantity from 1 to 2.
        cards.findViewById(R.id.tv_add).performClick();
        assertEquals("2", text(cards.getWindow().getDecorView(), R.id.tv_number));
        cards.findViewById(R.id.btn_pay).performClick();

        Dialog pay = MineScreens.shown(PaymentTypeSelection.class);
        // The chooser's total is quantity times real price: 2 × 1999 = 3998.0.
        assertEquals("￥3998.0", text(pay.getWindow().getDecorView(), R.id.tv_amount));
        pay.findViewById(R.id.ll_item_alipay).performClick();
        pay.findViewById(R.id.tv_pay_immediately).performClick();
        // Pay attempts accumulate across tests, so the wait compares this user's order with the
        // newest attempt rather than with any attempt.
        AppTestSupport.waitUntil(() -> !server.state().orders.byUser(user.id).isEmpty() && !PayApi.attempts(server.state()).isEmpty()
                && server.state().orders.byUser(user.id).get(0).no.equals(PayApi.attempts(server.state())
                .get(PayApi.attempts(server.state()).size() - 1).orderNo));
        List<Orders.Order> orders = server.state().orders.byUser(user.id);
        // Exactly one order, meaning the flow did not create a duplicate.
        assertEquals(1, orders.size());
        Orders.Order order = orders.get(0);
        assertEquals(Orders.PRE_SALE_CARD, order.type);
        assertEquals(Orders.UNPAID, order.status);
        assertEquals(12, order.detail.get("specsId").getAsInt());
        assertEquals(2, order.detail.get("number").getAsInt());
        assertEquals(3998.0, order.realAmount, 0.001);
        // The newest attempt is the one just made, and it used the Alipay entry chosen in the
        // dialog.
        assertEquals(PayApi.ALIPAY, PayApi.attempts(server.state()).get(PayApi.attempts(server.state()).size() - 1).payWay);
        // Starting payment leaves the card page open.
        assertFalse(page.isFinishing());
    }
}
