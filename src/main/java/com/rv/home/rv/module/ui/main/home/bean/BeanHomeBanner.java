package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Banners of one or more positions; a tap opens goods (jumpType "1") or a store ("2") by jumpId.
 */
public class BeanHomeBanner extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String cover;
        private String jumpType;
        private String jumpId;

        public String getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public String getJumpType() {
            return jumpType;
        }

        public String getJumpId() {
            return jumpId;
        }
    }
}
