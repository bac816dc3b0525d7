package com.rv.plugin.calendar.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Config answer (types=999): params of the first entry is the number of days that can be booked
 * ahead.
 */
public class PreRentDaysBean extends BaseBean {
    private boolean rel;
    private List<Data> data;

    public boolean isRel() {
        return rel;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        private String params;

        public String getParams() {
            return params;
        }
    }
}
