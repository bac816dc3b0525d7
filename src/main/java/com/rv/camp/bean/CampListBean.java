/*
 * Holds one page of a paged campsite list: an outer wrapper with totals over every page and the
 * campsites of the page itself.
 */
package com.rv.camp.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of campsites (shops).
 */
public class CampListBean extends BaseBean {
    /**
     * Null when the reply carries no data object.
     */
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Both totals cover all pages; the campsites of this page alone are in data.
         */
        private int totalCount;
        private int totalPage;
        /**
         * Null when the reply lacks the list.
         */
        private List<DataBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * A campsite; rides on map markers, hence Serializable. labels is comma-separated.
         */
        public static class DataBean implements Serializable {
            /**
             * A fixed value keeps serialized copies readable after compatible field changes,
             * instead of relying on a computed identifier that changes with the class.
             */
            private static final long serialVersionUID = 1L;

            private String id;
            private String logo;
            private String storeTypeName;
            private String name;
            /**
             * Kept as the delivered text; splitting on commas gives the tags, e.g. "wifi,water"
             * gives two.
             */
            private String labels;
            private String cityName;
            private String address;
            private String phone;
            /**
             * Degrees, 0 when absent; with the user's position they can go to
             * LocationUtils.getDistance, which returns metres.
             */
            private double latitude;
            private double longitude;

            public String getId() {
                return id;
            }

            public String getLogo() {
                return logo;
            }

            public String getStoreTypeName() {
                return storeTypeName;
            }

            public String getName() {
                return name;
            }

            public String getLabels() {
                return labels;
            }

            public String getCityName() {
                return cityName;
            }

            public String getAddress() {
                return address;
            }

            public String getPhone() {
                return phone;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }
        }
    }
}
