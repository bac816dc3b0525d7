/*
 * Gson model of a tag list. Each DataBean is a tag with an image, a name and a description, plus a
 * list of PathBean routes, each with its own name, price and description.
 */
package com.rv.tourism.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Tour tags with their first routes.
 */
public class BeanPopularBrigade extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String img;
        private String name;
        private String describe;
        /**
         * Stays null when a tag carries no routes.
         */
        private List<PathBean> list;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }

        public String getDescribe() {
            return describe;
        }

        public List<PathBean> getList() {
            return list;
        }

        public static class PathBean {
            private String name;
            /**
             * The route price is a String, exactly as sent.
             */
            private String price;
            private String describe;

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getDescribe() {
                return describe;
            }
        }
    }
}
