// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The order screens (com.rv.home.rv.module.ui.main.home.order): the user's orders by status, one
 * order's detail (with the pick-up / boarding code once it is paid), what a cancel would refund
 * (seed refundRules), the cancel, and the rating of a finished order. Orders are those of
 * {@link Orders}; cancels and ratings are kept in {@link OrderRecords}.
 */
final class OrderApi {

    private static final Pattern UPLOADED = Pattern.compile("/files/([^/]+)/");
    private static final List<String> SCORE_TYPES = Arrays.asList("SERVICE", "DRIVER", "EXPERIENCE");

    private OrderApi() {
    }

    static void register(Router r, State s) {
        // ApiConfig.HTTP_URL_ORDER_LIST {page, limit, status | multiStatus "6,-1"}.
        r.get("/api/order/baseOrder/page", req -> page(s, req));
        // ApiConfig.HTTP_URL_PRICE_BASEORDER + no (OrderDetailBean).
        r.get("/api/order/baseOrder/{no}", req -> Reply.ok(detail(s, mine(s, req))));
        // ApiConfig.HTTP_URL_PRICE_CALCULATE + no (CancelTheTripDataBean): what a cancel now refunds.
        r.get("/api/order/orderRefund/price/calculate/{no}", req -> Reply.ok(refund(s, mine(s, req))));
        // ApiConfig.HTTP_URL_BASEORDER_CANCEL + no {cancelReason}.
        r.post("/api/order/baseOrder/cancel/{no}", req -> cancel(s, req));
        // ApiConfig.HTTP_URL_SCORE {modelId, orderId, scoretype [{score, vehicleScoreType}], content, pictures}.
        r.post("/vehicle/vehicleUserScore/score", req -> score(s, req));
    }

    /** The logged-in user's order named in the path; NOT_FOUND when unknown or someone else's. */
    static Orders.Order mine(State s, Req req) {
        User u = s.requireUser(req);
        Orders.Order o = s.orders.find(req.pathVar("no"));
        if (o == null || o.userId != u.id || o.status == Orders.DELETED) {
            throw new ApiException(Status.NOT_FOUND, "订单不存在");
        }
        return o;
    }

    /** OrderListBean.data: one page of the user's orders, newest first, of the statuses asked for. */
    static Reply page(State s, Req req) {
        User u = s.requireUser(req);
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, Math.min(100, req.intParam("limit", 10)));
        String wanted = req.text("status") != null ? req.text("status") : req.text("multiStatus");
        Set<Integer> statuses = new LinkedHashSet<>();
        if (wanted != null) {
            for (String st : wanted.split(",")) {
                try {
                    statuses.add(Integer.parseInt(st.trim()));
                } catch (NumberFormatException e) {
                    throw new ApiException(Status.BAD_PARAM, "参数格式错误: status");
                }
            }
        }
        List<Orders.Order> found = new ArrayList<>();
        for (Orders.Order o : s.orders.byUser(u.id)) {
            if (o.status != Orders.DELETED && (statuses.isEmpty() || statuses.contains(o.status))) {
                found.add(o);
            }
        }
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(found.size(), page * limit); i++) {
            rows.add(found.get(i).json());
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalCount", found.size());
        d.put("totalPage", (found.size() + limit - 1) / limit);
        d.put("data", rows);
        return Reply.ok(d);
    }

    /** The order as OrderDetailBean reads it; a paid order gets the code its QR shows at pick-up or boarding. */
    static JsonObject detail(State s, Orders.Order o) {
        if ((o.status == Orders.TO_TRAVEL || o.status == Orders.TRAVELLING) && o.qrcodeStr == null) {
            o.qrcodeStr = o.no + "-" + s.randomDigits(8);
        }
        return o.json();
    }

    /**
     * What cancelling now gives back: nothing is charged for an unpaid order; a paid rental or tour
     * (to travel) loses the cut rate of the seed's refundRules for the hours left before its start,
     * taken from the amount less the deposit, which is always refunded.
     */
    static JsonObject refund(State s, Orders.Order o) {
        boolean paid = o.status == Orders.TO_TRAVEL && (o.type == Orders.RENTAL || o.type == Orders.TOUR);
        if (o.status != Orders.UNPAID && !paid) {
            throw new ApiException(Status.BAD_PARAM, "当前订单状态不可取消");
        }
        JsonObject r = new JsonObject();
        r.addProperty("realAmount", o.realAmount);
        if (!paid) {
            r.addProperty("refundAmount", 0);
            r.addProperty("cutAmount", 0);
            r.addProperty("refundDesc", "订单尚未支付，取消后不产生任何费用");
            return r;
        }
        long hoursLeft = ((long) RentApi.num(o.detail, "startTime") - s.now()) / 3_600_000L;
        JsonArray rules = s.seedList("refundRules");
        JsonObject rule = rules.get(rules.size() - 1).getAsJsonObject();
        for (JsonElement e : rules) {
            if (hoursLeft >= e.getAsJsonObject().get("hoursBefore").getAsLong()) {
                rule = e.getAsJsonObject();
                break;
            }
        }
        double deposit = RentApi.num(o.detail, "deposit");
        double cut = Math.round((o.realAmount - deposit) * rule.get("cutRate").getAsDouble() * 100) / 100.0;
        double back = o.realAmount - cut;
        r.addProperty("refundAmount", back);
        r.addProperty("cutAmount", cut);
        r.addProperty("refundDesc", String.format("距出发还有%d小时，按取消政策扣除违约金¥%.2f，退还¥%.2f", hoursLeft, cut, back));
        return r;
    }

    /** Cancels an unpaid order, or a paid one not yet started, keeping the reason and the refund. */
    static Reply cancel(State s, Req req) {
        Orders.Order o = mine(s, req);
        JsonObject r = refund(s, o);
        String reason = req.require("cancelReason", "请选择取消原因");
        o.status = Orders.CANCELLED;
        s.orderRecords.cancels.put(o.no, new OrderRecords.Cancel(reason, r.get("refundAmount").getAsDouble(),
                r.get("cutAmount").getAsDouble(), s.now()));
        return Reply.ok();
    }

    /** Rates a finished order once: the three scores (10..50), text up to 200 characters, uploaded pictures. */
    static Reply score(State s, Req req) {
        User u = s.requireUser(req);
        int orderId = req.intParam("orderId", 0);
        Orders.Order o = null;
        for (Orders.Order x : s.orders.byUser(u.id)) {
            if (x.id == orderId && x.status != Orders.DELETED) {
                o = x;
            }
        }
        if (o == null) {
            throw new ApiException(Status.NOT_FOUND, "订单不存在");
        }
        // a tour on its way offers the rating too (its detail's 去评价 at status 5)
        boolean tourUnderWay = o.type == Orders.TOUR && o.status == Orders.TRAVELLING;
        if (o.status != Orders.COMPLETED && o.status != Orders.DAMAGE_CHECK && !tourUnderWay) {
            throw new ApiException(Status.BAD_PARAM, "订单完成后才能评价");
        }
        if (s.orderRecords.ratings.containsKey(o.no)) {
            throw new ApiException(Status.ALREADY_EXISTS, "该订单已评价");
        }
        JsonObject body = req.jsonObject();
        Map<String, Integer> scores = new LinkedHashMap<>();
        if (body.has("scoretype") && body.get("scoretype").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("scoretype")) {
                JsonObject sc = e.getAsJsonObject();
                String type = sc.has("vehicleScoreType") ? sc.get("vehicleScoreType").getAsString() : "";
                int score = sc.has("score") && !sc.get("score").isJsonNull() ? sc.get("score").getAsInt() : 0;
                if (SCORE_TYPES.contains(type) && score >= 10 && score <= 50) {
                    scores.put(type, score);
                }
            }
        }
        if (scores.size() != SCORE_TYPES.size()) {
            throw new ApiException(Status.BAD_PARAM, "请为服务态度、司机态度和体验感受评分");
        }
        String content = req.text("content");
        if (content != null && content.length() > 200) {
            throw new ApiException(Status.BAD_PARAM, "评价内容不能超过200字");
        }
        List<String> pictures = new ArrayList<>();
        if (body.has("pictures") && body.get("pictures").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("pictures")) {
                Matcher m = UPLOADED.matcher(e.getAsString());
                if (!m.find() || !s.files.containsKey(m.group(1))) {
                    throw new ApiException(Status.BAD_PARAM, "评价图片不存在");
                }
                pictures.add(e.getAsString());
            }
        }
        if (pictures.size() > 4) {
            throw new ApiException(Status.BAD_PARAM, "最多上传4张图片");
        }
        s.orderRecords.ratings.put(o.no, new OrderRecords.Rating(u.id, req.text("modelId"), scores, content, pictures, s.now()));
        return Reply.ok();
    }
}
