/*
 * Holds a response whose data block gives the page size, a total count and the posts of this page.
 * data, and the list inside it, can be null when the response lacks them.
 */
package com.valnotec.video.bean.circle;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * A page of video posts: data{pageSize, totalCount, list}.
 */
public class DiscoveryVideoBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int pageSize;
        private int totalCount;
        private List<DiscoveryDataBean> list;

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<DiscoveryDataBean> getList() {
            return list;
        }
    }
}
