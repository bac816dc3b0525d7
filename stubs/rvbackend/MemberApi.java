// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Members, points and promotion (com.rv.member, com.rv.points, com.rv.share): the member tiers,
 * the points tasks and daily sign-in, the invite team, the pre-sale cards on sale, and the
 * membership and pre-sale card orders (into {@link Orders}).
 */
final class MemberApi {
    /** Days of the sign-in rule are the server's days (China time). */
    static final TimeZone ZONE = TimeZone.getTimeZone("Asia/Shanghai");

    private MemberApi() {
    }

    static void register(Router r, State s) {
        r.get("/api/admin/member/app/unauth/level/list", req -> Reply.ok(s.seedList("memberLevels")));
        // Points: HTTP_URR_USER_POINT, HTTP_URL_POINT_LIST, HTTP_URL_POINT_SIGN_RULER, HTTP_URL_SIGN_LIST, HTTP_URL_SIGN.
        r.get("/api/activity/integralUserTotal/getByUser", req -> userPoints(s, req));
        r.get("/api/activity/integralRule/list", req -> pointRules(s, req));
        r.get("/api/activity/integralRule/one", req -> pointRule(s, req));
        r.get("/api/activity/integralUserRecord/getListByCode", req -> pointRecords(s, req));
        r.post("/api/activity/integralSignRecord/add", req -> signIn(s, req));
        r.post("/api/universal/message/app/unauth/sendMessage", req -> taskDone(s, req));
        // Promotion: HTTP_URL_PERSON_SHARE_INFO, HTTP_URL_GROUP_INCOME.
        r.get("/api/admin/team/promote", req -> promote(s, req));
        r.get("/api/admin/team/teams", req -> team(s, req));
        // HTTP_URL_ACTIVITY_ALL_GOODS: the activity products of a type (4: pre-sale cards).
        r.get("/api/activity/activity/product/app/unauth/getAll", req -> products(s, req));
        // Orders into the order store: a membership (HTTP_URL_MEMBER_CREATE_ORDER), a pre-sale card (HTTP_URL_ACTIVITY_ADD).
        r.post("/api/order/orderMember/add", req -> Reply.ok(memberOrder(s, req).json()));
        r.post("/api/order/order/activity/add", req -> Reply.ok(cardOrder(s, req).json()));
    }

    /** The seed entry of the list whose id is the parameter's value; NOT_FOUND when there is none. */
    static JsonObject byId(JsonArray list, String id, String missing) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(Status.NOT_FOUND, missing);
    }

    // ---- members --------------------------------------------------------------------------------

    /** An unpaid membership order of a tier above the user's own; the inviter, if named, must be another user. */
    static Orders.Order memberOrder(State s, Req req) {
        User u = s.requireUser(req);
        JsonObject level = byId(s.seedList("memberLevels"), req.require("memberLevelId", "请选择会员等级"), "会员等级不存在");
        if (u.isMember == 1 && u.memberLevel >= level.get("level").getAsInt()) {
            throw new ApiException(Status.BAD_PARAM, "您已是该等级或更高等级的会员");
        }
        String inviterPhone = req.text("inviterPhone");
        User inviter = s.userByPhone(inviterPhone);
        if (inviterPhone != null && (inviter == null || inviter.id == u.id)) {
            throw new ApiException(Status.USER_NOT_FOUND, "推荐人不存在");
        }
        Orders.Order o = s.orders.create(u, Orders.MEMBERSHIP, level.get("name").getAsString());
        o.orderAmount = level.get("price").getAsDouble();
        o.realAmount = o.orderAmount;
        o.detail.addProperty("memberLevel", level.get("level").getAsInt());
        o.detail.addProperty("content", level.get("name").getAsString() + "，免费用车" + level.get("rentFreeDays").getAsInt() + "天");
        o.detail.addProperty("rentFreeNum", level.get("rentFreeDays").getAsInt());
        o.detail.addProperty("inviterPhone", inviterPhone);
        return o;
    }

    // ---- points -----------------------------------------------------------------------------------

    static Reply userPoints(State s, Req req) {
        User u = s.requireUser(req);
        Map<String, Object> d = new LinkedHashMap<>();
        int total = s.mine.totalPoints(u.id);
        d.put("totalPoint", total);
        d.put("restPoint", total);
        return Reply.ok(d);
    }

    static JsonObject rule(State s, String code) {
        for (JsonElement e : s.seedList("pointsRules")) {
            JsonObject o = e.getAsJsonObject();
            if (code != null && o.get("code").getAsString().equalsIgnoreCase(code.trim())) {
                return o;
            }
        }
        throw new ApiException(Status.NOT_FOUND, "积分规则不存在");
    }

    /** Midnight (server time) of the day the time falls in. */
    static long dayStart(long time) {
        Calendar c = Calendar.getInstance(ZONE);
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static int doneToday(State s, int userId, String code) {
        long today = dayStart(s.now());
        int n = 0;
        for (MineState.PointRecord p : s.mine.pointsOf(userId, code)) {
            n += p.crtTime >= today ? 1 : 0;
        }
        return n;
    }

    /** PointBean: the tasks, each with integralStatus true once its daily limit is reached today. */
    static Reply pointRules(State s, Req req) {
        User u = s.requireUser(req);
        JsonArray rules = s.seedList("pointsRules");
        for (JsonElement e : rules) {
            JsonObject o = e.getAsJsonObject();
            int limit = o.get("dailyLimit").getAsInt();
            o.addProperty("integralStatus", limit > 0 && doneToday(s, u.id, o.get("code").getAsString()) >= limit);
        }
        return Reply.ok(MineApi.page(rules, rules.size(), Math.max(1, req.intParam("limit", 100))));
    }

    /** RulerBean: one rule by code, with its detail text. */
    static Reply pointRule(State s, Req req) {
        s.requireUser(req);
        return Reply.ok(rule(s, req.require("code", "缺少规则编码")));
    }

    /** SignRecordBean: the user's records of a rule between startTime and endTime (ms). */
    static Reply pointRecords(State s, Req req) {
        User u = s.requireUser(req);
        String code = rule(s, req.require("integralRuleCode", "缺少规则编码")).get("code").getAsString();
        long start = Long.parseLong(req.require("startTime", "缺少开始时间"));
        long end = Long.parseLong(req.require("endTime", "缺少结束时间"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (MineState.PointRecord p : s.mine.pointsOf(u.id, code)) {
            if (p.crtTime >= start && p.crtTime <= end) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("integralRuleCode", p.code);
                m.put("point", p.point);
                m.put("crtTime", p.crtTime);
                out.add(m);
            }
        }
        return Reply.ok(out);
    }

    /** Daily sign-in: once a day; the rule's points are added. */
    static Reply signIn(State s, Req req) {
        User u = s.requireUser(req);
        JsonObject rule = rule(s, req.require("integralRuleCode", "缺少规则编码"));
        String code = rule.get("code").getAsString();
        if (doneToday(s, u.id, code) >= Math.max(1, rule.get("dailyLimit").getAsInt())) {
            throw new ApiException(Status.ALREADY_EXISTS, "今天已经签到过了");
        }
        int point = rule.get("point").getAsInt();
        s.mine.points.add(new MineState.PointRecord(u.id, code, point, s.now()));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("point", point);
        d.put("totalPoint", s.mine.totalPoints(u.id));
        return Reply.ok(d);
    }

    /**
     * A points task done (the share screens report a finished share as {integralRuleCode "SHARE", userId}):
     * the rule's points, while under its daily limit (0: none).
     */
    static Reply taskDone(State s, Req req) {
        User u = s.users.get(req.intParam("userId", 0));
        if (u == null) {
            throw new ApiException(Status.USER_NOT_FOUND, "用户不存在");
        }
        JsonObject rule = rule(s, req.require("integralRuleCode", "缺少规则编码"));
        String code = rule.get("code").getAsString();
        int limit = rule.get("dailyLimit").getAsInt();
        int point = limit > 0 && doneToday(s, u.id, code) >= limit ? 0 : rule.get("point").getAsInt();
        if (point > 0) {
            s.mine.points.add(new MineState.PointRecord(u.id, code, point, s.now()));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("point", point);
        d.put("totalPoint", s.mine.totalPoints(u.id));
        return Reply.ok(d);
    }

    // ---- promotion ------------------------------------------------------------------------------

    /** The users who registered or bound with the user's invite code, newest first. */
    static List<User> invitees(State s, User u) {
        List<User> out = new ArrayList<>();
        for (User other : s.users.values()) {
            if (other.inviterId == u.id) {
                out.add(0, other);
            }
        }
        return out;
    }

    /**
     * PersonShareBean: income from the team (the wallet's booked commissions), invited people not yet activated and those activated
     * (who passed real-name certification), and who invited the user.
     */
    static Reply promote(State s, Req req) {
        User u = s.requireUser(req);
        int activated = 0;
        List<User> team = invitees(s, u);
        for (User m : team) {
            activated += m.certificationStatus == 1 ? 1 : 0;
        }
        User leader = s.users.get(u.inviterId);
        Map<String, Object> d = new LinkedHashMap<>();
        BigDecimal income = BigDecimal.ZERO;
        for (WalletState.Commission c : s.wallet.wallet(u.id).commissions) {
            income = c.waiting == 1 ? income.add(WalletApi.signed(c)) : income;
        }
        d.put("totalIncome", income);
        d.put("inviteNumber", team.size() - activated);
        d.put("activatedNumber", activated);
        d.put("leaderHeadUrl", leader == null ? null : leader.headimgurl);
        d.put("leaderUsername", leader == null ? null : leader.username);
        return Reply.ok(d);
    }

    /** PopularizeBean: a page of the team (pageNo, pageSize). */
    static Reply team(State s, Req req) {
        User u = s.requireUser(req);
        int page = Math.max(1, req.intParam("pageNo", 1));
        int size = Math.max(1, req.intParam("pageSize", 10));
        List<User> team = invitees(s, u);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * size; i < team.size() && rows.size() < size; i++) {
            User m = team.get(i);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("username", m.username);
            row.put("headUrl", m.headimgurl);
            row.put("joinTime", m.createdAt);
            rows.add(row);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalCount", team.size());
        d.put("totalPage", (team.size() + size - 1) / size);
        d.put("userTeamMemberBos", rows);
        return Reply.ok(d);
    }

    // ---- pre-sale cards ---------------------------------------------------------------------------

    /** An unpaid order of number cards of one spec of a product on sale, within its stock and limit per user. */
    static Orders.Order cardOrder(State s, Req req) {
        User u = s.requireUser(req);
        JsonObject product = byId(s.seedList("activityProducts"), req.require("productId", "请选择商品"), "商品不存在");
        JsonObject spec = byId(product.getAsJsonArray("list"), req.require("specsId", "请选择规格"), "规格不存在");
        if (product.get("startTime").getAsLong() > s.now() || product.get("endTime").getAsLong() < s.now()) {
            throw new ApiException(Status.BAD_PARAM, "活动未开始或已结束");
        }
        int number = req.intParam("number", 0);
        if (number < 1) {
            throw new ApiException(Status.BAD_PARAM, "购买数量错误");
        }
        if (number > spec.get("stock").getAsInt()) {
            throw new ApiException(Status.BAD_PARAM, "库存不足");
        }
        int bought = number;
        for (Orders.Order o : s.orders.byUser(u.id)) {
            if (o.type == Orders.PRE_SALE_CARD && o.status != Orders.CANCELLED && o.status != Orders.DELETED
                    && o.detail.get("productId").getAsString().equals(product.get("id").getAsString())) {
                bought += o.detail.get("number").getAsInt();
            }
        }
        if (bought > product.get("numLimit").getAsInt()) {
            throw new ApiException(Status.BAD_PARAM, "每人限购" + product.get("numLimit").getAsInt() + "张");
        }
        Orders.Order o = s.orders.create(u, Orders.PRE_SALE_CARD, product.get("name").getAsString());
        o.orderAmount = spec.get("goodsPrice").getAsDouble() * number;
        o.realAmount = o.orderAmount;
        o.picture = spec.get("specsImg").getAsString();
        o.detail.addProperty("productId", product.get("id").getAsInt());
        o.detail.addProperty("specsId", spec.get("id").getAsInt());
        o.detail.addProperty("productName", product.get("name").getAsString());
        o.detail.addProperty("productSpecs", spec.get("goodsSpecs").getAsString());
        o.detail.addProperty("number", number);
        return o;
    }

    /** AllGoodsListBean: the activity products of the type that are on sale now. */
    static Reply products(State s, Req req) {
        int type = req.intParam("type", 0);
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seedList("activityProducts")) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("productType").getAsInt() == type && o.get("startTime").getAsLong() <= s.now()
                    && o.get("endTime").getAsLong() >= s.now()) {
                out.add(o);
            }
        }
        return Reply.ok(out);
    }
}
