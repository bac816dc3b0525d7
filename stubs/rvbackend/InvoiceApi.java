// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Invoices (com.valnotec.invoice InvoiceApi): the user's orders of the order store by type,
 * status and whether an invoice was asked for them; the request the invoice page (H5) sends for
 * some finished orders of one type, with its title and tax number; the user's invoices.
 */
final class InvoiceApi {

    private InvoiceApi() {
    }

    static void register(Router r, State s) {
        r.get("/api/order/baseOrder/getInvoiceOrderList", req -> orders(s, req));
        r.post("/api/order/order/invoice/add", req -> add(s, req));
        r.get("/api/order/order/invoice/getAll", req -> invoices(s, req));
    }

    static boolean invoiced(State s, Orders.Order o) {
        for (WalletState.Invoice i : s.wallet.invoices) {
            if (i.userId == o.userId && i.status != 3 && i.orderIds.contains(String.valueOf(o.id))) {
                return true;
            }
        }
        return false;
    }

    /** {totalPage, totalCount, data} of page / limit (limit 10 when not sent). */
    static Map<String, Object> page(Req req, List<?> rows) {
        int page = Math.max(1, req.intParam("page", 1));
        int limit = Math.max(1, req.intParam("limit", 10));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("totalPage", (rows.size() + limit - 1) / limit);
        d.put("totalCount", rows.size());
        d.put("data", rows.subList(Math.min(rows.size(), (page - 1) * limit), Math.min(rows.size(), page * limit)));
        return d;
    }

    /**
     * OrderInvoicingCarBean: the user's orders of the type, with a status among multiStatus
     * ("6,..."), invoiceStatus 0 not yet asked for / 1 asked for, and only orderIds when sent.
     */
    static Reply orders(State s, Req req) {
        User u = s.requireUser(req);
        int type = req.intParam("type", Orders.RENTAL);
        List<String> statuses = Arrays.asList(req.require("multiStatus", "缺少订单状态").split(","));
        String invoiceStatus = req.text("invoiceStatus");
        String ids = req.text("orderIds");
        List<JsonObject> rows = new ArrayList<>();
        for (Orders.Order o : s.orders.byUser(u.id)) {
            if (o.type != type || !statuses.contains(String.valueOf(o.status))
                    || invoiceStatus != null && invoiced(s, o) != "1".equals(invoiceStatus)
                    || ids != null && !Arrays.asList(ids.split(",")).contains(String.valueOf(o.id))) {
                continue;
            }
            JsonObject row = o.json();
            row.addProperty("orderRealAmount", o.realAmount);
            rows.add(row);
        }
        return Reply.ok(page(req, rows));
    }

    /**
     * Asks an invoice for finished orders of one type not yet invoiced: ids, type, titleType (1
     * person, 2 company), titleName, taxNumber (a company's: 15, 18 or 20 letters and digits),
     * email; amount, when sent, must be the orders' total.
     */
    static Reply add(State s, Req req) {
        User u = s.requireUser(req);
        int type = req.intParam("type", 0);
        List<String> ids = Arrays.asList(req.require("ids", "请选择开票订单").split(","));
        BigDecimal total = BigDecimal.ZERO;
        for (String id : ids) {
            Orders.Order found = null;
            for (Orders.Order o : s.orders.byUser(u.id)) {
                found = String.valueOf(o.id).equals(id.trim()) ? o : found;
            }
            if (found == null || found.type != type) {
                throw new ApiException(Status.NOT_FOUND, "订单不存在");
            }
            if (found.status != Orders.COMPLETED) {
                throw new ApiException(Status.BAD_PARAM, "订单未完成，不能开票");
            }
            if (invoiced(s, found)) {
                throw new ApiException(Status.ALREADY_EXISTS, "订单已开过发票");
            }
            total = total.add(BigDecimal.valueOf(found.realAmount));
        }
        String amount = req.text("amount");
        if (amount != null && new BigDecimal(amount).compareTo(total) != 0) {
            throw new ApiException(Status.BAD_PARAM, "开票金额与订单金额不符");
        }
        int titleType = req.intParam("titleType", 1);
        String title = req.require("titleName", "请填写发票抬头");
        String tax = req.text("taxNumber");
        if (titleType == 2 && (tax == null || !tax.matches("[0-9A-Z]{15}|[0-9A-Z]{18}|[0-9A-Z]{20}"))) {
            throw new ApiException(Status.BAD_PARAM, "请填写正确的纳税人识别号");
        }
        WalletState.Invoice i = new WalletState.Invoice(s.wallet.nextId(), u.id, type, new ArrayList<>(ids), total,
                titleType, title, tax, req.text("email"), s.now());
        s.wallet.invoices.add(i);
        return Reply.ok(String.valueOf(i.id));
    }

    /** BillingHistoryBean: the user's invoices, newest first. */
    static Reply invoices(State s, Req req) {
        User u = s.requireUser(req);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (WalletState.Invoice i : s.wallet.invoices) {
            if (i.userId == u.id) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", String.valueOf(i.id));
                m.put("crtTime", i.crtTime);
                m.put("titleName", i.titleName);
                m.put("amount", WalletApi.money(i.amount));
                m.put("status", String.valueOf(i.status));
                m.put("type", String.valueOf(i.type));
                m.put("orderIds", String.join(",", i.orderIds));
                rows.add(0, m);
            }
        }
        return Reply.ok(page(req, rows));
    }
}
