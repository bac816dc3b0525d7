/*
 * Parsed list of hot goods of one type. Each entry pairs display text, namely two names, labels,
 * sale text, a count and a price, with its coordinates and a distance.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Hot goods of one type (camps, tours...) near a position.
 */
public class HomeHotGoodListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * Longitude and latitude come as strings, unlike distance; parse them before building a
         * map point.
         */
        private String longitude;
        private String latitude;
        private String icon;
        private String name;
        /**
         * A second name next to name, kept under the name it has in the JSON.
         */
        private String name1;
        /**
         * One string; any split into separate labels is left to the reader.
         */
        private String labels;
        /**
         * Primitive double, so an absent distance reads 0.0 and looks the same as a real zero.
         */
        private double distance;
        private String saleDes;
        /**
         * Kept as a string, like price; parse it before arithmetic.
         */
        private String num;
        private String price;

        public String getId() {
            return id;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getName1() {
            return name1;
        }

        public String getLabels() {
            return labels;
        }

        public double getDistance() {
            return distance;
        }

        public String getSaleDes() {
            return saleDes;
        }

        public String getNum() {
            return num;
        }

        public String getPrice() {
            return price;
        }
    }
}
