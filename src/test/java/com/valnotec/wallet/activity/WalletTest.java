/*
 * Seeds one user's commission records directly in the server's state, opens the wallet from the
 * Mine tab, and checks the totals, the three commission tabs and the bill built from them.
 * wallet(phone) runs first in each test, with its own phone, so no other user's records count.
 * rows() turns a list's texts into one string per record for comparison.
 */
package com.valnotec.wallet.activity;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.valnotec.Screens.text;
import static com.valnotec.Screens.texts;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.meldavik.chwapp.AppTestSupport;
import com.valnotec.Screens;
import com.valnotec.wallet.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rvbackend.BackendServer;
import rvbackend.State;
import rvbackend.User;

/** The wallet: what the stand-in's records of the user add up to, and the commission and bill lists. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {
    /**
     * Set once in backend() and shared by the helper and both tests.
     */
    private static BackendServer server;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    /** Logs in a user with commissions (sales and a refund, booked or not) and opens the wallet from the Mine tab. */
    static WalletActivity wallet(String phone) throws Exception {
        // Written under the state's lock, with times relative to state.now(). The records are a 50
        // sale 3 s ago, an 80 sale three days ago and a 20 refund 2 s ago, all booked, plus an
        // unbooked 25 from 1 s ago. The first boolean marks a refund and the second a booked
        // record.
        synchronized (server.state()) {
            User u = server.addUser(phone, null);
            long now = server.state().now();
            server.state().wallet.addCommission(u.id, "13800001111", "1000", "50", false, true, now - 3000);
            server.state().wallet.addCommission(u.id, "13800002222", "2000", "80", false, true, now - 3 * State.DAY);
            server.state().wallet.addCommission(u.id, "13800001111", "1000", "20", true, true, now - 2000);
            server.state().wallet.addCommission(u.id, "13800003333", "500", "25", false, false, now - 1000);
        }
        FragmentActivity main = Screens.mine(phone);
        Screens.tap(main.findViewById(R.id.ll_item_wallet));
        WalletActivity wallet = Screens.started(WalletActivity.class);
        // The balance reads "¥0.00" until the wallet data has loaded; these records make it
        // nonzero.
        waitUntil(() -> !text(wallet, R.id.tv_wallet_balance).equals("¥0.00"));
        return wallet;
    }

    /**
     * Balance and total are 50 + 80 − 20 = 110, and today is 50 − 20 = 30 because the 80 is three
     * days old; the unbooked 25 is shown on its own and in neither.
     */
    @Test
    public void walletShowsBalanceIncomeAndUnbookedOfThisUser() throws Exception {
        WalletActivity wallet = wallet("13915000001");
        assertEquals("¥110.00", text(wallet, R.id.tv_wallet_balance));
        assertEquals("30.00", text(wallet, R.id.tv_today_amount));
        assertEquals("110.00", text(wallet, R.id.tv_total_amount));
        assertEquals("25.00", text(wallet, R.id.tv_not_amount));
    }

    @Test
    public void commissionRecordsByTabAndBillDetails() throws Exception {
        WalletActivity wallet = wallet("13915000002");
        Screens.tap(wallet.findViewById(R.id.rl_item_commission_record));
        CommissionDetailActivity commissions = Screens.started(CommissionDetailActivity.class);
        ViewPager pager = commissions.findViewById(R.id.vp_commission);
        List<List<String>> tabs = new ArrayList<>();
        // Each poll clears and rereads the first three pages, so a retry does not pile onto
        // earlier rows; it stops once all three have rows.
        waitUntil(() -> {
            tabs.clear();
            for (int i = 0; i < 3; i++) {
                tabs.add(rows(pager.getChildAt(i).findViewById(R.id.recyclerView)));
            }
            return !tabs.get(0).isEmpty() && !tabs.get(1).isEmpty() && !tabs.get(2).isEmpty();
        });
        assertEquals("全部 未完成 已完成", pager.getAdapter().getPageTitle(0) + " " + pager.getAdapter().getPageTitle(1)
                + " " + pager.getAdapter().getPageTitle(2));
        // Phone numbers appear with the middle four digits masked. The first tab holds every
        // record in this order, the second only the unbooked one, and the third the three booked
        // ones in the same order.
        String unbooked = "138****3333成交500.00元 进行中";
        String refund = "138****1111退款1000.00元 -20.00元";
        String sale = "138****1111成交1000.00元 +50.00元";
        String earlier = "138****2222成交2000.00元 +80.00元";
        assertEquals(Arrays.asList(unbooked, refund, earlier, sale), tabs.get(0));
        assertEquals(Arrays.asList(unbooked), tabs.get(1));
        assertEquals(Arrays.asList(refund, earlier, sale), tabs.get(2));

        // the bill: what changed the balance, newest first (no screen of the app opens it)
        ConsumeDetailActivity bill = Robolectric.buildActivity(ConsumeDetailActivity.class,
                new Intent(wallet, ConsumeDetailActivity.class)).setup().get();
        // The bill lists only booked changes, newest first: the 20 refund, then the 50, then the
        // 80; the unbooked 25 does not appear.
        waitUntil(() -> !rows(bill.findViewById(R.id.recyclerView)).isEmpty());
        assertEquals(Arrays.asList("佣金退回 -20.00元", "佣金收入 +50.00元", "佣金收入 +80.00元"),
                rows(bill.findViewById(R.id.recyclerView)));
    }

    /** Each row's text and amount (item_commision: name, time, amount), the list's end mark left out. */
    static List<String> rows(View list) {
        List<String> texts = texts(list);
        List<String> rows = new ArrayList<>();
        // Each record takes three texts (name, time, amount), and its row joins the first and the
        // third. i + 2 < size drops a trailing group of fewer than three, so 10 texts give 3 rows
        // and the tenth is left out.
        for (int i = 0; i + 2 < texts.size(); i += 3) {
            rows.add(texts.get(i) + " " + texts.get(i + 2));
        }
        return rows;
    }
}
