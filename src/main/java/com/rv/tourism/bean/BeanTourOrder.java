package com.rv.tourism.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of creating a tour order: the new order's number.
 */
public class BeanTourOrder extends BaseBean {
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
