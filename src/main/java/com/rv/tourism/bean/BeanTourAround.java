/*
 * Gson model of one page of tour routes. DataBeanX carries totalCount and totalPage for paging,
 * along with the row list. Each DataBean row holds the route's id, name, text, two images, price
 * and unit, city, length in days, sale text and stock.
 */
package com.rv.tourism.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * One page of tour routes.
 */
public class BeanTourAround extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Both counters stay 0 when the answer omits them.
         */
        private int totalCount;
        private int totalPage;
        /**
         * The rows sit in data.data, and the list is null if the answer omits it.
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

        public static class DataBean {
            private String id;
            private String name;
            private String content;
            private String cover;
            /**
             * cover and posterBackground are two separate images of the same route.
             */
            private String posterBackground;
            private String price;
            private String unit;
            private String cityName;
            /**
             * dayNum and stock are Strings, so any numeric check has to parse them first.
             */
            private String dayNum;
            private String saleDes;
            private String stock;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getContent() {
                return content;
            }

            public String getCover() {
                return cover;
            }

            public String getPosterBackground() {
                return posterBackground;
            }

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }

            public String getCityName() {
                return cityName;
            }

            public String getDayNum() {
                return dayNum;
            }

            public String getSaleDes() {
                return saleDes;
            }

            public String getStock() {
                return stock;
            }
        }
    }
}
