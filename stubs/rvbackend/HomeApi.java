// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The home tab and the rental screens' read-only data from the seed: banners, vehicles (the goods
 * lists), stores with distance, likes and views, the store picker, hot campsites and tours, the
 * vehicle attribute filter, calendar prices, accompanying items and special offers.
 */
final class HomeApi {

    private HomeApi() {
    }

    static void register(Router r, State s) {
        // ApiConfig.HTTP_URL_FIND_BANNERLIST {multiLocation "0,1"}
        r.get("/api/app/banner/app/unauth/findBannerlist", req -> Reply.ok(banners(s, req)));
        // HTTP_URL_CAR_GOODS_LIST {page, limit, goodsType, branchId, name}
        r.get("/vehicle/vehicleInfo/app/unauth/shop/selectList", req -> Reply.ok(goods(s, req)));
        // HTTP_URL_CAR_GOODS_DETAIL_H5 + id
        r.get("/vehicle/app/vehicle/app/unauth/detail/{id}", req -> Reply.ok(goodsItem(s,
                RentApi.requireSeed(s, "vehicles", req.pathVar("id"), "车辆不存在"))));
        // HTTP_URL_CAR_TYPE_LIST (the vehicle list page's data) {catasStr, startCompanyId, goodsType, page, limit}
        r.get("/vehicle/vehicleInfo/rent/usable-vehicle", req -> Reply.ok(usableVehicles(s, req)));
        // HTTP_URL_CAR_STORE_LIST {page, limit, goodsType, lat, lon, name}
        r.get("/api/admin/app/branchCompany/app/unauth/selectList", req -> Reply.ok(stores(s, req)));
        // HTTP_URL_SHOP_LIST {page, limit, addrCity, lat, lon}
        r.get("/vehicle/branchCompany/search", req -> Reply.ok(stores(s, req)));
        // HTTP_URL_CAR_STORE_DETAIL {id, isBrowse}
        r.get("/api/admin/app/branchCompany/app/unauth/info", req -> Reply.ok(storeDetail(s, req)));
        // HTTP_URL_CAR_STORE_IS_LIKE, _ADD_LIKE, _CANCEL_LIKE {companyId}
        r.get("/api/admin/app/branchCompany/checkGive", req -> Reply.ok(likes(s, req).contains(s.requireUser(req).id)));
        r.post("/api/admin/app/branchCompany/doGive", req -> like(s, req, true));
        r.post("/api/admin/app/branchCompany/canelGive", req -> like(s, req, false));
        // QUERY_HOT_GOODLIST {type 3 campsites / 2 tours, page, limit, mlat, mlng}
        r.get("/api/app/home/app/unauth/goodList", req -> Reply.ok(hotGoods(s, req)));
        // HTTP_URL_CAR_ATTRIBUTE_LIST
        r.any("/vehicle/cata/app/unauth/all", req -> Reply.ok(catalog(s)));
        // HTTP_URL_CALENDAR_PRICE + vehicle id {start, end}
        r.get("/vehicle/vehicle_model/calendar_price/app/unauth/list/{id}", req -> Reply.ok(calendarPrice(s, req)));
        // HTTP_URL_UNAUTH_TYPEITEMS {type "1,2" | "3"}
        r.get("/vehicle/accompanyingItem/app/unauth/type_items", req -> Reply.ok(items(s, req)));
        // HTTP_URL_CAR_SPECIALLIST_LIST {page, limit, startCityCode, endCityCode}
        r.get("/api/order/chw/specialRent/app/unauth/app/pageList", req -> Reply.ok(specials(s, req)));
    }

    /** A page of a list: {totalCount, totalPage, pageSize, data}. */
    static JsonObject page(List<JsonObject> all, Req req) {
        int limit = Math.max(1, req.intParam("limit", 10));
        int page = Math.max(1, req.intParam("page", 1));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            data.add(all.get(i));
        }
        JsonObject p = new JsonObject();
        p.addProperty("totalCount", all.size());
        p.addProperty("totalPage", (all.size() + limit - 1) / limit);
        p.addProperty("pageSize", limit);
        p.add("data", data);
        return p;
    }

    static List<JsonObject> list(State s, String name) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.seedList(name)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static Set<String> ids(String csv) {
        Set<String> out = new HashSet<>();
        if (csv != null) {
            for (String x : csv.split(",")) {
                if (!x.trim().isEmpty()) {
                    out.add(x.trim());
                }
            }
        }
        return out;
    }

    static JsonArray banners(State s, Req req) {
        Set<String> where = ids(req.text("multiLocation"));
        JsonArray out = new JsonArray();
        for (JsonObject b : list(s, "banners")) {
            if (where.isEmpty() || where.contains(str(b, "location"))) {
                out.add(b);
            }
        }
        return out;
    }

    /** A vehicle as the goods lists read it (GoodsListBean.DataBean), the seed's fields kept. */
    static JsonObject goodsItem(State s, JsonObject v) {
        JsonObject g = v.deepCopy();
        g.addProperty("manageCompanyId", v.get("companyId").getAsInt());
        g.addProperty("cover", str(v, "coverPic"));
        g.addProperty("price", str(v, "price"));
        return g;
    }

    static JsonObject goods(State s, Req req) {
        String type = req.text("goodsType");
        String branch = req.text("branchId");
        String name = req.text("name");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list(s, "vehicles")) {
            if ((type == null || type.equals(str(v, "goodsType"))) && (branch == null || branch.equals(str(v, "companyId")))
                    && (name == null || str(v, "name").contains(name) || str(v, "keyword").contains(name))) {
                out.add(goodsItem(s, v));
            }
        }
        return page(out, req);
    }

    /** Vehicles matching the chosen attributes (one of the chosen in each attribute group). */
    static JsonObject usableVehicles(State s, Req req) {
        Set<String> chosen = ids(req.text("catasStr"));
        String company = req.text("startCompanyId");
        String type = req.text("goodsType");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject v : list(s, "vehicles")) {
            Set<String> has = new HashSet<>();
            for (JsonElement c : v.getAsJsonArray("cataIds")) {
                has.add(c.getAsString());
            }
            boolean match = true;
            for (JsonObject group : list(s, "vehicleCatalog")) {
                boolean asked = false;
                boolean found = false;
                for (JsonElement c : group.getAsJsonArray("children")) {
                    String id = c.getAsJsonObject().get("id").getAsString();
                    asked |= chosen.contains(id);
                    found |= chosen.contains(id) && has.contains(id);
                }
                match &= !asked || found;
            }
            if (!match || type != null && !type.equals(str(v, "goodsType"))) {
                continue;
            }
            JsonObject model = v.deepCopy();
            JsonObject item = new JsonObject();
            item.addProperty("hasVehicle", company == null || "0".equals(company) || company.equals(str(v, "companyId")) ? "1" : "0");
            item.add("vehicleModel", model);
            JsonObject c = new JsonObject();
            c.addProperty("id", v.get("companyId").getAsInt());
            item.add("company", c);
            out.add(item);
        }
        return page(out, req);
    }

    /** Distance in km between two points, 0 when either is unknown. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        if (lat1 == 0 && lng1 == 0) {
            return 0;
        }
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return Math.round(6371 * 2 * Math.asin(Math.sqrt(a)) * 100) / 100.0;
    }

    static double coordinate(Req req, String... names) {
        for (String n : names) {
            String v = req.text(n);
            if (v != null) {
                try {
                    return Double.parseDouble(v);
                } catch (NumberFormatException e) {
                    throw new ApiException(Status.BAD_PARAM, "参数格式错误: " + n);
                }
            }
        }
        return 0;
    }

    /** A store with its likes and views (StoreListBean.DataBean, ShopListBean.DataBean). */
    static JsonObject store(State s, JsonObject seed, double lat, double lng) {
        JsonObject o = seed.deepCopy();
        int id = seed.get("id").getAsInt();
        o.addProperty("giveNum", seed.get("giveNum").getAsInt() + s.home.likesOf(id).size());
        o.addProperty("browseNum", seed.get("browseNum").getAsInt() + s.home.storeViews.getOrDefault(id, 0));
        o.addProperty("distance", distance(lat, lng, seed.get("latitude").getAsDouble(), seed.get("longitude").getAsDouble()));
        return o;
    }

    static JsonObject stores(State s, Req req) {
        double lat = coordinate(req, "lat", "mlat");
        double lng = coordinate(req, "lon", "lng", "mlng");
        String type = req.text("goodsType");
        String city = req.text("addrCity");
        String name = req.text("name");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject st : list(s, "stores")) {
            boolean typeOk = type == null || "0".equals(type);
            for (JsonElement t : st.getAsJsonArray("goodsTypes")) {
                typeOk |= t.getAsString().equals(type);
            }
            if (typeOk && (city == null || "0".equals(city) || city.equals(str(st, "addrCity")))
                    && (name == null || str(st, "name").contains(name) || str(st, "cityName").contains(name))) {
                out.add(store(s, st, lat, lng));
            }
        }
        if (lat != 0 || lng != 0) {
            out.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        }
        return page(out, req);
    }

    static JsonObject storeDetail(State s, Req req) {
        JsonObject st = RentApi.requireSeed(s, "stores", req.require("id", "缺少门店ID"), "门店不存在");
        int id = st.get("id").getAsInt();
        if (req.intParam("isBrowse", 0) == 1) {
            s.home.storeViews.merge(id, 1, Integer::sum);
        }
        return store(s, st, coordinate(req, "lat"), coordinate(req, "lon"));
    }

    static Set<Integer> likes(State s, Req req) {
        JsonObject st = RentApi.requireSeed(s, "stores", req.require("companyId", "缺少门店ID"), "门店不存在");
        return s.home.likesOf(st.get("id").getAsInt());
    }

    static Reply like(State s, Req req, boolean add) {
        User u = s.requireUser(req);
        Set<Integer> likes = likes(s, req);
        if (add ? !likes.add(u.id) : !likes.remove(u.id)) {
            throw new ApiException(Status.BAD_PARAM, add ? "已经点过赞了" : "还没有点赞");
        }
        return Reply.ok();
    }

    /** Hot campsites (type 3) or tours (type 2) for the rental landing, nearest first. */
    static JsonArray hotGoods(State s, Req req) {
        double lat = coordinate(req, "mlat", "lat");
        double lng = coordinate(req, "mlng", "lon");
        boolean tours = req.intParam("type", 3) == 2;
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : list(s, tours ? "tours" : "campsites")) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("name", str(c, "name"));
            o.addProperty("name1", str(c, tours ? "cityName" : "storeTypeName"));
            o.addProperty("icon", str(c, tours ? "cover" : "logo"));
            o.addProperty("labels", str(c, "labels"));
            o.addProperty("saleDes", str(c, "saleDes"));
            o.addProperty("price", str(c, "price"));
            o.addProperty("num", str(c, "stock"));
            if (!tours) {
                o.addProperty("latitude", str(c, "latitude"));
                o.addProperty("longitude", str(c, "longitude"));
                o.addProperty("distance", distance(lat, lng, c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble()));
            }
            out.add(o);
        }
        if (!tours && (lat != 0 || lng != 0)) {
            out.sort(Comparator.comparingDouble(o -> o.get("distance").getAsDouble()));
        }
        JsonArray data = new JsonArray();
        JsonArray paged = page(out, req).getAsJsonArray("data");
        data.addAll(paged);
        return data;
    }

    static JsonObject catalog(State s) {
        JsonObject o = new JsonObject();
        o.add("cata", s.seedList("vehicleCatalog"));
        return o;
    }

    /** The vehicle's day price for each day from start to end ("yyyy-MM-dd ..."). */
    static JsonArray calendarPrice(State s, Req req) {
        JsonObject v = RentApi.requireSeed(s, "vehicles", req.pathVar("id"), "车辆不存在");
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        try {
            c.setTime(day.parse(req.require("start", "请选择开始日期")));
            end.setTime(day.parse(req.require("end", "请选择结束日期")));
        } catch (java.text.ParseException e) {
            throw new ApiException(Status.BAD_PARAM, "日期格式错误");
        }
        JsonArray out = new JsonArray();
        for (int n = 0; !c.after(end) && n < 366; n++, c.add(Calendar.DATE, 1)) {
            JsonObject d = new JsonObject();
            d.addProperty("date", day.format(c.getTime()));
            d.addProperty("price", str(v, "price"));
            d.addProperty("memberPrice", str(v, "price"));
            out.add(d);
        }
        return out;
    }

    static JsonArray items(State s, Req req) {
        List<String> types = Arrays.asList(req.require("type", "缺少物品类型").split(","));
        JsonArray out = new JsonArray();
        for (JsonObject i : list(s, "accompanyingItems")) {
            if (types.contains(str(i, "type"))) {
                i.addProperty("select", false);
                out.add(i);
            }
        }
        return out;
    }

    /** Running special offers, with the vehicle and its attributes by group. */
    static JsonObject specials(State s, Req req) {
        String from = req.text("startCityCode");
        String to = req.text("endCityCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sp : list(s, "specialRents")) {
            if (sp.get("endTime").getAsLong() < s.now() || from != null && !from.equals(str(sp, "startCityCode"))
                    || to != null && !to.equals(str(sp, "endCityCode"))) {
                continue;
            }
            JsonObject v = RentApi.requireSeed(s, "vehicles", str(sp, "vehicleId"), "车辆不存在");
            JsonObject vehicle = goodsItem(s, v);
            JsonArray extensions = new JsonArray();
            for (JsonObject group : list(s, "vehicleCatalog")) {
                JsonArray children = new JsonArray();
                for (JsonElement c : group.getAsJsonArray("children")) {
                    if (v.getAsJsonArray("cataIds").contains(c.getAsJsonObject().get("id"))) {
                        JsonObject child = new JsonObject();
                        child.addProperty("cataName", str(c.getAsJsonObject(), "name"));
                        children.add(child);
                    }
                }
                JsonObject e = new JsonObject();
                e.addProperty("cataName", str(group, "name"));
                e.add("children", children);
                extensions.add(e);
            }
            vehicle.add("vehicleExtensions", extensions);
            sp.add("vehicle", vehicle);
            out.add(sp);
        }
        return page(out, req);
    }
}
