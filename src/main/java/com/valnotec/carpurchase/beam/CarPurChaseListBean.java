/*
 * Holds the reply to the vehicle-model page request. The list activity reads data.totalPage for
 * paging and data.data for the rows, and passes each row's fields to the detail screen.
 */
package com.valnotec.carpurchase.beam;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * 购车车型分页：/vehicle/vehicleModel/app/unauth/findVehicleModelPage
 */
public class CarPurChaseListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Number of pages on the server; the list activity stops loading more once its page number
         * reaches this.
         */
        private int totalPage;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * score 以十分之一分计（45 即 4.5 分）。
         */
        public static class DataBean {
            private String id;
            private String coverPic;
            private String icon;
            private String name;
            private String keyword;
            private int score;
            /**
             * Passed to the detail screen as a double extra.
             */
            private double buyPrice;

            public String getId() {
                return id;
            }

            public String getCoverPic() {
                return coverPic;
            }

            public String getIcon() {
                return icon;
            }

            public String getName() {
                return name;
            }

            public String getKeyword() {
                return keyword;
            }

            public int getScore() {
                return score;
            }

            public double getBuyPrice() {
                return buyPrice;
            }
        }
    }
}
