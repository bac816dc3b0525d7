// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The order store, one for every order type (held by {@link State#orders}). Each part that sells
 * something creates its orders here, and the order screens, payment and invoices read them back:
 * <ul>
 * <li>{@link #create}(user, type, name): a new unpaid order with a fresh no; the caller then sets
 * the amounts, pictures and the per-type {@link Order#detail};</li>
 * <li>{@link #find}(no): the order, or null;</li>
 * <li>{@link #byUser}(userId): the user's orders, newest first.</li>
 * <li>Both cancel an order left unpaid past its pay window first.</li>
 * </ul>
 * {@link Order#json()} is the order as the order beans read it (OrderListBean / OrderDetailBean):
 * the common fields plus the detail under the type's key (orderRentVehicleDetail, orderTourDetail,
 * orderMemberDetail, orderActiveDetail). Status and type codes are the app's own.
 */
public final class Orders {
    public static final int RENTAL = 1;
    public static final int TOUR = 2;
    public static final int MEMBERSHIP = 3;
    public static final int PRE_SALE_CARD = 4;

    public static final int DELETED = 0;
    public static final int CANCELLED = 2;
    public static final int UNPAID = 3;
    public static final int TO_TRAVEL = 4;
    public static final int TRAVELLING = 5;
    public static final int COMPLETED = 6;
    public static final int DAMAGE_CHECK = -1;

    /** One order. What the screens read is in {@link #json()}. */
    public static final class Order {
        public final int id;
        public final String no;
        public final int type;
        public final int userId;
        /** Creation time, ms. */
        public final long crtTime;
        public int status = UNPAID;
        /** Total before discounts, and what the user pays. */
        public double orderAmount;
        public double realAmount;
        public String name;
        public String coverPic;
        public String icon;
        public String picture;
        public String qrcodeStr;
        /** The per-type part, answered under {@link #detailKey()}; the creating part fills it. */
        public final JsonObject detail = new JsonObject();

        Order(int id, String no, int type, int userId, long crtTime) {
            this.id = id;
            this.no = no;
            this.type = type;
            this.userId = userId;
            this.crtTime = crtTime;
        }

        public String detailKey() {
            switch (type) {
                case RENTAL:
                    return "orderRentVehicleDetail";
                case TOUR:
                    return "orderTourDetail";
                case MEMBERSHIP:
                    return "orderMemberDetail";
                default:
                    return "orderActiveDetail";
            }
        }

        public JsonObject json() {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("no", no);
            o.addProperty("type", type);
            o.addProperty("status", status);
            o.addProperty("userId", userId);
            o.addProperty("orderAmount", orderAmount);
            o.addProperty("realAmount", realAmount);
            o.addProperty("crtTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(crtTime)));
            o.addProperty("name", name);
            o.addProperty("coverPic", coverPic);
            o.addProperty("icon", icon);
            o.addProperty("picture", picture);
            o.addProperty("qrcodeStr", qrcodeStr);
            o.add(detailKey(), detail.deepCopy());
            return o;
        }
    }

    private final State state;
    private final Map<String, Order> byNo = new LinkedHashMap<>();

    Orders(State state) {
        this.state = state;
    }

    /** A new unpaid order of the type for the user; its no is the date and time plus random digits. */
    public Order create(User user, int type, String name) {
        long now = state.now();
        String no;
        do {
            no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(now)) + type + state.randomDigits(5);
        } while (byNo.containsKey(no));
        Order o = new Order(byNo.size() + 1, no, type, user.id, now);
        o.name = name;
        byNo.put(no, o);
        return o;
    }

    public Order find(String no) {
        Order o = no == null ? null : byNo.get(no);
        if (o != null) {
            expire(o);
        }
        return o;
    }

    public List<Order> byUser(int userId) {
        List<Order> out = new ArrayList<>();
        for (Order o : byNo.values()) {
            if (o.userId == userId) {
                expire(o);
                out.add(0, o);
            }
        }
        return out;
    }

    /**
     * An order left unpaid past its type's pay window (ms; the seed's orderParam actRent, actTour,
     * actMember, which the app counts down) is cancelled.
     */
    private void expire(Order o) {
        String window = o.type == RENTAL ? "actRent" : o.type == TOUR ? "actTour" : "actMember";
        JsonObject param = state.seedObject("orderParam");
        if (o.status == UNPAID && param.has(window) && state.now() - o.crtTime >= param.get(window).getAsLong()) {
            o.status = CANCELLED;
        }
    }
}
