/*
 * Gson model of the bare tag list, nested as data.data; each entry holds only an id, a name and an
 * image, with no routes.
 */
package com.rv.tourism.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Tour tags (hot topics).
 */
public class BeanPopularBrigadeAll extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * The id is kept as a String.
             */
            private String id;
            private String name;
            private String img;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getImg() {
                return img;
            }
        }
    }
}
