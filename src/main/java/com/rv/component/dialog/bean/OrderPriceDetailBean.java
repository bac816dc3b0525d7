/*
 * Serializable holders for a price breakdown: each group has a title and a list of rows, and each
 * row holds a name, a detail text and an amount as strings. No amounts are parsed or totalled
 * here. Both classes have an empty constructor and setters besides the all-fields constructor, so
 * they can be filled field by field or built in one call.
 */
package com.rv.component.dialog.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One group of an order's price breakdown: a title (key) and its rows (children), each with a
 * name (key), a detail text (e.g. "3天 x ¥500") and an amount (val).
 */
public class OrderPriceDetailBean implements Serializable {

    private String key;
    /**
     * Rows of this group in display order; it can be null when built with the empty constructor.
     */
    private List<ChildrenBean> children;

    public OrderPriceDetailBean() {
    }

    public OrderPriceDetailBean(String key, List<ChildrenBean> children) {
        this.key = key;
        this.children = children;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public static class ChildrenBean implements Serializable {
        private String key;
        private String detail;
        /**
         * The amount as text; it is stored and returned as given, with no number parsing.
         */
        private String val;

        public ChildrenBean() {
        }

        public ChildrenBean(String key, String detail, String val) {
            this.key = key;
            this.detail = detail;
            this.val = val;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getDetail() {
            return detail;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public String getVal() {
            return val;
        }

        public void setVal(String val) {
            this.val = val;
        }
    }
}
