package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * A created rental order: its number, which the payment request sends.
 */
public class OrderCreateResultBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String no;

        public String getNo() {
            return no;
        }
    }
}
