package com.rv.home.rv.module.ui.main.home.bean;

/**
 * What the page asks coupons for: coupon type, channel and the order amount.
 */
public class CouponModule {
    private String type;
    private String channel;
    private String amount;

    public String getType() {
        return type;
    }

    public String getChannel() {
        return channel;
    }

    public String getAmount() {
        return amount;
    }
}
