/*
 * Holds one campsite's details parsed from a server reply: the fields the screen needs to dial,
 * place a map pin and build a share poster.
 */
package com.rv.camp.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * A campsite's details, for dialling, the map and sharing.
 */
public class CampDetailsBean extends BaseBean {
    /**
     * Null when the reply carries no data object, so callers check it before reading fields.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String logo;
        private String phone;
        private String address;
        private String posterBackground;
        /**
         * Coordinates default to 0 when absent, and 0,0 is a real position, not a missing-value
         * marker.
         */
        private double latitude;
        private double longitude;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getPosterBackground() {
            return posterBackground;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
