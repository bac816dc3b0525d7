package com.rv.home.rv.module.ui.main.home.order.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * A cancel reason row; also the reply type of the cancel request.
 */
public class CancelTheTripBean extends BaseBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
