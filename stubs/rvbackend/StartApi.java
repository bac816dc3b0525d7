// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints the app's start makes (WelcomeActivity, MainActivity): IM config, version check, order
 * parameters, activity popup, token check, pre-rent days and other config, invite-code lookup,
 * behaviour notes, IM login and IM password, invite binding.
 */
final class StartApi {

    private StartApi() {
    }

    static void register(Router r, State s) {
        // AppConfig.CONFIG_URL (IM config): answered with resultCode 1.
        r.any("/config", req -> imConfig(req));
        // ApiConfig.HTTP_URL_VERSION_CHECK ("/api/app/version/app/unauth/info?version=%s").
        r.get("/api/app/version/app/unauth/info", req -> versionCheck(s, req));
        // ApiConfig.HTTP_URL_EFFECTIVE_TIME (its "//" is collapsed by Req).
        r.get("/api/order/baseOrder/app/unauth/getOrderParam", req -> orderParam(s, req));
        // ApiConfig.HTTP_URL_GET_ACT and HTTP_URL_POST_ACT.
        r.get("/api/activity/activityPopup/app/unauth/getActivityPopup", req -> activityPopups(s, req));
        r.post("/api/activity/activityPopup/app/unauth/setActivityPopup/{id}", req -> activityPopupSeen(s, req));
        // ApiConfig.HTTP_URL_GET_TOKEN and HTTP_URL_GET_TOKEN_REFRESH: a fresh token for a valid one.
        r.get("/api/auth/jwt/checkToken", req -> refreshToken(s, req));
        r.any("/api/auth/jwt/refresh", req -> refreshToken(s, req));
        // ApiConfig.HTTP_URL_PRERENT_DAYS ("...types?types=999") and HTTP_URL_UNAUTH_TYPES + types.
        r.get("/api/app/cofig/app/unauth/types", req -> configTypes(s, req.text("types")));
        r.get("/api/app/cofig/app/unauth/types/{types}", req -> configTypes(s, req.pathVar("types")));
        // ApiConfig.HTTP_URL_UNAUTH_CODE + code: who owns an invite code.
        r.get("/api/admin/app/user/app/unauth/code/{code}", req -> codeInfo(s, req));
        // CommonApi.RVENTHUSIAST_APP_UNAUTH_SAVE (CommonPresenter.saveOnclick).
        r.any("/api/user/behavior/customerBehaviorNotes/app/unauth/save", req -> behaviorNote(s, req));
        // IM login (".../api/auth/jwt/imi/login", DISCOVERY_IM_LOGIN) and ApiConfig.HTTP_URL_GET_PWD.
        r.post("/api/auth/jwt/imi/login", req -> imLogin(s, req));
        r.get("/api/admin/app/user/im/getPwd", req -> imPassword(s, req));
        // ApiConfig.HTTP_URL_RELATION_BIND: bind the inviter's code after a shared-link start.
        r.post("/api/admin/relation/bind", req -> relationBind(s, req));
    }

    /** ImConfigBean: resultCode 1 and the IM settings AppConfig.initConfig reads. */
    static Reply imConfig(Req req) {
        String host = req.base.replaceFirst("^https?://", "").replaceFirst(":\\d+$", "");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("XMPPDomain", "im.example");
        d.put("XMPPHost", host);
        d.put("XMPPPort", ImServer.port());
        d.put("XMPPTimeout", 15);
        d.put("apiUrl", Reply.BASE + "/im/");
        d.put("uploadUrl", Reply.BASE + "/api/universal/file/app/unauth/upload");
        d.put("downloadUrl", Reply.BASE + "/files/");
        d.put("downloadAvatarUrl", Reply.BASE + "/image/avatar/");
        d.put("chatMsgUrl", Reply.BASE + "/im/msg/list");
        d.put("userGetUrl", Reply.BASE + "/im/user/get");
        return Reply.ok(d).resultCode(Status.IM_OK);
    }

    /**
     * VersionCheckBean: data is the latest version; rel true when the app's version is not older
     * (MainActivity offers the update only when rel is false). The update is compulsory (isCompel 1)
     * for an app older than minVersionName.
     */
    static Reply versionCheck(State s, Req req) {
        String version = req.require("version", "缺少版本号");
        JsonObject latest = s.seedObject("appVersion");
        String latestName = latest.has("versionName") ? latest.get("versionName").getAsString() : version;
        if (latest.has("minVersionName") && compareVersions(version, latest.remove("minVersionName").getAsString()) < 0) {
            latest.addProperty("isCompel", 1);
        }
        return Reply.okRel(compareVersions(version, latestName) >= 0, latest);
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * EffectiveTimeBean: default insurance price and the pay windows in ms of rental, tour and
     * membership orders (the order lists count them down; {@link Orders} cancels after them), from the seed.
     */
    static Reply orderParam(State s, Req req) {
        JsonObject p = s.seedObject("orderParam");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("insurePrice", p.has("insurePrice") ? p.get("insurePrice").getAsDouble() : 0);
        for (String window : new String[]{"actRent", "actTour", "actMember"}) {
            d.put(window, p.has(window) ? p.get(window).getAsLong() : 0);
        }
        return Reply.ok(d);
    }

    /** ActBean: the popups now running that the logged-in user has not marked as seen. */
    static Reply activityPopups(State s, Req req) {
        User u = s.optionalUser(req);
        Set<Integer> seen = u == null ? null : s.popupsSeenBy(u.id);
        long now = s.now();
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seedList("activityPopups")) {
            JsonObject a = e.getAsJsonObject();
            if (seen != null && seen.contains(a.get("id").getAsInt())) {
                continue;
            }
            if (a.has("startTime") && a.get("startTime").getAsLong() > now
                    || a.has("endTime") && a.get("endTime").getAsLong() > 0 && a.get("endTime").getAsLong() < now) {
                continue;
            }
            out.add(a);
        }
        return Reply.ok(out);
    }

    static Reply activityPopupSeen(State s, Req req) {
        User u = s.requireUser(req);
        int id;
        try {
            id = Integer.parseInt(req.pathVar("id"));
        } catch (NumberFormatException e) {
            throw new ApiException(Status.BAD_PARAM, "活动id错误");
        }
        boolean known = false;
        for (JsonElement e : s.seedList("activityPopups")) {
            known |= e.getAsJsonObject().get("id").getAsInt() == id;
        }
        if (!known) {
            throw new ApiException(Status.NOT_FOUND, "活动不存在");
        }
        s.popupsSeenBy(u.id).add(id);
        return Reply.ok();
    }

    /** UpdateTokenBean: data is a new token for the user of the valid token sent. */
    static Reply refreshToken(State s, Req req) {
        User u = s.requireUser(req);
        return Reply.ok(s.issueToken(u).value);
    }

    /** PreRentDaysBean and other config lists: the seed's config entries of the given types. */
    static Reply configTypes(State s, String types) {
        if (types == null) {
            throw new ApiException(Status.BAD_PARAM, "缺少配置类型");
        }
        List<String> wanted = new ArrayList<>();
        for (String t : types.split(",")) {
            if (!t.trim().isEmpty()) {
                wanted.add(t.trim());
            }
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seedList("configs")) {
            if (wanted.contains(e.getAsJsonObject().get("types").getAsString())) {
                out.add(e);
            }
        }
        return Reply.ok(out);
    }

    /** CodeInfoBean: the nickname and avatar of the invite code's owner. */
    static Reply codeInfo(State s, Req req) {
        User owner = s.userByCode(req.pathVar("code"));
        if (owner == null) {
            throw new ApiException(Status.USER_NOT_FOUND, "邀请码不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userId", owner.id);
        d.put("code", owner.code);
        d.put("nickname", owner.nickname);
        d.put("headimgurl", owner.headimgurl);
        return Reply.ok(d);
    }

    /** Stores what was sent (every parameter, the user if logged in, the time). */
    static Reply behaviorNote(State s, Req req) {
        Map<String, Object> note = new LinkedHashMap<String, Object>(req.allParams());
        note.remove("Authorization");
        User u = s.optionalUser(req);
        note.put("userId", u == null ? null : u.id);
        note.put("time", s.now());
        s.behaviorNotes.add(note);
        return Reply.ok();
    }

    /** DiscoveryIMTokenBean: data is the user's IM access token for this login session. */
    static Reply imLogin(State s, Req req) {
        User u = s.requireUser(req);
        if (u.imToken == null) {
            u.imToken = s.randomToken(16);
        }
        return Reply.ok(u.imToken);
    }

    /** DiscoveryIMTokenBean: data is the user's IM password. */
    static Reply imPassword(State s, Req req) {
        User u = s.requireUser(req);
        return Reply.ok(u.imPassword);
    }

    static Reply relationBind(State s, Req req) {
        User u = s.requireUser(req);
        User inviter = s.userByCode(req.require("code", "缺少邀请码"));
        if (inviter == null) {
            throw new ApiException(Status.USER_NOT_FOUND, "邀请码不存在");
        }
        if (inviter.id == u.id) {
            throw new ApiException(Status.BAD_PARAM, "不能绑定自己的邀请码");
        }
        if (u.inviterId != 0 && u.inviterId != inviter.id) {
            throw new ApiException(Status.ALREADY_EXISTS, "已绑定过推荐人");
        }
        u.inviterId = inviter.id;
        return Reply.ok();
    }
}
