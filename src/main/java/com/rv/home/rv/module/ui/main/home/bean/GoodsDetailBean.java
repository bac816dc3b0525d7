/*
 * Parsed goods detail that exposes only the goods id as a string and the managing company's
 * numeric id, which reads 0 when absent.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * The goods detail; only the ids are read.
 */
public class GoodsDetailBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private int manageCompanyId;

        public String getId() {
            return id;
        }

        public int getManageCompanyId() {
            return manageCompanyId;
        }
    }
}
