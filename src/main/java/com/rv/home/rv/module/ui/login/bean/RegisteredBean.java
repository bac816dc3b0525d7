/*
 * Holds the server's answer for the login flows. The token sits at the top level beside data,
 * which carries the user's account, profile and IM fields, all as strings. There are no setters,
 * so callers can only read the values.
 */
package com.rv.home.rv.module.ui.login.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of login, register, reset and third-party bind: the session token and the user.
 */
public class RegisteredBean extends BaseBean {
    private String token;
    private DataBean data;

    public String getToken() {
        return token;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String code;
        private String username;
        private String headerurl;
        private String nickname;
        private String imUserId;
        private String imToken;
        private String userId;
        /**
         * Kept as a string, so callers compare text rather than a number or flag.
         */
        private String certificationStatus;

        public String getCode() {
            return code;
        }

        public String getUsername() {
            return username;
        }

        public String getHeaderurl() {
            return headerurl;
        }

        public String getNickname() {
            return nickname;
        }

        public String getImUserId() {
            return imUserId;
        }

        public String getImToken() {
            return imToken;
        }

        public String getUserId() {
            return userId;
        }

        public String getCertificationStatus() {
            return certificationStatus;
        }
    }
}
