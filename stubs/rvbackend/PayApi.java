// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Order payment, ".../api/order/baseOrder/pay" with the JSON body payBody{orderNo, payWay, type}
 * (BaseWebViewActivity.createOrder and the order screens). The order must be in {@link Orders},
 * the user's own and unpaid. A billing stand-in with no payment
 * provider behind it: each request opens a pay attempt for the user's order and answers what the
 * app hands to the pay SDK (payWay 1: WeChat PayReq fields; payWay 2: an Alipay order string). No
 * provider ever confirms a payment here, so every attempt stays unpaid.
 */
public final class PayApi {

    public static final int WECHAT = 1;
    public static final int ALIPAY = 2;
    static final String WX_APP_ID = "wx-stand-in";
    static final String MERCHANT_ID = "1900000000";

    /** One pay request: which order, how, by whom; state stays "WAIT_PAY" (nothing is paid). */
    public static final class Attempt {
        public final String orderNo;
        public final int payWay;
        public final int type;
        public final int userId;
        public final String tradeNo;
        public final long created;
        public final String state = "WAIT_PAY";

        Attempt(String orderNo, int payWay, int type, int userId, String tradeNo, long created) {
            this.orderNo = orderNo;
            this.payWay = payWay;
            this.type = type;
            this.userId = userId;
            this.tradeNo = tradeNo;
            this.created = created;
        }
    }

    private static final Map<State, List<Attempt>> ATTEMPTS = new WeakHashMap<>();

    private PayApi() {
    }

    static void register(Router r, State s) {
        List<Attempt> attempts = new ArrayList<>();
        synchronized (ATTEMPTS) {
            ATTEMPTS.put(s, attempts);
        }
        r.post("/api/order/baseOrder/pay", req -> pay(s, attempts, req));
    }

    /** The pay attempts made on this server, oldest first. */
    public static List<Attempt> attempts(State s) {
        synchronized (ATTEMPTS) {
            List<Attempt> list = ATTEMPTS.get(s);
            return list == null ? Collections.<Attempt>emptyList() : new ArrayList<>(list);
        }
    }

    static Reply pay(State s, List<Attempt> attempts, Req req) {
        User u = s.requireUser(req);
        String orderNo = req.require("orderNo", "订单号不能为空");
        Orders.Order o = s.orders.find(orderNo);
        if (o == null || o.userId != u.id || o.status == Orders.DELETED) {
            throw new ApiException(Status.NOT_FOUND, "订单不存在");
        }
        if (o.status != Orders.UNPAID) {
            throw new ApiException(Status.BAD_PARAM, "订单不是待支付状态");
        }
        int payWay = req.intParam("payWay", 0);
        if (payWay != WECHAT && payWay != ALIPAY) {
            throw new ApiException(Status.BAD_PARAM, "不支持的支付方式");
        }
        String tradeNo = (payWay == WECHAT ? "wx" : "ali") + s.randomDigits(18);
        long now = s.now();
        attempts.add(new Attempt(orderNo, payWay, req.intParam("type", 1), u.id, tradeNo, now));
        if (payWay == ALIPAY) {
            String order = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"subject\":\"" + orderNo
                    + "\"}&timestamp=" + now / 1000;
            return Reply.ok(order + "&sign=" + s.randomToken(32));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("appid", WX_APP_ID);
        d.put("partnerid", MERCHANT_ID);
        d.put("prepayid", tradeNo);
        d.put("noncestr", s.randomToken(16));
        d.put("timestamp", String.valueOf(now / 1000));
        d.put("package", "Sign=WXPay");
        d.put("sign", s.randomToken(16));
        return Reply.ok(d);
    }
}
