/*
 * Models a paged store reply. DataBeanX carries the totals, the page size and the rows. Unlike the
 * shop list bean, each DataBean row is mutable: it has a public no-argument constructor and
 * setters for every field. Code can therefore build or adjust a store row itself. StoreDetailBean
 * reuses this same row type to hold a single store.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of stores (branch companies), nearest first when a position is sent.
 */
public class StoreListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int totalCount;
        private int totalPage;
        /**
         * pageSize, totalCount and totalPage are each read as reported; nothing here derives
         * totalPage from the other two.
         */
        private int pageSize;
        private List<DataBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public int getPageSize() {
            return pageSize;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * Serializable, so a whole row can be passed as an extra. Any new field must also be
         * serializable.
         */
        public static class DataBean implements Serializable {
            private int id;
            private String name;
            private String companyPic;
            /**
             * giveNum and browseNum are int counters that start at 0 when unset. Their setters
             * allow updating them in place.
             */
            private int giveNum;
            private int browseNum;
            private String cityName;
            /**
             * Kilometres from the position sent with the request.
             */
            private double distance;

            /**
             * The explicit no-argument constructor keeps a default constructor available for code
             * that creates rows by hand.
             */
            public DataBean() {
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCompanyPic() {
                return companyPic;
            }

            public void setCompanyPic(String companyPic) {
                this.companyPic = companyPic;
            }

            public int getGiveNum() {
                return giveNum;
            }

            public void setGiveNum(int giveNum) {
                this.giveNum = giveNum;
            }

            public int getBrowseNum() {
                return browseNum;
            }

            public void setBrowseNum(int browseNum) {
                this.browseNum = browseNum;
            }

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }

            public double getDistance() {
                return distance;
            }

            /**
             * Overwrites the stored kilometres as given; it does no conversion or range check.
             */
            public void setDistance(double distance) {
                this.distance = distance;
            }
        }
    }
}
