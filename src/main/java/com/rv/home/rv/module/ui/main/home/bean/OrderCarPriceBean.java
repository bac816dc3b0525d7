package com.rv.home.rv.module.ui.main.home.bean;

/**
 * The price of one rental day.
 */
public class OrderCarPriceBean {
    private String date;
    private double price;

    public String getDate() {
        return date;
    }

    public double getPrice() {
        return price;
    }
}
