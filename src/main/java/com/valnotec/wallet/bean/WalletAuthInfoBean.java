/*
 * Holds a single string payload in data, which is null until a response fills it.
 */
package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * 支付宝授权参数：data 为交给 AuthTask.authV2 的授权串
 */
public class WalletAuthInfoBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
