package com.rv.tourism.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Favourite state of a tour: status "1" collected, id the favourite's id.
 */
public class BeanTourismCollection extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String status;

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }
    }
}
