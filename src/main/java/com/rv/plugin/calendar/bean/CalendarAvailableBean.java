/*
 * Response model that lists one entry per day, each with its date text and a rent flag.
 */
package com.rv.plugin.calendar.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Per-day availability of a vehicle: dateStr "yyyy-MM-dd", allowRent 1 rentable, 0 not.
 */
public class CalendarAvailableBean extends BaseBean {
    /**
     * Has no initializer, so it stays null until populated.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String dateStr;
        private int allowRent;

        public String getDateStr() {
            return dateStr;
        }

        public int getAllowRent() {
            return allowRent;
        }
    }
}
