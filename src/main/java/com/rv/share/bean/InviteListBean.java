/*
 * Gson row model for the invite list. The outer class adds no fields, and each inviteMember holds
 * a name, an avatar and two timestamps.
 */
package com.rv.share.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * People the user invited (relation/pages); rows are inviteMember, times in epoch millis.
 */
public class InviteListBean extends BaseBean {
    public static class inviteMember {
        private String username;
        private String headUrl;
        /**
         * bindTime and joinTime each stay 0 when absent from the answer.
         */
        private long bindTime;
        private long joinTime;

        public String getUsername() {
            return username;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public long getBindTime() {
            return bindTime;
        }

        public long getJoinTime() {
            return joinTime;
        }
    }
}
