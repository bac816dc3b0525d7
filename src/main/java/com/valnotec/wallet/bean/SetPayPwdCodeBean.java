/*
 * Carries the server's code check as a primitive boolean, so an absent value reads false.
 */
package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * 验证码校验结果：data true 验证码正确
 */
public class SetPayPwdCodeBean extends BaseBean {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
