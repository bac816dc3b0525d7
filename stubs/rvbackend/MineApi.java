// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The mine tab's endpoints (com.rv.rvmine): profit counters, profile edits, ID certification,
 * changing the bound phone, travellers (tour visitors), favourites (also asked by the vehicle
 * and tour detail pages) and my posts (the discovery part's {@link Circle} posts).
 */
final class MineApi {
    /** How long a checked SMS code of the old phone allows the phone change. */
    static final long PHONE_CHECK_LIFETIME = 10 * State.MINUTE;
    static final int VEHICLE = 1;
    static final int TOUR = 2;

    private MineApi() {
    }

    static void register(Router r, State s) {
        r.get("/api/admin/app/user/profit", req -> profit(s, req));
        r.post("/api/admin/app/user/edit", req -> edit(s, req));
        r.post("/api/universal/certif/app/certificate", req -> certify(s, req));
        // ApiConfig.HTTP_URL_CHECK_MOBILE_CODE, HTTP_URL_UPDATE_PHONE.
        r.get("/api/admin/api/app/unauth/checkMobilecode", req -> checkMobileCode(s, req));
        r.post("/api/auth/jwt/updUsername", req -> changePhone(s, req));
        // HTTP_URL_GETTOURUSERLIST, HTTP_URL_ADDANDUPDATE, HTTP_URL_DELETEDRIVER.
        r.get("/api/tour/tourUser/app/unauth/getTourUserList", req -> travellers(s, req));
        r.post("/api/tour/tourUser/app/addAndUpdate", req -> saveTraveller(s, req));
        r.post("/api/tour/tourUser/app/del", req -> deleteTraveller(s, req));
        // Favourites: status, add, remove (TravelDetailsActivity, CarDetailActivity), the list.
        r.get("/api/admin/app/user/collect", req -> favouriteStatus(s, req));
        r.post("/api/admin/app/user/collect/add", req -> addFavourite(s, req));
        r.post("/api/admin/app/user/collect/remove", req -> removeFavourite(s, req));
        r.get("/api/admin/app/user/collect/page", req -> favourites(s, req));
        // My posts (RVENTHUSIAST_GETBYUSERID_LIST, RVENTHUSIAST_MSG_DELETES), from the discovery part's posts.
        r.get("/api/im/msg/getByUserId", req -> myPosts(s, req));
        r.get("/api/im/msg/delete", req -> deletePosts(s, req));
    }

    // ---- profile ------------------------------------------------------------------------------

    /** InfoProfitBean: the counters of the mine tab, as strings (balance and usable coupons from the wallet part). */
    static Reply profit(State s, Req req) {
        User u = s.requireUser(req);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalPoint", String.valueOf(s.mine.totalPoints(u.id)));
        d.put("balance", WalletApi.money(WalletApi.balance(s.wallet.wallet(u.id))));
        int coupons = 0;
        for (WalletState.Coupon c : s.wallet.couponsOf(u.id)) {
            coupons += CouponApi.state(s, c) == 0 ? 1 : 0;
        }
        d.put("couponNumber", String.valueOf(coupons));
        d.put("userCollectNumber", String.valueOf(s.mine.favouritesOf(u.id).size()));
        return Reply.ok(d);
    }

    /** One field of the profile at a time: nickname, headimgurl, birthday (yyyy-MM-dd) or sex (1/0). */
    static Reply edit(State s, Req req) {
        User u = s.requireUser(req);
        boolean changed = false;
        if (req.param("nickname") != null) {
            String nick = req.require("nickname", "昵称不能为空");
            if (nick.length() > 32) {
                throw new ApiException(Status.BAD_PARAM, "昵称不能超过32个字");
            }
            u.nickname = nick;
            changed = true;
        }
        if (req.param("headimgurl") != null) {
            u.headimgurl = storedFileUrl(s, req.text("headimgurl"), "头像");
            changed = true;
        }
        if (req.param("birthday") != null) {
            String day = req.require("birthday", "请选择生日");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            try {
                if (f.parse(day).getTime() > s.now()) {
                    throw new ApiException(Status.BAD_PARAM, "生日不能晚于今天");
                }
            } catch (ParseException e) {
                throw new ApiException(Status.BAD_PARAM, "生日格式错误");
            }
            u.birthday = day;
            changed = true;
        }
        if (req.param("sex") != null) {
            int sex = req.intParam("sex", -1);
            if (sex != 0 && sex != 1) {
                throw new ApiException(Status.BAD_PARAM, "性别错误");
            }
            u.sex = sex;
            changed = true;
        }
        if (!changed) {
            throw new ApiException(Status.BAD_PARAM, "没有要修改的资料");
        }
        return Reply.ok(u.info());
    }

    /** The URL of a file uploaded to this server (…/files/{id}/{name}); anything else is refused. */
    static String storedFileUrl(State s, String url, String what) {
        if (url != null) {
            int at = url.indexOf("/files/");
            String[] parts = at < 0 ? new String[0] : url.substring(at + 7).split("/");
            StoredFile f = parts.length == 2 ? s.files.get(parts[0]) : null;
            if (f != null && f.name.equals(parts[1])) {
                return f.url();
            }
        }
        throw new ApiException(Status.BAD_PARAM, "请先上传" + what);
    }

    /** Real-name certification: a Chinese name, a valid ID number and both photos uploaded. */
    static Reply certify(State s, Req req) {
        User u = s.requireUser(req);
        if (u.certificationStatus == 1) {
            throw new ApiException(Status.ALREADY_EXISTS, "您已完成实名认证");
        }
        String name = req.require("realname", "请输入真实姓名");
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}")) {
            throw new ApiException(Status.BAD_PARAM, "请输入正确的真实姓名");
        }
        String idNumber = idCard(req.require("idNumber", "请输入身份证号码"));
        storedFileUrl(s, req.text("frontImg"), "身份证正面照片");
        storedFileUrl(s, req.text("backImg"), "身份证反面照片");
        u.realname = name;
        u.idNumber = idNumber;
        u.certificationStatus = 1;
        return Reply.ok(u.info());
    }

    /** An 18-character resident ID with a valid birth date and check character (GB 11643). */
    static String idCard(String id) {
        String v = id.trim().toUpperCase();
        String checks = "10X98765432";
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        boolean ok = v.matches("\\d{17}[\\dX]");
        if (ok) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (v.charAt(i) - '0') * weights[i];
            }
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
            f.setLenient(false);
            try {
                f.parse(v.substring(6, 14));
            } catch (ParseException e) {
                ok = false;
            }
            ok &= checks.charAt(sum % 11) == v.charAt(17);
        }
        if (!ok) {
            throw new ApiException(Status.BAD_PARAM, "身份证号码不正确");
        }
        return v;
    }

    // ---- phone change ---------------------------------------------------------------------------

    /** Checks (and uses up) the phone's SMS code; the phone may then be changed for a while. */
    static Reply checkMobileCode(State s, Req req) {
        String phone = req.require("phone", "请输入手机号");
        s.useSms(phone, req.require("mobilecode", "请输入验证码"));
        s.mine.phoneChecked.put(phone, s.now());
        return Reply.ok(true);
    }

    /**
     * BindCallBackBean: the user's phone becomes the new one (its SMS code checked), once the old
     * phone passed checkMobileCode; the user's issued tokens stay valid and data is a new
     * token.
     */
    static Reply changePhone(State s, Req req) {
        User u = s.requireUser(req);
        String phone = AuthApi.phone(req);
        String code = req.require("mobilecode", "请输入验证码");
        Long checked = s.mine.phoneChecked.get(u.username);
        if (checked == null || s.now() - checked > PHONE_CHECK_LIFETIME) {
            throw new ApiException(Status.BAD_PARAM, "请先验证原手机号");
        }
        if (phone.equals(u.username)) {
            throw new ApiException(Status.BAD_PARAM, "新号码不能与旧号码一样");
        }
        if (s.userByPhone(phone) != null) {
            throw new ApiException(Status.ALREADY_EXISTS, "该手机号已注册");
        }
        s.useSms(phone, code);
        s.mine.phoneChecked.remove(u.username);
        u.username = phone;
        return Reply.ok(s.issueToken(u).value);
    }

    // ---- travellers -----------------------------------------------------------------------------

    static Map<String, Object> json(MineState.Traveller t) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", t.id);
        m.put("name", t.name);
        m.put("phone", t.phone);
        m.put("idCard", t.idCard);
        m.put("isChild", t.isChild);
        m.put("sex", t.sex);
        m.put("crtTime", String.valueOf(t.crtTime));
        return m;
    }

    static Reply travellers(State s, Req req) {
        User u = s.requireUser(req);
        List<Map<String, Object>> out = new ArrayList<>();
        for (MineState.Traveller t : s.mine.travellersOf(u.id)) {
            out.add(json(t));
        }
        return Reply.ok(out);
    }

    static MineState.Traveller traveller(State s, User u, int id) {
        for (MineState.Traveller t : s.mine.travellersOf(u.id)) {
            if (t.id == id) {
                return t;
            }
        }
        throw new ApiException(Status.NOT_FOUND, "出游人不存在");
    }

    /** AddTraveler: no id adds, an id edits that traveller of the user; one ID number once each. */
    static Reply saveTraveller(State s, Req req) {
        User u = s.requireUser(req);
        int id = req.intParam("id", 0);
        String name = req.require("name", "姓名不能为空！");
        if (name.length() > 20) {
            throw new ApiException(Status.BAD_PARAM, "姓名不能超过20个字");
        }
        String idCard = idCard(req.require("idCard", "请输入正确的身份证号码！"));
        String phone = req.require("phone", "请输入正确的手机号码！");
        if (!phone.matches("1[3-9]\\d{9}")) {
            throw new ApiException(Status.BAD_PARAM, "请输入正确的手机号码！");
        }
        int isChild = req.intParam("isChild", 0);
        int sex = req.intParam("sex", 1);
        if ((isChild != 0 && isChild != 1) || (sex != 0 && sex != 1)) {
            throw new ApiException(Status.BAD_PARAM, "参数错误");
        }
        MineState.Traveller t = id == 0 ? null : traveller(s, u, id);
        for (MineState.Traveller other : s.mine.travellersOf(u.id)) {
            if (other != t && other.idCard.equals(idCard)) {
                throw new ApiException(Status.ALREADY_EXISTS, "该身份证号码的出游人已存在");
            }
        }
        if (t == null) {
            t = new MineState.Traveller(s.mine.nextId(), u.id, s.now());
            s.mine.travellers.add(t);
        }
        t.name = name;
        t.idCard = idCard;
        t.phone = phone;
        t.isChild = isChild;
        t.sex = sex;
        return Reply.ok(json(t));
    }

    static Reply deleteTraveller(State s, Req req) {
        User u = s.requireUser(req);
        s.mine.travellers.remove(traveller(s, u, req.intParam("id", 0)));
        return Reply.ok();
    }

    // ---- favourites -----------------------------------------------------------------------------

    /** The seed entry a favourite names (type 1 "vehicles", 2 "tours"), or null. */
    static JsonObject item(State s, int type, String id) {
        JsonArray list = type == VEHICLE ? s.seedList("vehicles") : type == TOUR ? s.seedList("tours") : new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    static Map<String, Object> json(MineState.Favourite f) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", f == null ? null : f.id);
        m.put("status", f == null ? "0" : "1");
        if (f != null) {
            m.put("type", f.type);
            m.put("typeId", f.typeId);
        }
        return m;
    }

    /** Whether the user keeps the item (id, type) as a favourite: status "1" and the favourite's id. */
    static Reply favouriteStatus(State s, Req req) {
        User u = s.requireUser(req);
        int type = req.intParam("type", 0);
        String id = req.require("id", "缺少收藏对象");
        return Reply.ok(json(s.mine.favourite(u.id, type, id)));
    }

    /** Adds the vehicle (type 1) or tour (type 2) named by typeId (or id); once per item. */
    static Reply addFavourite(State s, Req req) {
        User u = s.requireUser(req);
        int type = req.intParam("type", 0);
        String id = req.text("typeId") != null ? req.text("typeId") : req.require("id", "缺少收藏对象");
        if (item(s, type, id) == null) {
            throw new ApiException(Status.NOT_FOUND, "收藏的内容不存在");
        }
        MineState.Favourite f = s.mine.favourite(u.id, type, id);
        if (f == null) {
            f = new MineState.Favourite(s.mine.nextId(), u.id, type, id, s.now());
            s.mine.favourites.add(f);
        }
        return Reply.ok(json(f));
    }

    /** Removes a favourite by its own id, or, when a type is sent, by the item's id and type. */
    static Reply removeFavourite(State s, Req req) {
        User u = s.requireUser(req);
        String id = req.require("id", "缺少收藏对象");
        int type = req.intParam("type", 0);
        for (Iterator<MineState.Favourite> it = s.mine.favourites.iterator(); it.hasNext(); ) {
            MineState.Favourite f = it.next();
            if (f.userId == u.id && (type != 0 ? f.type == type && f.typeId.equals(id) : String.valueOf(f.id).equals(id))) {
                it.remove();
                return Reply.ok(json((MineState.Favourite) null));
            }
        }
        throw new ApiException(Status.NOT_FOUND, "收藏不存在");
    }

    /** CollectionListBean: the user's favourites, newest first, a page of limit. */
    static Reply favourites(State s, Req req) {
        User u = s.requireUser(req);
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 10));
        List<MineState.Favourite> all = s.mine.favouritesOf(u.id);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = all.size() - 1 - (page - 1) * limit; i >= 0 && rows.size() < limit; i--) {
            MineState.Favourite f = all.get(i);
            JsonObject o = item(s, f.type, f.typeId);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", f.typeId);
            m.put("type", f.type);
            m.put("name", o == null ? "" : o.get("name").getAsString());
            m.put("price", o == null ? "" : o.get("price").getAsString());
            m.put("cover", o == null ? "" : o.get(f.type == VEHICLE ? "coverPic" : "cover").getAsString());
            rows.add(m);
        }
        return Reply.ok(page(rows, all.size(), limit));
    }

    // ---- my posts -------------------------------------------------------------------------------

    /** MyReleaseBean / MyReleaseVideoBean: a page of the user's posts of the type (2 photos, 4 videos), newest first. */
    static Reply myPosts(State s, Req req) {
        User u = s.requireUser(req);
        List<Circle.Post> all = s.circle.postsOf(u.id, req.require("type", "缺少类型"));
        int page = Math.max(1, req.intParam("page", 1));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = (page - 1) * DiscoveryApi.PAGE; i < all.size() && rows.size() < DiscoveryApi.PAGE; i++) {
            rows.add(DiscoveryApi.postJson(s, all.get(i), u));
        }
        Map<String, Object> d = page(rows, all.size(), DiscoveryApi.PAGE);
        // the screens read pageSize as the number of pages, as the discovery feeds answer it
        d.put("pageSize", d.get("totalPage"));
        return Reply.ok(d);
    }

    /** Deletes the posts (ids "a,b"), all of them the user's own, or none. */
    static Reply deletePosts(State s, Req req) {
        User u = s.requireUser(req);
        List<String> ids = new ArrayList<>();
        for (String id : req.require("ids", "请选择要删除的内容").split(",")) {
            Circle.Post p = s.circle.posts.get(id.trim());
            if (p == null || p.userId != u.id) {
                throw new ApiException(Status.NOT_FOUND, "内容不存在");
            }
            ids.add(p.id);
        }
        s.circle.posts.keySet().removeAll(ids);
        return Reply.ok();
    }

    static Map<String, Object> page(Object rows, int total, int limit) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalCount", total);
        d.put("totalPage", (total + limit - 1) / limit);
        d.put("pageSize", limit);
        d.put("data", rows);
        return d;
    }
}
