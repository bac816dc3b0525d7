/*
 * Parsed page of goods: DataBeanX carries the paging counts with the entries. Each entry is
 * Serializable, so it can be put into an Intent or Bundle. Entries pair a price string with a
 * price type that says per day or per hour.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of goods (vehicles, camps, yachts...) offered by the stores.
 */
public class GoodsListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Entries across all pages, not this page's list size.
         */
        private int totalCount;
        private int totalPage;
        /**
         * Page size as reported with the answer, 0 when absent.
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

        public static class DataBean implements Serializable {
            private String id;
            /**
             * Numeric company id, separate from the string goods id.
             */
            private int manageCompanyId;
            private String name;
            /**
             * A string; read it with getPriceType to label it per day or per hour.
             */
            private String price;
            private int priceType;
            /**
             * Cover image reference kept as the string received.
             */
            private String cover;

            public String getId() {
                return id;
            }

            public int getManageCompanyId() {
                return manageCompanyId;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            /**
             * 1 per day, 2 per hour.
             */
            public int getPriceType() {
                return priceType;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
