/*
 * Parsed price calendar: data is a list of days, each with its date string and the regular and
 * member prices as strings, which CarRentalCheckPriceAdapter shows.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Day prices of a vehicle model between two dates.
 */
public class CarRentalPriceBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * yyyy-MM-dd
         */
        private String date;
        private String price;
        /**
         * May be null or empty; the adapter then falls back to price.
         */
        private String memberPrice;

        public String getDate() {
            return date;
        }

        public String getPrice() {
            return price;
        }

        public String getMemberPrice() {
            return memberPrice;
        }
    }
}
