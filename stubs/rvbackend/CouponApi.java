// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Coupons (com.valnotec.coupon CouponApi): the coupons on offer come from the seed's "coupons"
 * (ledType 2: claimed in the coupon centre, validDays once claimed, ledExpireTime the last moment
 * to claim, 0 none); a claim gives the user a coupon with its own ticket number. The user's
 * coupons by state (usable, used, expired), and those usable for an order, grouped by coupon type
 * (1 amount off above a threshold, 2 stackable, 3 no threshold) for the confirm pages.
 * Channel: "0" any order, "1" rental, "2" tour, "4" membership.
 */
final class CouponApi {

    private CouponApi() {
    }

    static void register(Router r, State s) {
        r.get("/api/activity/coupon/app/unauth/ledList", req -> offers(s, req));
        r.post("/api/activity/user/ledCoupon/{id}", req -> claim(s, req));
        r.get("/api/activity/user/coupon/list", req -> mine(s, req));
        r.get("/api/activity/user/coupon/typelist", req -> forOrder(s, req));
    }

    static JsonObject offer(State s, int id) {
        for (JsonElement e : s.seedList("coupons")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** PickCouponBean: {data: [...]} the offers of the asked ledType; isLed 1 when this user has one. */
    static Reply offers(State s, Req req) {
        User u = s.optionalUser(req);
        String type = req.require("type", "缺少类型");
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : s.seedList("coupons")) {
            JsonObject o = e.getAsJsonObject();
            if (!type.equals(text(o, "ledType"))) {
                continue;
            }
            boolean led = false;
            for (WalletState.Coupon c : u == null ? new ArrayList<WalletState.Coupon>() : s.wallet.couponsOf(u.id)) {
                led |= c.couponId == o.get("id").getAsInt();
            }
            o.addProperty("isLed", led ? 1 : 0);
            rows.add(o);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("data", rows);
        return Reply.ok(d);
    }

    /** Claims offer {id} for the user, once per user, while the offer may still be claimed. */
    static Reply claim(State s, Req req) {
        User u = s.requireUser(req);
        JsonObject o;
        try {
            o = offer(s, Integer.parseInt(req.pathVar("id")));
        } catch (NumberFormatException e) {
            o = null;
        }
        if (o == null || !"2".equals(text(o, "ledType"))) {
            throw new ApiException(Status.NOT_FOUND, "优惠券不存在");
        }
        long until = o.has("ledExpireTime") ? o.get("ledExpireTime").getAsLong() : 0;
        if (until > 0 && s.now() > until) {
            throw new ApiException(Status.BAD_PARAM, "该优惠券已过领取时间");
        }
        int id = o.get("id").getAsInt();
        for (WalletState.Coupon c : s.wallet.couponsOf(u.id)) {
            if (c.couponId == id) {
                throw new ApiException(Status.ALREADY_EXISTS, "您已领取过该优惠券");
            }
        }
        long now = s.now();
        s.wallet.coupons.add(new WalletState.Coupon("TK" + s.randomDigits(12), id, u.id, now,
                now + o.get("validDays").getAsLong() * State.DAY));
        return Reply.ok();
    }

    /** A held coupon as the lists show it: the offer's words and amounts, the ticket and its expiry. */
    static Map<String, Object> row(State s, WalletState.Coupon c) {
        JsonObject o = offer(s, c.couponId);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("tickerNo", c.tickerNo);
        m.put("title", text(o, "title"));
        m.put("subtitle", text(o, "subtitle"));
        m.put("expireDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.expireAt)) + "到期");
        m.put("usedAmount", o.get("usedAmount"));
        m.put("withAmount", text(o, "withAmount"));
        m.put("type", text(o, "type"));
        m.put("channel", text(o, "channel"));
        return m;
    }

    static double off(Map<String, Object> row) {
        return ((JsonElement) row.get("usedAmount")).getAsDouble();
    }

    /** 0 usable, 1 used, 2 expired unused. */
    static int state(State s, WalletState.Coupon c) {
        return c.usedAt > 0 ? 1 : s.now() >= c.expireAt ? 2 : 0;
    }

    /** CouponBean: the user's coupons in the asked state (type 0, 1 or 2), newest first. */
    static Reply mine(State s, Req req) {
        User u = s.requireUser(req);
        int type = req.intParam("type", 0);
        List<Object> rows = new ArrayList<>();
        for (WalletState.Coupon c : s.wallet.couponsOf(u.id)) {
            if (state(s, c) == type) {
                rows.add(0, row(s, c));
            }
        }
        return Reply.ok(rows);
    }

    /**
     * CarCouponBean: the user's usable coupons for an order of the channel (or of the order type
     * 1 rental, 2 tour, 3 membership) and amount, grouped by coupon type; status "1" when the
     * amount reaches the coupon's threshold. coupon: the one that takes most off, or null.
     */
    static Reply forOrder(State s, Req req) {
        User u = s.requireUser(req);
        String channel = req.text("channel");
        if (channel == null) {
            int type = req.intParam("type", 1);
            channel = type == Orders.MEMBERSHIP ? "4" : String.valueOf(type);
        }
        double amount;
        try {
            amount = Double.parseDouble(req.require("amount", "缺少订单金额"));
        } catch (NumberFormatException e) {
            throw new ApiException(Status.BAD_PARAM, "订单金额格式不正确");
        }
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        Map<String, Object> best = null;
        for (String t : new String[]{"1", "2", "3"}) {
            for (WalletState.Coupon c : s.wallet.couponsOf(u.id)) {
                Map<String, Object> m = row(s, c);
                if (state(s, c) != 0 || !t.equals(m.get("type"))
                        || !"0".equals(m.get("channel")) && !channel.equals(m.get("channel"))) {
                    continue;
                }
                String with = (String) m.get("withAmount");
                boolean fits = "3".equals(t) || with == null || amount >= Double.parseDouble(with);
                m.put("status", fits ? "1" : "0");
                if (fits && (best == null || off(m) > off(best))) {
                    best = m;
                }
                if (!groups.containsKey(t)) {
                    groups.put(t, new ArrayList<>());
                }
                groups.get(t).add(m);
            }
        }
        List<Object> array = new ArrayList<>();
        for (Map.Entry<String, List<Object>> g : groups.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("type", g.getKey());
            m.put("list", g.getValue());
            array.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("array", array);
        d.put("coupon", best);
        return Reply.ok(d);
    }
}
