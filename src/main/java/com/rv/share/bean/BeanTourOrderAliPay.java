package com.rv.share.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Alipay answer of the pay request: data is the signed order string for PayTask.payV2.
 */
public class BeanTourOrderAliPay extends BaseBean {
    private boolean rel;
    private String data;

    public boolean isRel() {
        return rel;
    }

    public String getData() {
        return data;
    }
}
