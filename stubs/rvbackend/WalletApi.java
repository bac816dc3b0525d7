// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The wallet (com.valnotec.wallet: WalletApi and the ApiConfig wallet URLs): balance and income
 * from the user's commission records, withdrawal rules, amount check and withdrawal with the
 * payment password, the payment password itself (SMS code checked), the withdrawal accounts
 * (Alipay bound here; WeChat is the openid the account binding stored), and the paged commission,
 * withdrawal and bill lists. The balance is what booked commissions brought in, less withdrawals.
 */
final class WalletApi {

    private WalletApi() {
    }

    static void register(Router r, State s) {
        r.get("/api/admin/wallet", req -> wallet(s, req));
        r.get("/api/admin/wallet/checkSetPwd", req -> Reply.ok(s.wallet.wallet(s.requireUser(req).id).hasPayPassword()));
        r.get("/api/admin/wallet/checkCode", req -> checkCode(s, req));
        r.post("/api/admin/wallet/setPwd", req -> setPwd(s, req));
        r.get("/api/app/cofig/app/unauth/wallet_rule", req -> Reply.ok(s.seedObject("walletRule")));
        r.get("/api/admin/wallet/checkAmount", req -> {
            User u = s.requireUser(req);
            checkAmount(s, u, amount(req));
            return Reply.ok();
        });
        r.post("/api/admin/wallet/applyCath", req -> applyCath(s, req));
        r.get("/api/admin/alipay/get", req -> Reply.ok(accounts(s, s.requireUser(req))));
        r.get("/api/universal/info/app/unauth/getParam", req -> alipayAuthParam(s, req));
        r.get("/api/admin/alipay/getUserInfo", req -> alipayBind(s, req));
        r.get("/api/admin/sellingwater/pagea", req -> commissions(s, req));
        r.get("/api/admin/walletcath/page", req -> withdrawals(s, req));
        r.get("/api/admin/walletDetail/page", req -> details(s, req));
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static boolean sameDay(long a, long b) {
        Calendar x = Calendar.getInstance();
        x.setTimeInMillis(a);
        Calendar y = Calendar.getInstance();
        y.setTimeInMillis(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.DAY_OF_YEAR) == y.get(Calendar.DAY_OF_YEAR);
    }

    static boolean sameMonth(long a, long b) {
        Calendar x = Calendar.getInstance();
        x.setTimeInMillis(a);
        Calendar y = Calendar.getInstance();
        y.setTimeInMillis(b);
        return x.get(Calendar.YEAR) == y.get(Calendar.YEAR) && x.get(Calendar.MONTH) == y.get(Calendar.MONTH);
    }

    /** A booked commission's effect on the balance: a sale adds it, a refund takes it back. */
    static BigDecimal signed(WalletState.Commission c) {
        return c.status == 1 ? c.commission.negate() : c.commission;
    }

    static BigDecimal balance(WalletState.Wallet w) {
        BigDecimal b = BigDecimal.ZERO;
        for (WalletState.Commission c : w.commissions) {
            if (c.waiting == 1) {
                b = b.add(signed(c));
            }
        }
        for (WalletState.Withdrawal d : w.withdrawals) {
            b = b.subtract(d.amount);
        }
        return b;
    }

    /** WalletBean: balance, today's and total booked income, commissions not yet booked. */
    static Reply wallet(State s, Req req) {
        WalletState.Wallet w = s.wallet.wallet(s.requireUser(req).id);
        BigDecimal today = BigDecimal.ZERO;
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal unbooked = BigDecimal.ZERO;
        for (WalletState.Commission c : w.commissions) {
            if (c.waiting == 1) {
                total = total.add(signed(c));
                if (sameDay(c.crtTime, s.now())) {
                    today = today.add(signed(c));
                }
            } else if (c.status == 0) {
                unbooked = unbooked.add(c.commission);
            }
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("balance", money(balance(w)));
        d.put("todayAmount", money(today));
        d.put("totalAmount", money(total));
        d.put("unbooked", money(unbooked));
        d.put("isFrozen", w.frozen ? "1" : "0");
        return Reply.ok(d);
    }

    /** The phone must be the logged-in user's own. */
    static User ownPhone(State s, Req req) {
        User u = s.requireUser(req);
        if (!u.username.equals(req.require("phone", "请输入手机号"))) {
            throw new ApiException(Status.BAD_PARAM, "手机号与当前账号不一致");
        }
        return u;
    }

    /** SetPayPwdCodeBean: data true when the code is the phone's latest, unused and in time (not used up here). */
    static Reply checkCode(State s, Req req) {
        User u = ownPhone(s, req);
        String code = req.require("mobilecode", "请输入验证码");
        SmsCode c = s.smsCodes.get(u.username);
        return Reply.ok(c != null && !c.used && c.code.equals(code) && s.now() < c.expiresAt);
    }

    /** Sets (type 1) or changes (type 2) the payment password: six digits; uses up the SMS code. */
    static Reply setPwd(State s, Req req) {
        User u = ownPhone(s, req);
        String code = req.require("mobilecode", "请输入验证码");
        String password = req.require("password", "请输入支付密码");
        if (!password.matches("\\d{6}")) {
            throw new ApiException(Status.BAD_PARAM, "支付密码须为6位数字");
        }
        s.useSms(u.username, code);
        s.wallet.wallet(u.id).setPayPassword(password, s.randomToken(8));
        return Reply.ok();
    }

    static BigDecimal amount(Req req) {
        try {
            return new BigDecimal(req.require("amount", "提现金额不能为空"));
        } catch (NumberFormatException e) {
            throw new ApiException(Status.BAD_PARAM, "提现金额格式不正确");
        }
    }

    static BigDecimal rule(JsonObject rule, String name) {
        return rule.has(name) ? rule.get(name).getAsBigDecimal() : BigDecimal.ZERO;
    }

    /** The withdrawal rules, in order: frozen, minimum, balance, daily and monthly amount and count. */
    static void checkAmount(State s, User u, BigDecimal amount) {
        WalletState.Wallet w = s.wallet.wallet(u.id);
        JsonObject rule = s.seedObject("walletRule");
        if (w.frozen) {
            throw new ApiException(Status.BAD_PARAM, "钱包已冻结，暂不能提现");
        }
        if (amount.signum() <= 0 || amount.compareTo(rule(rule, "minAmount")) < 0) {
            throw new ApiException(Status.BAD_PARAM, "提现金额不能低于" + money(rule(rule, "minAmount")) + "元");
        }
        if (amount.compareTo(balance(w)) > 0) {
            throw new ApiException(Status.BAD_PARAM, "提现金额不能超过账户余额");
        }
        BigDecimal day = amount;
        BigDecimal month = amount;
        int dayCount = 0;
        int monthCount = 0;
        for (WalletState.Withdrawal d : w.withdrawals) {
            if (sameMonth(d.crtTime, s.now())) {
                month = month.add(d.amount);
                monthCount++;
                if (sameDay(d.crtTime, s.now())) {
                    day = day.add(d.amount);
                    dayCount++;
                }
            }
        }
        if (dayCount >= rule(rule, "maxNumberOfDay").intValue()) {
            throw new ApiException(Status.BAD_PARAM, "今日提现次数已达上限");
        }
        if (monthCount >= rule(rule, "maxNumberOfMonth").intValue()) {
            throw new ApiException(Status.BAD_PARAM, "本月提现次数已达上限");
        }
        if (day.compareTo(rule(rule, "amountOfDay")) > 0) {
            throw new ApiException(Status.BAD_PARAM, "超出单日提现限额" + money(rule(rule, "amountOfDay")) + "元");
        }
        if (month.compareTo(rule(rule, "amountOfMonth")) > 0) {
            throw new ApiException(Status.BAD_PARAM, "超出单月提现限额" + money(rule(rule, "amountOfMonth")) + "元");
        }
    }

    /** WithdrawBean: data is the new withdrawal's id. */
    static Reply applyCath(State s, Req req) {
        User u = s.requireUser(req);
        BigDecimal amount = amount(req);
        checkAmount(s, u, amount);
        WalletState.Wallet w = s.wallet.wallet(u.id);
        if (!w.hasPayPassword()) {
            throw new ApiException(Status.BAD_PARAM, "请先设置支付密码");
        }
        if (!w.payPasswordIs(req.require("password", "请输入支付密码"))) {
            throw new ApiException(Status.BAD_PASSWORD, "支付密码错误");
        }
        int type = req.intParam("cathType", -1);
        String number = req.text("accountNumber");
        Map<String, Object> account = null;
        for (Map<String, Object> a : accounts(s, u)) {
            if (a.get("type").equals(type) && a.get("txAlipay").equals(number)) {
                account = a;
            }
        }
        if (account == null) {
            throw new ApiException(Status.BAD_PARAM, "提现账号不存在，请重新选择");
        }
        WalletState.Withdrawal d = new WalletState.Withdrawal(s.wallet.nextId(), amount, type, number,
                (String) account.get("nickname"), s.now());
        w.withdrawals.add(d);
        return Reply.ok(String.valueOf(d.id));
    }

    /** AccountNumberListBean: the bound Alipay account (type 1) and the bound WeChat (type 0). */
    static List<Map<String, Object>> accounts(State s, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        WalletState.Wallet w = s.wallet.wallet(u.id);
        if (w.alipayId != null) {
            out.add(account(1, w.alipayName, w.alipayId));
        }
        if (u.wxOpenid != null) {
            out.add(account(0, u.nickname, u.wxOpenid));
        }
        return out;
    }

    static Map<String, Object> account(int type, String nickname, String number) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("type", type);
        a.put("nickname", nickname);
        a.put("txAlipay", number);
        return a;
    }

    /**
     * WalletAuthInfoBean: the signed parameter string the Alipay SDK's authV2 takes. A sign-in
     * service stand-in: the signature is random and no Alipay server ever reads it.
     */
    static Reply alipayAuthParam(State s, Req req) {
        String apiName = req.require("apiName", "缺少apiName");
        req.require("appName", "缺少appName");
        return Reply.ok("apiname=com.alipay.account.auth&app_id=2021000000000000&app_name=mc&auth_type=AUTHACCOUNT"
                + "&biz_type=openservice&method=alipay.open.auth.sdk.code.get&pid=2088000000000000&product_id=APP_FAST_LOGIN"
                + "&scope=kuaijie&target_id=" + apiName + "." + s.randomDigits(12) + "&sign_type=RSA2&sign=" + s.randomToken(32));
    }

    /**
     * Binds the Alipay account the auth code stands for. With no Alipay server to ask, the
     * account id is made from the code (the same code always gives the same account).
     */
    static Reply alipayBind(State s, Req req) {
        User u = s.requireUser(req);
        String code = req.require("code", "缺少授权码");
        WalletState.Wallet w = s.wallet.wallet(u.id);
        w.alipayId = "2088" + User.hash("alipay", code).replaceAll("[^0-9]", "").concat("000000000000").substring(0, 12);
        w.alipayName = "支付宝用户" + w.alipayId.substring(12);
        return Reply.ok();
    }

    /** {totalPage, key: the page's rows} for pageNo / pageSize. */
    static Map<String, Object> page(Req req, List<?> rows, String key) {
        int no = Math.max(1, req.intParam("pageNo", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalPage", (rows.size() + size - 1) / size);
        d.put("totalCount", rows.size());
        d.put(key, rows.subList(Math.min(rows.size(), (no - 1) * size), Math.min(rows.size(), no * size)));
        return d;
    }

    /** IncomeRecordsBean: newest first; type 0 not yet booked, 1 booked, none all. */
    static Reply commissions(State s, Req req) {
        WalletState.Wallet w = s.wallet.wallet(s.requireUser(req).id);
        int type = req.intParam("type", -1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (WalletState.Commission c : w.commissions) {
            if (type == -1 || type == c.waiting) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("status", c.status);
                m.put("username", c.username);
                m.put("price", money(c.price));
                m.put("crtTime", c.crtTime);
                m.put("waiting", c.waiting);
                m.put("commission", money(c.commission));
                rows.add(0, m);
            }
        }
        return Reply.ok(page(req, rows, "sellingWaters"));
    }

    /** WalletcathListBean: the user's withdrawals, newest first. */
    static Reply withdrawals(State s, Req req) {
        WalletState.Wallet w = s.wallet.wallet(s.requireUser(req).id);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (WalletState.Withdrawal d : w.withdrawals) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(d.id));
            m.put("amount", money(d.amount));
            m.put("crtTime", d.crtTime);
            m.put("accountNumberDesc", (d.cathType == 1 ? "支付宝(" : "微信(") + d.accountName + ")");
            rows.add(0, m);
        }
        return Reply.ok(page(req, rows, "walletCaths"));
    }

    /** ConsumeListBean: every change of the balance (booked commissions, withdrawals), newest first. */
    static Reply details(State s, Req req) {
        WalletState.Wallet w = s.wallet.wallet(s.requireUser(req).id);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (WalletState.Commission c : w.commissions) {
            if (c.waiting == 1) {
                rows.add(detail(c.status == 1 ? "佣金退回" : "佣金收入", signed(c), c.crtTime));
            }
        }
        for (WalletState.Withdrawal d : w.withdrawals) {
            rows.add(detail("提现到" + (d.cathType == 1 ? "支付宝" : "微信"), d.amount.negate(), d.crtTime));
        }
        Collections.sort(rows, (a, b) -> Long.compare((Long) b.get("crtTime"), (Long) a.get("crtTime")));
        return Reply.ok(page(req, rows, "data"));
    }

    static Map<String, Object> detail(String description, BigDecimal amount, long time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("description", description);
        m.put("amount", (amount.signum() > 0 ? "+" : "") + money(amount));
        m.put("crtTime", time);
        return m;
    }
}
