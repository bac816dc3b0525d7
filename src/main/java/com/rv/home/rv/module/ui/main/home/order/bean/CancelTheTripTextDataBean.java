package com.rv.home.rv.module.ui.main.home.order.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Config texts by type ({data:[{value}]}); value holds the cancel policy as HTML.
 */
public class CancelTheTripTextDataBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
