/*
 * Carries the ids of the chosen orders, their amount and one type code as a mutable object, so a
 * caller fills it through the setters before it is serialised.
 */
package com.valnotec.invoice.bean;

/**
 * 交给开票 H5 页面的所选订单（fastjson 按 getter 输出 ids、amount、type）。
 */
public class Invoiceing {
    private String ids;
    private double amount;
    private int type;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
