/*
 * Returns the outcome of a withdrawal request as the single string data.
 */
package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * 提现申请结果：data 为提现记录 id
 */
public class WithdrawBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
