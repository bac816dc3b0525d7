/*
 * Parsed confirm-order answer; its nested data carries the order number as a string and may be
 * null.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * A confirmed order: its number.
 */
public class ConfirmOrderBean extends BaseBean {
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
