// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The IM part's endpoints: the customer-service agents (seed "imCustomers"), an IM user's online state and the messages a user received in a time span, both
 * read from the XMPP server ({@link ImServer}). The IM endpoints take the IM token handed out at IM
 * login as access_token.
 */
final class ImApi {

    private ImApi() {
    }

    static void register(Router r, State s) {
        ImServer.createAgents();
        // ImUrlConfig.HTTP_CUSTOMER_LIST_URL → CustomersBean.
        r.get("/api/im/app/unauth/customer_service/list", req -> customers(s));
        // AppConfig.USER_GET_URL → User: data {userId, onlinestate}.
        r.get("/im/user/get", req -> onlineState(s, req));
        // AppConfig.GET_CHAT_MSG (ImService.getChatHistory): data is the received message bodies, oldest first.
        r.get("/im/msg/list", req -> messages(s, req));
    }

    static Reply customers(State s) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seedList("imCustomers")) {
            JsonObject c = e.getAsJsonObject();
            c.remove("password");
            out.add(c);
        }
        return Reply.ok(out);
    }

    /** The user whose IM token the request carries. */
    static User imUser(State s, Req req) {
        String token = req.require("access_token", "缺少access_token");
        for (User u : s.users.values()) {
            if (token.equals(u.imToken)) {
                return u;
            }
        }
        throw new ApiException(Status.TOKEN_INVALID, "IM登录已失效，请重新登录");
    }

    static Reply onlineState(State s, Req req) {
        imUser(s, req);
        String id = req.require("userId", "缺少userId");
        boolean known = false;
        for (JsonElement e : s.seedList("imCustomers")) {
            known |= id.equals(e.getAsJsonObject().get("imUserId").getAsString());
        }
        for (User u : s.users.values()) {
            known |= id.equals(u.imUserId);
        }
        if (!known) {
            throw new ApiException(Status.USER_NOT_FOUND, "用户不存在");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userId", id);
        d.put("onlinestate", ImServer.online(id) ? 1 : 0);
        return Reply.ok(d);
    }

    static Reply messages(State s, Req req) {
        User u = imUser(s, req);
        String receiver = req.require("receiver", "缺少receiver");
        if (!receiver.equals(u.imUserId)) {
            throw new ApiException(Status.BAD_PARAM, "只能查询自己收到的消息");
        }
        long start = Long.parseLong(req.text("startTime") == null ? "0" : req.text("startTime"));
        long end = Long.parseLong(req.text("endTime") == null ? String.valueOf(s.now()) : req.text("endTime"));
        int size = req.intParam("pageSize", 100);
        String me = receiver + "@" + ImServer.DOMAIN;
        JsonArray found = new JsonArray();
        for (ImServer.Archived a : ImServer.archive(receiver)) {
            if (a.to.equals(me) && a.time >= start && a.time <= end) {
                try {
                    found.add(JsonParser.parseString(a.body).getAsJsonObject());
                } catch (RuntimeException notTheAppsMessage) {
                    // a body that is no app message (another client's plain text) is left out
                }
            }
        }
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, found.size() - size); i < found.size(); i++) {
            out.add(found.get(i));
        }
        return Reply.ok(out);
    }
}
