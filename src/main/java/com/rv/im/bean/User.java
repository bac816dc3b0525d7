package com.rv.im.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of AppConfig.USER_GET_URL: an IM user's online state (0 offline, 1 online).
 */
public class User extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String userId;
        private int onlinestate;

        public String getUserId() {
            return userId;
        }

        public int getOnlinestate() {
            return onlinestate;
        }
    }
}
