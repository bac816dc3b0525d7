/*
 * Gson model of a tour search answer. The rows sit two levels down, in data.data, and each holds a
 * name, a cover image, a price and a unit.
 */
package com.rv.search.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * One page of tour search results.
 */
public class BeanTravelSearch extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Stays null when the answer has no row list, so callers must check before iterating.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String name;
            private String cover;
            /**
             * price and unit are kept as the Strings the server sends; nothing here parses them.
             */
            private String price;
            private String unit;

            public String getName() {
                return name;
            }

            public String getCover() {
                return cover;
            }

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }
        }
    }
}
