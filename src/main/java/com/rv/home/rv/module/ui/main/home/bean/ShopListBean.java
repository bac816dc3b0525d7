/*
 * Models a paged store reply. The outer bean holds one DataBeanX, which carries the page counts
 * and the list of DataBean rows. Every class here is read-only: it has getters but no setters. Any
 * field left unset keeps its Java default, which is null for the list and strings and 0 for the
 * numbers.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of pick-up/return stores of a city.
 */
public class ShopListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int totalCount;
        private int totalPage;
        /**
         * Null when nothing fills it, so check it before iterating.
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
         * Serializable lets a whole row travel as a Serializable extra. Any field added later must
         * also be serializable, or writing the row fails.
         */
        public static class DataBean implements Serializable {
            private int id;
            private String name;
            /**
             * addrCity is an int, while the street-level address in addrDetail is text.
             */
            private int addrCity;
            private String addrDetail;
            /**
             * Coordinates are primitive doubles, so a store without a position reads as 0.0, 0.0
             * rather than null.
             */
            private double latitude;
            private double longitude;
            private String phone;
            private String leader;
            private String leaderContactInfo;
            private String companyPic;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getAddrCity() {
                return addrCity;
            }

            public String getAddrDetail() {
                return addrDetail;
            }

            public double getLatitude() {
                return latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public String getPhone() {
                return phone;
            }

            public String getLeader() {
                return leader;
            }

            public String getLeaderContactInfo() {
                return leaderContactInfo;
            }

            public String getCompanyPic() {
                return companyPic;
            }
        }
    }
}
