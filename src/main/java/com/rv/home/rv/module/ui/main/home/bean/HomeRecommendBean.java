package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;
import com.valnotec.video.bean.circle.DiscoveryDataBean;

import java.util.List;

/**
 * A page of the hot discovery feed (posts and videos) shown on the home tab.
 */
public class HomeRecommendBean extends BaseBean {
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
