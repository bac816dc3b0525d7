/*
 * Reports whether a payment password exists; it is a primitive boolean, so an absent value reads
 * false.
 */
package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * 是否设置过支付密码：data true 已设置
 */
public class WalletCheckPwdBean extends BaseBean {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
