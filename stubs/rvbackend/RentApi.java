// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Renting a vehicle: the price of a rental (vehicle's day price × days, damage waiver and driver
 * per day, the vehicle's deposit) and the rental order (ConfirmOrderActivity.orderCreate:
 * OrderCreateBean as JSON) stored in {@link Orders}, unpaid.
 */
final class RentApi {

    private RentApi() {
    }

    static void register(Router r, State s) {
        // ApiConfig.HTTP_URL_PAY_ORDER_CREATE / HTTP_URL_CONFIRM_ORDER, and HTTP_URL_PAY_ORDER_APPLY (applyId).
        r.post("/api/order/orderRentVehicle/add", req -> Reply.ok(no(createRental(s, req, false))));
        r.post("/api/order/shuntApply/applyOrder", req -> Reply.ok(no(createRental(s, req, true))));
        // ApiConfig.HTTP_URL_GET_ORDER_PRICE (the checkout page's price).
        r.any("/api/order/orderRentVehicle/calculate-price", req -> Reply.ok(price(s, req)));
        // Driver's licences: HTTP_URL_DRIVING_LIST {page}, HTTP_URL_EDIT_DRIVING (JSON), HTTP_URL_DELETE_DRIVING {id}.
        r.post("/vehicle/user/license/all", req -> Reply.ok(licences(s, req)));
        r.post("/vehicle/user/license/update", req -> saveLicence(s, req));
        r.get("/vehicle/user/license/del", req -> deleteLicence(s, req));
    }

    static JsonObject licences(State s, Req req) {
        User u = s.requireUser(req);
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (HomeState.Licence l : s.home.licences.values()) {
            if (l.userId == u.id) {
                mine.add(Reply.GSON.toJsonTree(l).getAsJsonObject());
            }
        }
        return HomeApi.page(mine, req);
    }

    /** The user's licence with the id, or NOT_FOUND. */
    static HomeState.Licence licence(State s, User u, String id) {
        HomeState.Licence l;
        try {
            l = s.home.licences.get(Integer.valueOf(id.trim()));
        } catch (NumberFormatException e) {
            l = null;
        }
        if (l == null || l.userId != u.id) {
            throw new ApiException(Status.NOT_FOUND, "驾驶证不存在");
        }
        return l;
    }

    /** A new licence (no id) or an edit of the user's own; the form's checks are made again here. */
    static Reply saveLicence(State s, Req req) {
        User u = s.requireUser(req);
        String name = req.require("name", "请输入姓名");
        String phone = req.require("phone", "请输入手机号");
        String idCard = req.require("idCard", "请输入身份证号");
        String img = req.require("img", "请上传驾驶证正面照片");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException(Status.BAD_PARAM, "请输入正确手机号");
        }
        if (!idCard.matches("\\d{17}[0-9Xx]")) {
            throw new ApiException(Status.BAD_PARAM, "请输入正确身份证号");
        }
        String id = req.text("id");
        HomeState.Licence l = id == null ? s.home.newLicence(u.id) : licence(s, u, id);
        l.name = name;
        l.phone = phone;
        l.idCard = idCard;
        l.img = img;
        l.fimg = req.text("fimg");
        return Reply.ok(l);
    }

    static Reply deleteLicence(State s, Req req) {
        User u = s.requireUser(req);
        s.home.licences.remove(licence(s, u, req.require("id", "缺少驾驶证ID")).id);
        return Reply.ok();
    }

    static Map<String, Object> no(Orders.Order o) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("no", o.no);
        d.put("realAmount", o.realAmount);
        return d;
    }

    /** A seed entry by id ("vehicles", "stores" ...), or null. */
    static JsonObject seedById(State s, String list, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : s.seedList(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id.trim())) {
                return o;
            }
        }
        return null;
    }

    static JsonObject requireSeed(State s, String list, String id, String message) {
        JsonObject o = seedById(s, list, id);
        if (o == null) {
            throw new ApiException(Status.NOT_FOUND, message);
        }
        return o;
    }

    static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    /** A time in ms; BAD_PARAM with the message when absent, or when it is no number. */
    static long time(Req req, String name, String message) {
        try {
            return (long) Double.parseDouble(req.require(name, message));
        } catch (NumberFormatException e) {
            throw new ApiException(Status.BAD_PARAM, "参数格式错误: " + name);
        }
    }

    /**
     * The price breakdown of a rental: days from the start and end times (a started day counts),
     * rent, damage waiver (damageSafe 1), driver (driverType 2), deposit and the total.
     */
    static JsonObject price(State s, Req req) {
        JsonObject vehicle = requireSeed(s, "vehicles", req.require("vehicleId", "请选择车辆"), "车辆不存在");
        long start = time(req, "startTime", "请选择取车时间");
        long end = time(req, "endTime", "请选择还车时间");
        if (end <= start) {
            throw new ApiException(Status.BAD_PARAM, "还车时间须晚于取车时间");
        }
        int days = (int) ((end - start + State.DAY - 1) / State.DAY);
        JsonObject rental = s.seedObject("rental");
        double dayPrice = num(vehicle, "price");
        double damage = req.intParam("damageSafe", 0) == 1 ? num(s.seedObject("orderParam"), "insurePrice") : 0;
        double driver = req.intParam("driverType", 1) == 2 ? num(rental, "driverPrice") : 0;
        JsonObject p = new JsonObject();
        p.addProperty("dayNum", days);
        p.addProperty("dayPrice", dayPrice);
        p.addProperty("vehicleAmount", dayPrice * days);
        p.addProperty("damageSafePrice", damage);
        p.addProperty("damageSafeAmount", damage * days);
        p.addProperty("driverPrice", driver);
        p.addProperty("driverAmount", driver * days);
        p.addProperty("deposit", num(vehicle, "deposit"));
        p.addProperty("orderAmount", (dayPrice + damage + driver) * days + num(vehicle, "deposit"));
        return p;
    }

    /**
     * The user's coupons named by the ticket numbers: each must be usable, for rentals (channel 0
     * or 1), with the order amount reaching its threshold.
     */
    static java.util.List<WalletState.Coupon> coupons(State s, User u, String tickets, double amount) {
        java.util.List<WalletState.Coupon> out = new java.util.ArrayList<>();
        for (String no : tickets == null ? new String[0] : tickets.split(",")) {
            WalletState.Coupon c = null;
            for (WalletState.Coupon mine : s.wallet.couponsOf(u.id)) {
                c = mine.tickerNo.equals(no.trim()) ? mine : c;
            }
            JsonObject offer = c == null ? null : CouponApi.offer(s, c.couponId);
            String channel = offer == null ? null : CouponApi.text(offer, "channel");
            String with = offer == null ? null : CouponApi.text(offer, "withAmount");
            if (offer == null || CouponApi.state(s, c) != 0 || out.contains(c) || !"0".equals(channel) && !"1".equals(channel)
                    || with != null && amount < Double.parseDouble(with)) {
                throw new ApiException(Status.BAD_PARAM, "优惠券不可用");
            }
            out.add(c);
        }
        return out;
    }

    /**
     * A rental order for the logged-in user: the vehicle, the pick-up and return stores and the
     * driver's licence must exist (the licence must be the user's), the price is computed here,
     * less the coupons (tickerNos), which the order then uses up.
     */
    static Orders.Order createRental(State s, Req req, boolean apply) {
        User u = s.requireUser(req);
        String applyId = req.text("applyId");
        if (apply && applyId == null) {
            throw new ApiException(Status.BAD_PARAM, "缺少申请单号");
        }
        JsonObject price = price(s, req);
        JsonObject vehicle = seedById(s, "vehicles", req.text("vehicleId"));
        JsonObject start = requireSeed(s, "stores", req.require("startCompanyId", "请选择取车门店"), "取车门店不存在");
        String endId = req.text("endCompanyId");
        JsonObject end = endId == null || "0".equals(endId) ? start : requireSeed(s, "stores", endId, "还车门店不存在");
        int driverType = req.intParam("driverType", 1);
        String driverIds = req.text("myDriverIds");
        if (driverType != 2 && driverIds == null) {
            throw new ApiException(Status.BAD_PARAM, "请选择驾驶人");
        }
        if (driverIds != null) {
            for (String id : driverIds.split(",")) {
                licence(s, u, id);
            }
        }
        java.util.List<WalletState.Coupon> coupons = coupons(s, u, req.text("tickerNos"), price.get("orderAmount").getAsDouble());
        Orders.Order o = s.orders.create(u, Orders.RENTAL, vehicle.get("name").getAsString());
        o.orderAmount = price.get("orderAmount").getAsDouble();
        o.realAmount = o.orderAmount;
        for (WalletState.Coupon c : coupons) {
            o.realAmount = Math.max(0, o.realAmount - CouponApi.offer(s, c.couponId).get("usedAmount").getAsDouble());
            c.usedAt = s.now();
            c.orderNo = o.no;
        }
        o.coverPic = vehicle.get("coverPic").getAsString();
        o.picture = o.coverPic;
        o.icon = vehicle.get("icon").getAsString();
        long startTime = time(req, "startTime", null);
        long endTime = time(req, "endTime", null);
        JsonObject d = o.detail;
        d.addProperty("id", vehicle.get("id").getAsInt());
        d.addProperty("vehicleId", vehicle.get("id").getAsString());
        d.addProperty("startCompanyId", start.get("id").getAsInt());
        d.addProperty("endCompanyId", end.get("id").getAsInt());
        d.addProperty("startCityName", start.get("cityName").getAsString());
        d.addProperty("startAddr", start.get("addrDetail").getAsString());
        d.addProperty("endAddr", end.get("addrDetail").getAsString());
        d.addProperty("startTime", startTime);
        d.addProperty("endTime", endTime);
        // the order list reads these names (OrderListBean.OrderRentVehicleDetailBean)
        d.addProperty("start_city_name", start.get("cityName").getAsString());
        d.addProperty("start_addr", start.get("addrDetail").getAsString());
        d.addProperty("end_addr", end.get("addrDetail").getAsString());
        d.addProperty("start_time", startTime);
        d.addProperty("end_time", endTime);
        d.addProperty("delayAddEndTime", 0);
        d.addProperty("dayNum", price.get("dayNum").getAsInt());
        d.addProperty("driverType", driverType);
        d.addProperty("myDriverIds", driverIds);
        d.addProperty("damageSafe", req.intParam("damageSafe", 0));
        d.addProperty("tickerNos", req.text("tickerNos"));
        d.addProperty("applyId", applyId);
        d.addProperty("deposit", price.get("deposit").getAsDouble());
        d.addProperty("costDetail", price.toString());
        return o;
    }
}
