// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Members, points and promotion (com.rv.member, com.rv.points, com.rv.share): the member tiers,
 * the points tasks and daily sign-in, the invite team, the pre-sale cards on sale.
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
        // Promotion: HTTP_URL_PERSON_SHARE_INFO, HTTP_URL_GROUP_INCOME.
        r.get("/api/admin/team/promote", req -> promote(s, req));
        r.get("/api/admin/team/teams", req -> team(s, req));
        // HTTP_URL_ACTIVITY_ALL_GOODS: the activity products of a type (4: pre-sale cards).
        r.get("/api/activity/activity/product/app/unauth/getAll", req -> products(s, req));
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
     * PersonShareBean: income from the team, invited people not yet activated and those activated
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
        d.put("totalIncome", 0);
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
