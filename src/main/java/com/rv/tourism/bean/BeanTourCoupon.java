package com.rv.tourism.bean;

import com.fenvolia.wrapper.base.BaseBean;
import com.google.gson.JsonObject;

/**
 * Answer of the coupon type list, kept as JSON: "array" (the coupon groups, handed as is to the
 * coupon picker) and "coupon" (the best coupon, preselected).
 */
public class BeanTourCoupon extends BaseBean {
    private JsonObject data;

    public JsonObject getData() {
        return data;
    }

    /**
     * A chosen coupon as the picker returns it.
     */
    public static class Ticket {
        private String tickerNo;
        private double usedAmount;

        public String getTickerNo() {
            return tickerNo;
        }

        public double getUsedAmount() {
            return usedAmount;
        }
    }
}
