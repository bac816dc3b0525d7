/*
 * Response for one page of short videos. Its rows are typed directly as the discovery feed's
 * DiscoveryDataBean, so they can be bound with that feed's row type without converting.
 */
package com.rv.rvmine.bean;

import com.fenvolia.wrapper.base.BaseBean;
import com.valnotec.video.bean.circle.DiscoveryDataBean;

import java.util.List;

/**
 * One page of the user's short videos (im/msg/getByUserId), rows shaped like the discovery feed.
 */
public class MyReleaseVideoBean extends BaseBean {
    private Page data;

    public Page getData() {
        return data;
    }

    public static class Page {
        /**
         * pageSize and totalCount are the paging counts for this listing.
         */
        private int pageSize;
        private int totalCount;
        private List<DiscoveryDataBean> data;

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<DiscoveryDataBean> getData() {
            return data;
        }
    }
}
