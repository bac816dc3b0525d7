/*
 * Server answer holding a list of entries, each carrying one cover picture string; data stays null
 * when the answer has none.
 */
package com.rv.tourism.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Banner pictures of a tour tag.
 */
public class BeanTourismBanner extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String cover;

        public String getCover() {
            return cover;
        }
    }
}
