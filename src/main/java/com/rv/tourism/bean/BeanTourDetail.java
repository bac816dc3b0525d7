/*
 * Gson model of a tour summary: one DataBean holding the name, content, cover image and price, all
 * as Strings.
 */
package com.rv.tourism.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Summary of a tour (for sharing): name, text, cover and price.
 */
public class BeanTourDetail extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String content;
        private String cover;
        private String price;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public String getPrice() {
            return price;
        }
    }
}
