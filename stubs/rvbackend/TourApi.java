// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Tours (tags, tag banners, tour lists, a tour's summary and booking data, the price and the tour
 * order in {@link Orders}), campsites (list, search, detail) and a vehicle's day calendar: what
 * com.rv.tourism, com.rv.camp and com.rv.plugin.calendar ask for. Tours, tags, banners and
 * campsites come from the seed; places left and rented days from the stored orders.
 */
final class TourApi {

    private TourApi() {
    }

    static void register(Router r, State s) {
        // PopularTourListActivity ("findByType//" + tag id: the "//" is collapsed by Req).
        r.get("/api/tour/tourTagBanner/app/unauth/findByType/{tagId}", req -> tagBanners(s, req));
        r.get("/api/tour/tourTag/app/unauth/getTagList", req -> tags(s, req));
        r.get("/api/tour/tourGood/app/unauth/getGoodList", req -> tours(s, req));
        // TravelDetailsActivity: the summary (TourismApi.TOUR_DETAIL) and the booking data.
        r.get("/api/tour/tourGood/app/unauth/usable/{id}", req -> tourSummary(s, req));
        r.get("/api/tour/good/app/unauth/details", req -> tourBooking(s, req));
        // CampApi: campsite list and search (CampSearchActivity, CampShopShowActivity, CampListActivity), detail.
        r.get("/api/campsite/campsiteShop/app/unauth/shops", req -> campsites(s, req));
        r.get("/api/campsite/campsiteShop/app/unauth/shop", req -> campsite(s, req));
        // CalenderApi.CalenderDistanceApi: a vehicle's days between two dates (CalendarAvailableActivity).
        r.get("/vehicle/vehicleInfo/app/unauth/getDayCalendarPrice", req -> dayCalendar(s, req));
        // TourismApi.QUERY_TRAVEL_MONEY_DETAIL (TravelerConfirmOrderActivity): what the order would cost.
        r.any("/api/order/orderTour/calculate-price", req -> Reply.ok(price(s, s.requireUser(req), req).answer()));
        // TourismApi.COMMIT_ORDER: the tour order, stored unpaid in Orders (BeanTourOrder: its no).
        r.post("/api/order/orderTour/add", req -> Reply.ok(RentApi.no(createTourOrder(s, req))));
    }

    /** Every order in the store of the given type (all users). */
    static List<Orders.Order> orders(State s, int type) {
        List<Orders.Order> out = new ArrayList<>();
        for (User u : s.users.values()) {
            for (Orders.Order o : s.orders.byUser(u.id)) {
                if (o.type == type && o.status != Orders.CANCELLED && o.status != Orders.DELETED) {
                    out.add(o);
                }
            }
        }
        return out;
    }

    /**
     * A tour order for the logged-in user: priced as calculate-price does, from an existing
     * departure site, within the places left, with the user's own travellers (as many adults and children
     * as booked) and a contact.
     */
    static Orders.Order createTourOrder(State s, Req req) {
        User u = s.requireUser(req);
        Price p = price(s, u, req);
        String siteId = req.require("siteId", "请选择出发地点");
        JsonObject site = null;
        for (JsonElement e : p.tour.getAsJsonArray("departure")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(siteId)) {
                site = e.getAsJsonObject();
            }
        }
        if (site == null) {
            throw new ApiException(Status.NOT_FOUND, "出发地点不存在");
        }
        int people = p.adults + p.children;
        if (stock(s, p.tour) < people) {
            throw new ApiException(Status.BAD_PARAM, "余位不足");
        }
        String travellers = req.require("tourUserIds", "请选择出游人");
        List<MineState.Traveller> party = new ArrayList<>();
        for (String id : travellers.split(",")) {
            MineState.Traveller t;
            try {
                t = MineApi.traveller(s, u, Integer.parseInt(id.trim()));
            } catch (NumberFormatException e) {
                throw new ApiException(Status.NOT_FOUND, "出游人不存在");
            }
            if (!party.contains(t)) {
                party.add(t);
            }
        }
        int children = 0;
        for (MineState.Traveller t : party) {
            children += t.isChild == 0 ? 0 : 1;
        }
        if (party.size() - children != p.adults || children != p.children) {
            throw new ApiException(Status.BAD_PARAM, "请选择全部出游人");
        }
        String contact = req.require("contactMan", "请输入联系人姓名");
        String phone = req.require("contactPhone", "请输入联系人手机号");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException(Status.BAD_PARAM, "联系人手机号格式错误");
        }
        Orders.Order o = s.orders.create(u, Orders.TOUR, p.tour.get("name").getAsString());
        o.orderAmount = p.orderAmount();
        o.realAmount = p.realAmount();
        for (WalletState.Coupon c : p.coupons) {
            c.usedAt = s.now();
            c.orderNo = o.no;
        }
        o.coverPic = p.tour.get("cover").getAsString();
        o.picture = o.coverPic;
        o.icon = o.coverPic;
        JsonObject end = p.tour.getAsJsonArray("endDeparture").get(0).getAsJsonObject();
        long depart = date(p.date.get("startTime").getAsString()).getTime() + site.get("departTime").getAsLong() * 1000;
        JsonObject d = o.detail;
        d.addProperty("id", p.tour.get("id").getAsString());
        d.addProperty("goodId", p.tour.get("id").getAsString());
        d.addProperty("spePriceId", p.date.get("id").getAsString());
        d.addProperty("siteId", siteId);
        d.addProperty("startCompanyId", site.get("companyId").getAsInt());
        d.addProperty("startCityName", site.get("cityName").getAsString());
        d.addProperty("startAddr", site.get("provinceName").getAsString() + site.get("cityName").getAsString()
                + site.get("address").getAsString());
        d.addProperty("endAddr", end.get("address").getAsString());
        d.addProperty("startTime", depart);
        d.addProperty("endTime", date(p.date.get("endTime").getAsString()).getTime() + end.get("departTime").getAsLong() * 1000);
        d.addProperty("number", p.adults);
        d.addProperty("childNumber", p.children);
        d.addProperty("totalNumber", people);
        d.addProperty("tourUserIds", travellers);
        d.addProperty("contactMan", contact);
        d.addProperty("contactPhone", phone);
        d.addProperty("contactEmail", req.text("contactEmail"));
        d.addProperty("inviterPhone", req.text("inviterPhone"));
        d.addProperty("isInsure", p.insured ? 1 : 0);
        d.addProperty("costDetail", Reply.GSON.toJson(p.answer()));
        return o;
    }

    /** A tour order's price: adults, children and insurance per person, less coupons. */
    static final class Price {
        JsonObject tour;
        JsonObject date;
        int adults;
        int children;
        double adultPrice;
        double childPrice;
        double insurePrice;
        boolean insured;
        final List<WalletState.Coupon> coupons = new ArrayList<>();
        double couponAmount;

        double goodsAmount() {
            return adults * adultPrice + children * childPrice;
        }

        double insureAmount() {
            return insured ? insurePrice * (adults + children) : 0;
        }

        double orderAmount() {
            return goodsAmount() + insureAmount();
        }

        double realAmount() {
            return Math.max(0, orderAmount() - couponAmount);
        }

        private static Map<String, Object> row(String key, String detail, double val) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", key);
            m.put("detail", detail);
            m.put("val", String.format(Locale.US, val < 0 ? "-¥%.2f" : "¥%.2f", Math.abs(val)));
            return m;
        }

        /** {goodsAmount, insureAmount, orderAmount, realAmount, priceDetail{key, children[{key, detail, val}]}}. */
        Map<String, Object> answer() {
            List<Object> rows = new ArrayList<>();
            rows.add(row("成人", String.format(Locale.US, "¥%.0f x %d", adultPrice, adults), adults * adultPrice));
            if (children > 0) {
                rows.add(row("儿童", String.format(Locale.US, "¥%.0f x %d", childPrice, children), children * childPrice));
            }
            if (insured) {
                rows.add(row("保险", String.format(Locale.US, "¥%.0f x %d", insurePrice, adults + children), insureAmount()));
            }
            if (couponAmount > 0) {
                rows.add(row("优惠券", coupons.size() + "张", -couponAmount));
            }
            Map<String, Object> detail = new LinkedHashMap<>();
            detail.put("key", "费用明细");
            detail.put("children", rows);
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("goodsAmount", goodsAmount());
            d.put("insureAmount", insureAmount());
            d.put("orderAmount", orderAmount());
            d.put("couponAmount", couponAmount);
            d.put("realAmount", realAmount());
            d.put("priceDetail", detail);
            return d;
        }
    }

    /**
     * Checks the tour, its departure date (not yet begun), the party (at least one adult, no more
     * children than adults) and the coupons (the user's, unused, unexpired, for tours or for all,
     * the order reaching their threshold), and prices it.
     */
    static Price price(State s, User u, Req req) {
        Price p = new Price();
        p.tour = tour(s, req.require("goodId", "缺少线路id"));
        String dateId = req.require("spePriceId", "请选择出团日期");
        for (JsonElement e : p.tour.getAsJsonArray("tourDepartTimeVo")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(dateId)) {
                p.date = e.getAsJsonObject();
            }
        }
        if (p.date == null) {
            throw new ApiException(Status.NOT_FOUND, "出团日期不存在");
        }
        if (p.date.get("startTime").getAsString().compareTo(day(s.now())) <= 0) {
            throw new ApiException(Status.BAD_PARAM, "该出团日期已截止报名");
        }
        p.adults = req.intParam("number", 0);
        p.children = req.intParam("childNumber", 0);
        if (p.adults < 1) {
            throw new ApiException(Status.BAD_PARAM, "请至少选择一位成人");
        }
        if (p.children < 0 || p.children > p.adults) {
            throw new ApiException(Status.BAD_PARAM, "每位儿童需至少一位成人陪同");
        }
        p.adultPrice = p.tour.get("price").getAsDouble();
        p.childPrice = p.tour.get("childPrice").getAsDouble();
        JsonObject param = s.seedObject("orderParam");
        p.insurePrice = param.has("insurePrice") ? param.get("insurePrice").getAsDouble() : 0;
        p.insured = req.intParam("isInsure", 0) == 1;
        JsonElement tickets = req.jsonObject().get("tickerNos");
        for (JsonElement t : tickets != null && tickets.isJsonArray() ? tickets.getAsJsonArray() : new JsonArray()) {
            WalletState.Coupon coupon = null;
            for (WalletState.Coupon c : s.wallet.couponsOf(u.id)) {
                coupon = c.tickerNo.equals(t.getAsString()) ? c : coupon;
            }
            JsonObject offer = coupon == null ? null : CouponApi.offer(s, coupon.couponId);
            String with = offer == null ? null : CouponApi.text(offer, "withAmount");
            if (offer == null || CouponApi.state(s, coupon) != 0 || p.coupons.contains(coupon)
                    || !"0".equals(CouponApi.text(offer, "channel")) && !"2".equals(CouponApi.text(offer, "channel"))
                    || !"3".equals(CouponApi.text(offer, "type")) && with != null && p.orderAmount() < Double.parseDouble(with)) {
                throw new ApiException(Status.BAD_PARAM, "优惠券不可用");
            }
            p.coupons.add(coupon);
            p.couponAmount += offer.get("usedAmount").getAsDouble();
        }
        return p;
    }

    /** BeanTourismBanner: the banners of one tag. */
    static Reply tagBanners(State s, Req req) {
        String tagId = req.pathVar("tagId");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.seedList("tourBanners")) {
            if (e.getAsJsonObject().get("tagId").getAsString().equals(tagId)) {
                out.add(e);
            }
        }
        return Reply.ok(out);
    }

    /** BeanPopularBrigadeAll: a page of tags; hot=1 keeps only the hot ones. */
    static Reply tags(State s, Req req) {
        boolean hotOnly = req.intParam("hot", 0) == 1;
        JsonArray all = new JsonArray();
        for (JsonElement e : s.seedList("tourTags")) {
            if (!hotOnly || e.getAsJsonObject().get("hot").getAsInt() == 1) {
                all.add(e);
            }
        }
        return Reply.ok(page(all, req.intParam("page", 1), req.intParam("limit", 10)));
    }

    /** BeanTourAround: a page of the tours of a tag (all tags when none), whose name holds the query. */
    static Reply tours(State s, Req req) {
        String tagId = req.text("tagId");
        String query = req.text("query");
        JsonArray all = new JsonArray();
        for (JsonElement e : s.seedList("tours")) {
            JsonObject t = e.getAsJsonObject();
            boolean inTag = tagId == null;
            for (JsonElement id : t.getAsJsonArray("tagIds")) {
                inTag |= id.getAsString().equals(tagId);
            }
            if (inTag && (query == null || t.get("name").getAsString().contains(query))) {
                all.add(listed(s, t));
            }
        }
        return Reply.ok(page(all, req.intParam("page", 1), req.intParam("limit", 10)));
    }

    private static JsonObject listed(State s, JsonObject t) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "content", "cover", "posterBackground", "price", "unit",
                "cityName", "dayNum", "saleDes"}) {
            o.add(k, t.get(k));
        }
        o.addProperty("stock", stock(s, t));
        return o;
    }

    static JsonObject tour(State s, String id) {
        if (id == null) {
            throw new ApiException(Status.BAD_PARAM, "缺少线路id");
        }
        for (JsonElement e : s.seedList("tours")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        throw new ApiException(Status.NOT_FOUND, "线路不存在");
    }

    /** Places left: the seed's stock less the travellers of the tour's orders not cancelled. */
    static int stock(State s, JsonObject tour) {
        int left = tour.get("stock").getAsInt();
        for (Orders.Order o : orders(s, Orders.TOUR)) {
            if (o.detail.get("goodId").getAsString().equals(tour.get("id").getAsString())) {
                left -= o.detail.get("totalNumber").getAsInt();
            }
        }
        return left;
    }

    /** BeanTourDetail: cover, name, content and price of a tour. */
    static Reply tourSummary(State s, Req req) {
        JsonObject t = tour(s, req.pathVar("id"));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "name", "content", "cover", "price"}) {
            o.add(k, t.get(k));
        }
        return Reply.ok(o);
    }

    /**
     * BeanTourDetailData: prices, places left, departure and arrival sites, and the departure
     * dates, each marked overdue ("1") once its first day has come.
     */
    static Reply tourBooking(State s, Req req) {
        JsonObject t = tour(s, req.require("goodId", "缺少线路id"));
        String today = day(s.now());
        JsonArray dates = new JsonArray();
        for (JsonElement e : t.getAsJsonArray("tourDepartTimeVo")) {
            JsonObject d = e.getAsJsonObject();
            d.addProperty("overdue", d.get("startTime").getAsString().compareTo(today) > 0 ? "0" : "1");
            dates.add(d);
        }
        JsonObject o = new JsonObject();
        for (String k : new String[]{"id", "price", "childPrice", "departure", "endDeparture"}) {
            o.add(k, t.get(k));
        }
        o.addProperty("stock", stock(s, t));
        o.add("tourDepartTimeVo", dates);
        return Reply.ok(o);
    }

    /** CampListBean: a page (pageNo, pageSize; page, limit alike) of the campsites matching keyWord. */
    static Reply campsites(State s, Req req) {
        String key = req.text("keyWord");
        JsonArray all = new JsonArray();
        for (JsonElement e : s.seedList("campsites")) {
            JsonObject c = e.getAsJsonObject();
            if (key == null || (c.get("name").getAsString() + c.get("address").getAsString()
                    + c.get("labels").getAsString() + c.get("cityName").getAsString()).contains(key)) {
                all.add(c);
            }
        }
        int pageNo = req.intParam("pageNo", req.intParam("page", 1));
        return Reply.ok(page(all, pageNo, req.intParam("pageSize", req.intParam("limit", 10))));
    }

    /** CampDetailsBean: one campsite. */
    static Reply campsite(State s, Req req) {
        String id = req.require("id", "缺少营地id");
        for (JsonElement e : s.seedList("campsites")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return Reply.ok(e);
            }
        }
        throw new ApiException(Status.NOT_FOUND, "营地不存在");
    }

    /**
     * CalendarAvailableBean: every day from startDate to endDate ("yyyy-MM-dd HH:mm:ss") with the
     * vehicle's day price; allowRent 0 on the days it is already rented.
     */
    static Reply dayCalendar(State s, Req req) {
        String vehicleId = req.require("vehicleId", "缺少车辆id");
        JsonObject vehicle = null;
        for (JsonElement e : s.seedList("vehicles")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(vehicleId)) {
                vehicle = e.getAsJsonObject();
            }
        }
        if (vehicle == null) {
            throw new ApiException(Status.NOT_FOUND, "车辆不存在");
        }
        Date from = date(req.require("startDate", "缺少开始日期"));
        Date to = date(req.require("endDate", "缺少结束日期"));
        if (to.before(from)) {
            throw new ApiException(Status.BAD_PARAM, "结束日期不能早于开始日期");
        }
        Calendar c = Calendar.getInstance();
        c.setTime(from);
        String last = day(to.getTime());
        JsonArray out = new JsonArray();
        for (String d = day(c.getTimeInMillis()); d.compareTo(last) <= 0; d = day(c.getTimeInMillis())) {
            JsonObject o = new JsonObject();
            o.addProperty("dateStr", d);
            o.addProperty("price", vehicle.get("price").getAsDouble());
            o.addProperty("allowRent", rented(s, vehicleId, d) ? 0 : 1);
            out.add(o);
            c.add(Calendar.DATE, 1);
        }
        return Reply.ok(out);
    }

    /** Whether a rental order of the vehicle (not cancelled) covers the day. */
    static boolean rented(State s, String vehicleId, String day) {
        for (Orders.Order o : orders(s, Orders.RENTAL)) {
            if (o.detail.get("vehicleId").getAsString().equals(vehicleId)
                    && day(o.detail.get("startTime").getAsLong()).compareTo(day) <= 0
                    && day(o.detail.get("endTime").getAsLong()).compareTo(day) >= 0) {
                return true;
            }
        }
        return false;
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    static Date date(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text);
        } catch (ParseException e) {
            throw new ApiException(Status.BAD_PARAM, "日期格式错误: " + text);
        }
    }

    /** {totalCount, totalPage, data} of one 1-based page. */
    static Map<String, Object> page(JsonArray all, int page, int limit) {
        int size = Math.max(1, limit);
        JsonArray data = new JsonArray();
        for (int i = (Math.max(1, page) - 1) * size; i < Math.min(all.size(), Math.max(1, page) * size); i++) {
            data.add(all.get(i));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalCount", all.size());
        d.put("totalPage", (all.size() + size - 1) / size);
        d.put("data", data);
        return d;
    }
}
