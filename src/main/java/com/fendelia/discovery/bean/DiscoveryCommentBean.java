/*
 * Holds the data list of a comment response; each entry gives a nickname, a body and a long time
 * value that is 0 if it was never set.
 */
package com.fendelia.discovery.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * A page of comments on a post; time is in milliseconds.
 */
public class DiscoveryCommentBean extends BaseBean {

    /**
     * Remains null unless the parser sets it, so an absent list needs a check.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String nickname;
        private long time;
        private String body;

        public String getNickname() {
            return nickname;
        }

        public long getTime() {
            return time;
        }

        public String getBody() {
            return body;
        }
    }
}
