// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * RV purchase (com.valnotec.carpurchase CarPurchaseApi): the RV models for sale from the seed's
 * "purchaseModels", and booking a viewing of one at a store of the seed's "stores".
 */
final class CarPurchaseApi {

    private CarPurchaseApi() {
    }

    static void register(Router r, State s) {
        r.get("/vehicle/vehicleModel/app/unauth/findVehicleModelPage", req -> models(s, req));
        r.post("/api/app/buyVehicleForm/form-add", req -> book(s, req));
    }

    /** CarPurChaseListBean: {totalPage, totalCount, data} for page / limit. */
    static Reply models(State s, Req req) {
        JsonArray all = s.seedList("purchaseModels");
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 10));
        JsonArray rows = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            rows.add(all.get(i));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalPage", (all.size() + limit - 1) / limit);
        d.put("totalCount", all.size());
        d.put("data", rows);
        return Reply.ok(d);
    }

    static boolean known(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** Books a viewing: a model and store that exist, a name, an 11-digit mobile, a time to come. */
    static Reply book(State s, Req req) {
        User u = s.requireUser(req);
        String model = req.require("modelId", "请选择车型");
        if (!known(s.seedList("purchaseModels"), model)) {
            throw new ApiException(Status.NOT_FOUND, "车型不存在");
        }
        String name = req.require("contactName", "姓名不能为空");
        String phone = req.require("contactPhone", "电话不能为空");
        if (!phone.matches("1\\d{10}")) {
            throw new ApiException(Status.BAD_PARAM, "手机号码不正确");
        }
        long time;
        try {
            time = Long.parseLong(req.require("bookTime", "预约时间不能为空"));
        } catch (NumberFormatException e) {
            throw new ApiException(Status.BAD_PARAM, "预约时间格式不正确");
        }
        if (time < s.now() - 5 * State.MINUTE) {
            throw new ApiException(Status.BAD_PARAM, "预约时间不能早于现在");
        }
        int company = req.intParam("companyId", 0);
        if (!known(s.seedList("stores"), String.valueOf(company))) {
            throw new ApiException(Status.NOT_FOUND, "分公司不存在");
        }
        s.wallet.bookings.add(new WalletState.Booking(s.wallet.nextId(), u.id, model, company, name, phone, time,
                req.text("remark"), s.now()));
        return Reply.ok();
    }
}
