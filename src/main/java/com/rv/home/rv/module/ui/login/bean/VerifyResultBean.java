package com.rv.home.rv.module.ui.login.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Whether the tapped point passed the captcha.
 */
public class VerifyResultBean extends BaseBean {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
