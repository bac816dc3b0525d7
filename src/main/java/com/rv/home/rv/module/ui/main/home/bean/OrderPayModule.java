package com.rv.home.rv.module.ui.main.home.bean;

/**
 * The order the page asks to pay: number and total.
 */
public class OrderPayModule {
    private String orderNo;
    private String totalAmt;

    public String getOrderNo() {
        return orderNo;
    }

    public String getTotalAmt() {
        return totalAmt;
    }
}
