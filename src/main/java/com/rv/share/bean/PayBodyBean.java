package com.rv.share.bean;

/**
 * Body of the order pay request: order number, payWay 1 WeChat / 2 Alipay, and type.
 */
public class PayBodyBean {
    private String orderNo;
    private int payWay;
    private int type;

    public PayBodyBean(String orderNo, int payWay, int type) {
        this.orderNo = orderNo;
        this.payWay = payWay;
        this.type = type;
    }
}
