/*
 * Response model with getters only, so a parser fills its private fields directly. DataBeanX is
 * the page (totalPage, totalCount, data) and DataBean is one question with its author, title,
 * picture and counts.
 */
package com.fendelia.discovery.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * A page of questions: data{totalPage, totalCount, data:[question]}.
 */
public class DiscoveryAskBean extends BaseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Both totals stay 0 if the response does not set them.
         */
        private int totalPage;
        private int totalCount;
        /**
         * Stays null unless the response carries a list, so callers check it before iterating.
         */
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String id;
            private String picUrl;
            private String title;
            private String nickname;
            /**
             * Both counts are strings exactly as received; they must be parsed before any
             * arithmetic is done on them.
             */
            private String praiseCount;
            private String commentCount;
            private boolean isPraise;

            public String getId() {
                return id;
            }

            public String getPicUrl() {
                return picUrl;
            }

            public String getTitle() {
                return title;
            }

            public String getNickname() {
                return nickname;
            }

            public String getPraiseCount() {
                return praiseCount;
            }

            public String getCommentCount() {
                return commentCount;
            }

            public boolean isPraise() {
                return isPraise;
            }
        }
    }
}
