/*
 * Response for one page of questions. Page carries the paging counts and the rows, and each row
 * here keeps only its title.
 */
package com.rv.rvmine.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * One page of the user's questions (im/msg/getByUserId, type 5).
 */
public class MyReleaseAskBean extends BaseBean {
    private Page data;

    public Page getData() {
        return data;
    }

    public static class Page {
        private int pageSize;
        /**
         * Read together with pageSize, this gives the number of pages; for example, 23 rows at
         * pageSize 10 span 3 pages.
         */
        private int totalCount;
        private List<DataBean> data;

        public int getPageSize() {
            return pageSize;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }
    }

    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
