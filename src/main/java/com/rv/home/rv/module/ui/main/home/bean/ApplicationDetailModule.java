package com.rv.home.rv.module.ui.main.home.bean;

/**
 * The order the page asks to show.
 */
public class ApplicationDetailModule {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }
}
