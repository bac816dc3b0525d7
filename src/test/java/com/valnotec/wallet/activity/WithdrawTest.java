/*
 * Walks, in order, the checks a withdrawal goes through and the payment password screens, against
 * the wallet kept in the server's state. user() must come first in each test: it seeds 300 of
 * booked commission and opens the Mine tab into the shared main field that openWallet() taps from.
 * Tests change server state directly. dialog() and waitForScreen() wait for what a tap shows
 * before going on, and newPayPassword() and withdraw() drive the multi-screen steps the tests
 * share.
 */
package com.valnotec.wallet.activity;

import static com.meldavik.chwapp.AppTestSupport.waitUntil;
import static com.valnotec.Screens.click;
import static com.valnotec.Screens.text;
import static com.valnotec.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.meldavik.chwapp.AppTestSupport;
import com.valnotec.Screens;
import com.valnotec.wallet.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import rvbackend.BackendServer;
import rvbackend.User;
import rvbackend.WalletState;

/** Withdrawing from the wallet: the checks before it, the account binding, the payment password. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {
    private static BackendServer server;
    /**
     * Set by user() and reassigned when the Mine tab has to be reopened; openWallet() taps the
     * wallet entry on it.
     */
    private static FragmentActivity main;

    @BeforeClass
    public static void backend() throws Exception {
        server = AppTestSupport.backend();
    }

    /** A user with 300 yuan of booked commission; verified and with a bound Alipay account when asked. */
    static User user(String phone, boolean ready) throws Exception {
        User u;
        synchronized (server.state()) {
            // Reuses a server user with that phone, else adds one. Each call adds another booked
            // commission of 300 on a 3000 deal at the current time. ready sets certificationStatus
            // to 1 and binds an Alipay account id and name.
            u = server.state().userByPhone(phone) != null ? server.state().userByPhone(phone) : server.addUser(phone, null);
            server.state().wallet.addCommission(u.id, "13800001111", "3000", "300", false, true, server.state().now());
            if (ready) {
                u.certificationStatus = 1;
                wallet(u).alipayId = "2088000000001512";
                wallet(u).alipayName = "张三";
            }
        }
        main = Screens.mine(phone);
        return u;
    }

    /**
     * The wallet record the server keeps for the user; tests set its fields directly.
     */
    static WalletState.Wallet wallet(User u) {
        return server.state().wallet.wallet(u.id);
    }

    static Dialog dialog(String showing) throws Exception {
        // Waits until the latest dialog is showing and one of its texts equals the given one, then
        // returns that dialog.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(showing));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Taps from the main set by user() and waits until the balance leaves "¥0.00", that is, until
     * the wallet has loaded.
     */
    static WalletActivity openWallet() throws Exception {
        Screens.tap(main.findViewById(R.id.ll_item_wallet));
        WalletActivity wallet = Screens.started(WalletActivity.class);
        waitUntil(() -> !text(wallet, R.id.tv_wallet_balance).equals("¥0.00"));
        return wallet;
    }

    static void waitForScreen() throws Exception {
        // Only peeks, so the start stays queued for the Screens.started call that follows.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
    }

    /** The payment password screens: SMS code to the user's own phone (a wrong one first), then six digits. */
    static void newPayPassword(User u, int type, String password) throws Exception {
        waitForScreen();
        SetPayPwdActivity first = Screens.started(SetPayPwdActivity.class);
        // The tests pass type 0 for a first setting from a withdrawal and 1 after a forgotten
        // password; the phone field holds the user's own number and cannot be edited.
        assertEquals(type, first.getIntent().getIntExtra("type", -1));
        assertEquals(u.username, text(first, R.id.edt_phone));
        assertFalse(first.findViewById(R.id.edt_phone).isEnabled());
        // The previous code and toast count are noted so the wait below needs a new code and a new
        // toast, not left-over ones.
        String old = server.lastSmsCode(u.username);
        int toasts = ShadowToast.shownToastCount();
        Screens.tap(first.findViewById(R.id.btn_item_send));
        // the screen's answer to the send, so that it cannot come after the next step's toast
        waitUntil(() -> !server.lastSmsCode(u.username).equals(old) && ShadowToast.shownToastCount() > toasts
                && "验证码发送成功！".equals(ShadowToast.getTextOfLatestToast()));
        String code = server.lastSmsCode(u.username);
        ((EditText) first.findViewById(R.id.edt_identify_code)).setText(code.equals("111111") ? "222222" : "111111");
        Screens.tap(first.findViewById(R.id.btn_item_next));
        waitUntil(() -> "验证码不正确!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) first.findViewById(R.id.edt_identify_code)).setText(code);
        Screens.tap(first.findViewById(R.id.btn_item_next));
        waitForScreen();
        SetPayPwdActivity2 second = Screens.started(SetPayPwdActivity2.class);
        int[] boxes = {R.id.edt_pwd1, R.id.edt_pwd2, R.id.edt_pwd3, R.id.edt_pwd4, R.id.edt_pwd5, R.id.edt_pwd6};
        // Only five of the six boxes are filled first, so confirming shows the six-digit toast;
        // the sixth digit then lets it through, and both screens finish.
        for (int i = 0; i < 5; i++) {
            ((EditText) second.findViewById(boxes[i])).setText(password.substring(i, i + 1));
        }
        Screens.tap(second.findViewById(R.id.btn_item_confirm));
        assertEquals("请输入6位密码", ShadowToast.getTextOfLatestToast());
        ((EditText) second.findViewById(boxes[5])).setText(password.substring(5));
        Screens.tap(second.findViewById(R.id.btn_item_confirm));
        waitUntil(second::isFinishing);
        waitUntil(first::isFinishing);
    }

    /** Types the amount, confirms it and enters the password on the pay keypad. */
    static void withdraw(WithdrawActivity screen, String amount, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.et_withdrawal_amount)).setText(amount);
        // The confirmation dialog must show the amount followed by 元. After OK the pay keypad
        // opens, and each digit is clicked by its label; an empty password clicks nothing and
        // leaves the keypad open.
        Screens.tap(screen.findViewById(R.id.tv_item_withdraw));
        Dialog confirm = dialog("确认提现");
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(amount + "元"));
        Screens.tap(confirm.findViewById(R.id.tv_item_ok));
        Dialog keypad = dialog("忘记密码？");
        for (char c : password.toCharArray()) {
            click(keypad.getWindow().getDecorView(), String.valueOf(c));
        }
    }

    /**
     * Each gate is met in turn: a frozen wallet, then no real-name certification, then no bound
     * account, then no payment password, which sends the user to set one with type 0.
     */
    @Test
    public void checksRunInOrderFrozenCertifiedAccountPassword() throws Exception {
        User u = user("13915000011", false);
        wallet(u).frozen = true;
        Screens.tap(openWallet().findViewById(R.id.tv_item_withdraw));
        dialog("您的钱包已被冻结，暂时无法提现，如有疑问请联系客服。").findViewById(R.id.tv_ok).performClick();

        wallet(u).frozen = false;
        Screens.tap(openWallet().findViewById(R.id.tv_item_withdraw));
        dialog("提现前需要先完成实名认证，是否立即认证？").findViewById(R.id.tv_cancel).performClick();

        u.certificationStatus = 1;
        // Certification was changed on the server, so the Mine tab is reopened before the wallet.
        main = Screens.mine(u.username);
        WalletActivity wallet = openWallet();
        Screens.tap(wallet.findViewById(R.id.tv_item_withdraw));
        // WeChat: the share SDK with no WeChat app here answers its error
        Screens.tap(dialog("请先绑定提现账户").findViewById(R.id.ll_item_wechat));
        waitUntil(() -> "授权失败：微信 app is not installed".equals(ShadowToast.getTextOfLatestToast()));
        Screens.tap(wallet.findViewById(R.id.tv_item_withdraw));
        Dialog binding = dialog("请先绑定提现账户");
        // Holds the toast shown before the Alipay tap, so the wait runs until another one is
        // latest; the binding dialog closes at once.
        String before = ShadowToast.getTextOfLatestToast();
        Screens.tap(binding.findViewById(R.id.ll_item_alipay));
        assertFalse(binding.isShowing());
        // the Alipay SDK with no Alipay app here answers its error status
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != before);
        assertEquals("4000", ShadowToast.getTextOfLatestToast());

        // what it answers when the Alipay app is there and the user agrees
        Field field = WalletActivity.class.getDeclaredField("mHandler");
        field.setAccessible(true);
        Handler handler = (Handler) field.get(wallet);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&auth_code=AUTH15A");
        handler.sendMessage(Message.obtain(handler, 2, result));
        waitUntil(() -> wallet(u).alipayId != null);
        assertEquals("授权成功！", ShadowToast.getTextOfLatestToast());

        // With the account bound but no payment password yet, withdrawing opens password setup
        // with type 0.
        Screens.tap(wallet.findViewById(R.id.tv_item_withdraw));
        waitForScreen();
        assertEquals(0, Screens.started(SetPayPwdActivity.class).getIntent().getIntExtra("type", -1));
    }

    /**
     * The user has 300 and a bound account but no payment password, so the first withdrawal goes
     * through setting one.
     */
    @Test
    public void setPaymentPasswordThenWithdrawToTheBoundAccount() throws Exception {
        User u = user("13915000012", true);
        WalletActivity wallet = openWallet();
        assertEquals("¥300.00", text(wallet, R.id.tv_wallet_balance));
        Screens.tap(wallet.findViewById(R.id.tv_item_withdraw));
        newPayPassword(u, 0, "123456");
        assertEquals("密码设置成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(wallet(u).payPasswordIs("123456"));

        waitForScreen();
        WithdrawActivity screen = Screens.started(WithdrawActivity.class);
        waitUntil(() -> text(screen, R.id.tv_account_number).equals("支付宝余额(张三)"));
        // A wrong password changes nothing: the hint shows the error with the full 300 balance,
        // and no withdrawal is stored.
        withdraw(screen, "120", "654321");
        waitUntil(() -> text(screen, R.id.tv_hint).equals("支付密码错误，当前账户余额300.00元"));
        // a bare "." while the amount is typed is not a number yet
        ((EditText) screen.findViewById(R.id.et_withdrawal_amount)).setText(".");
        assertTrue(wallet(u).withdrawals.isEmpty());

        // The right password stores a 120 withdrawal to the bound account with cathType 1, opens
        // its details page by id in a WebView, closes the withdraw screen and leaves 300 − 120 =
        // 180.
        withdraw(screen, "120", "123456");
        waitForScreen();
        CashWithdrawalDetailsActivity result = Screens.started(CashWithdrawalDetailsActivity.class);
        WalletState.Withdrawal stored = wallet(u).withdrawals.get(0);
        assertEquals("120", stored.amount.toPlainString());
        assertEquals("2088000000001512", stored.accountNumber);
        assertEquals(1, stored.cathType);
        assertEquals("https://platform.example/h5/view/withdrawDetail.html?id=" + stored.id,
                shadowOf((android.webkit.WebView) result.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(screen.isFinishing());
        waitUntil(() -> text(wallet, R.id.tv_wallet_balance).equals("¥180.00"));

        // The record list must show the bound account's name and the amount.
        Screens.tap(wallet.findViewById(R.id.rl_item_withdrawals_record));
        EnchashmentRecordActivity history = Screens.started(EnchashmentRecordActivity.class);
        waitUntil(() -> texts(history.findViewById(R.id.recyclerView)).contains("支付宝(张三)"));
        assertTrue(texts(history.findViewById(R.id.recyclerView)).contains("120.00元"));
    }

    /**
     * The payment password is set straight on the wallet; the user then asks for a new one from
     * the keypad (type 1), and afterwards only the new password matches.
     */
    @Test
    public void forgottenPaymentPasswordIsChangedWithAnSmsCode() throws Exception {
        User u = user("13915000013", true);
        wallet(u).setPayPassword("111111", "salt");
        Screens.tap(openWallet().findViewById(R.id.tv_item_withdraw));
        waitForScreen();
        WithdrawActivity screen = Screens.started(WithdrawActivity.class);
        waitUntil(() -> text(screen, R.id.tv_account_number).equals("支付宝余额(张三)"));
        // An empty password leaves the keypad open, so its forgotten-password link can be clicked.
        withdraw(screen, "50", "");
        click(dialog("忘记密码？").getWindow().getDecorView(), "忘记密码？");
        newPayPassword(u, 1, "246810");
        assertEquals("密码修改成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(wallet(u).payPasswordIs("246810"));
        assertFalse(wallet(u).payPasswordIs("111111"));
    }
}
