package com.rv.home.rv.module.ui.login.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Whether a phone can be bound to a WeChat/QQ identity: type 0 already bound, 1 bind at once,
 * 2 a new account that needs a password.
 */
public class CheckLoginBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;

        public int getType() {
            return type;
        }
    }
}
