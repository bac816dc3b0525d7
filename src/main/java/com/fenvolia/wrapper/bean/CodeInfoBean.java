/*
 * Wraps the invitation-code answer in a flag and the sharer's nickname and avatar. Unlike the
 * nested classes of ActBean and BeanUserInfo, Data is not Serializable, so it cannot be put in a
 * Bundle as a Serializable extra.
 */
package com.fenvolia.wrapper.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of the invitation-code lookup.
 */
public class CodeInfoBean extends BaseBean {
    private boolean rel;
    /**
     * Null until set; check it before reading the sharer's name or picture.
     */
    private Data data;

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The user who shared the invitation code.
     */
    public static class Data {
        /**
         * Both fields may be null, so a screen showing them needs a fallback.
         */
        private String nickname;
        private String headimgurl;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }
    }
}
