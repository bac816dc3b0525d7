/*
 * Carries the two values for an order payment, the order number and its total amount held as a
 * double, with plain getters and setters and no validation.
 */
package com.fenvolia.wrapper.bean;

import java.io.Serializable;

public class OrderPayModelBean implements Serializable {
    private String orderNo;
    private double totalAmt;


    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public double getTotalAmt() {
        return totalAmt;
    }

    public void setTotalAmt(double totalAmt) {
        this.totalAmt = totalAmt;
    }
}
