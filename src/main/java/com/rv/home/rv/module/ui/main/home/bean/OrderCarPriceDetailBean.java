/*
 * An order's price detail as nested groups. Each group has a key title and rows of key, value and
 * detail text. A row with dayPrice set also carries a list of OrderCarPriceBean day prices, which
 * OrderDayCarPriceDetailAdapter shows.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import java.util.List;

/**
 * One group of an order's price detail (title and rows); a row may carry its day prices.
 */
public class OrderCarPriceDetailBean {
    private String key;
    private List<ChildrenBean> children;

    public String getKey() {
        return key;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public static class ChildrenBean {
        private String key;
        private String val;
        private String detail;
        /**
         * Tells whether getDataBean holds day prices; read that list only when this is true,
         * because it may be null otherwise.
         */
        private boolean dayPrice;
        /**
         * Day prices for this row, each a date and a double price.
         */
        private List<OrderCarPriceBean> dataBean;

        public String getKey() {
            return key;
        }

        public String getVal() {
            return val;
        }

        public String getDetail() {
            return detail;
        }

        public boolean isDayPrice() {
            return dayPrice;
        }

        public List<OrderCarPriceBean> getDataBean() {
            return dataBean;
        }
    }
}
