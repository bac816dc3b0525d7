package com.fenvolia.wrapper.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of the pay request for Alipay: the signed order string for PayTask.
 */
public class OrderAliPayBean extends BaseBean {
    private boolean rel;
    private String data;

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
