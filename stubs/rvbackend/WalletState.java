// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the wallet part stores (WalletApi, CouponApi, InvoiceApi, CarPurchaseApi): each user's
 * wallet (commission records, withdrawals, payment password, bound Alipay account, frozen flag),
 * the coupons users claimed, the invoices they asked for and the RV viewings they booked.
 */
public final class WalletState {
    public final Map<Integer, Wallet> wallets = new LinkedHashMap<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<Invoice> invoices = new ArrayList<>();
    public final List<Booking> bookings = new ArrayList<>();
    private int nextId = 1;

    public int nextId() {
        return nextId++;
    }

    public Wallet wallet(int userId) {
        Wallet w = wallets.get(userId);
        if (w == null) {
            w = new Wallet();
            wallets.put(userId, w);
        }
        return w;
    }

    /**
     * Records a commission for the user (a sale or refund by someone the user brought in);
     * booked ones count in the balance, the others are "not yet booked".
     */
    public Commission addCommission(int userId, String buyer, String price, String commission, boolean refund,
                                    boolean booked, long time) {
        Commission c = new Commission(nextId(), buyer, new BigDecimal(price), new BigDecimal(commission),
                refund ? 1 : 0, booked ? 1 : 0, time);
        wallet(userId).commissions.add(c);
        return c;
    }

    public List<Coupon> couponsOf(int userId) {
        List<Coupon> out = new ArrayList<>();
        for (Coupon c : coupons) {
            if (c.userId == userId) {
                out.add(c);
            }
        }
        return out;
    }

    /** One user's wallet. */
    public static final class Wallet {
        /** Set by the platform; a frozen wallet cannot withdraw. */
        public boolean frozen;
        private String payPasswordSalt;
        private String payPasswordHash;
        /** The bound Alipay account: its user id and nickname; null when none. */
        public String alipayId;
        public String alipayName;
        public final List<Commission> commissions = new ArrayList<>();
        public final List<Withdrawal> withdrawals = new ArrayList<>();

        public boolean hasPayPassword() {
            return payPasswordHash != null;
        }

        public void setPayPassword(String password, String salt) {
            payPasswordSalt = salt;
            payPasswordHash = User.hash(salt, password);
        }

        public boolean payPasswordIs(String password) {
            return payPasswordHash != null && payPasswordHash.equals(User.hash(payPasswordSalt, password));
        }
    }

    /** status 0 a sale, 1 a refund; waiting 1 booked (counts in the balance), 0 not yet. */
    public static final class Commission {
        public final int id;
        public final String username;
        public final BigDecimal price;
        public final BigDecimal commission;
        public final int status;
        public int waiting;
        public final long crtTime;

        Commission(int id, String username, BigDecimal price, BigDecimal commission, int status, int waiting,
                   long crtTime) {
            this.id = id;
            this.username = username;
            this.price = price;
            this.commission = commission;
            this.status = status;
            this.waiting = waiting;
            this.crtTime = crtTime;
        }
    }

    /** A withdrawal to a bound account: cathType 1 Alipay, 0 WeChat. */
    public static final class Withdrawal {
        public final int id;
        public final BigDecimal amount;
        public final int cathType;
        public final String accountNumber;
        public final String accountName;
        public final long crtTime;

        Withdrawal(int id, BigDecimal amount, int cathType, String accountNumber, String accountName, long crtTime) {
            this.id = id;
            this.amount = amount;
            this.cathType = cathType;
            this.accountNumber = accountNumber;
            this.accountName = accountName;
            this.crtTime = crtTime;
        }
    }

    /** A coupon a user holds, made from the seed's coupon of id couponId. */
    public static final class Coupon {
        public final String tickerNo;
        public final int couponId;
        public final int userId;
        public final long claimedAt;
        public final long expireAt;
        /** When an order used it (0: not used) and which order. */
        public long usedAt;
        public String orderNo;

        public Coupon(String tickerNo, int couponId, int userId, long claimedAt, long expireAt) {
            this.tickerNo = tickerNo;
            this.couponId = couponId;
            this.userId = userId;
            this.claimedAt = claimedAt;
            this.expireAt = expireAt;
        }
    }

    /** An invoice asked for some of the user's finished orders of one type. */
    public static final class Invoice {
        public final int id;
        public final int userId;
        public final int type;
        public final List<String> orderIds;
        public final BigDecimal amount;
        public final int titleType;
        public final String titleName;
        public final String taxNumber;
        public final String email;
        /** 1 applied, 2 issued, 3 refused. */
        public int status = 1;
        public final long crtTime;

        Invoice(int id, int userId, int type, List<String> orderIds, BigDecimal amount, int titleType,
                String titleName, String taxNumber, String email, long crtTime) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.orderIds = orderIds;
            this.amount = amount;
            this.titleType = titleType;
            this.titleName = titleName;
            this.taxNumber = taxNumber;
            this.email = email;
            this.crtTime = crtTime;
        }
    }

    /** A booked viewing of an RV for sale. */
    public static final class Booking {
        public final int id;
        public final int userId;
        public final String modelId;
        public final int companyId;
        public final String contactName;
        public final String contactPhone;
        public final long bookTime;
        public final String remark;
        public final long crtTime;

        Booking(int id, int userId, String modelId, int companyId, String contactName, String contactPhone,
                long bookTime, String remark, long crtTime) {
            this.id = id;
            this.userId = userId;
            this.modelId = modelId;
            this.companyId = companyId;
            this.contactName = contactName;
            this.contactPhone = contactPhone;
            this.bookTime = bookTime;
            this.remark = remark;
            this.crtTime = crtTime;
        }
    }
}
