/*
 * Holds the order number and the two int codes of a pay request, set by the constructor and
 * changeable through the setters.
 */
package com.fenvolia.wrapper.bean;

/**
 * Body of the pay request: order number, payWay 1 WeChat / 2 Alipay, type 1.
 */
public class payBody {
    private String orderNo;
    private int payWay;
    private int type;

    /**
     * Stores the arguments as given, with no checks; payWay and type are adjacent ints, so swapped
     * arguments still compile.
     */
    public payBody(String orderNo, int payWay, int type) {
        this.orderNo = orderNo;
        this.payWay = payWay;
        this.type = type;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public int getPayWay() {
        return payWay;
    }

    public void setPayWay(int payWay) {
        this.payWay = payWay;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
