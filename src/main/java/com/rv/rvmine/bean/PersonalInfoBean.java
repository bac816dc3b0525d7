/*
 * Response of the profile fetch. data wraps a Profile whose getters give the username, nickname,
 * avatar URL, sex and birthday.
 */
package com.rv.rvmine.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * The profile fields the personal-information screen edits (app/user/info): sex 1 man / 0
 * woman (null when unset), birthday as yyyy-MM-dd.
 */
public class PersonalInfoBean extends BaseBean {
    private Profile data;

    public Profile getData() {
        return data;
    }

    public static class Profile {
        private String username;
        private String nickname;
        private String headimgurl;
        /**
         * sex is a boxed Integer so that an unset value stays null. Unboxing it into an int
         * without a null check would throw a NullPointerException.
         */
        private Integer sex;
        private String birthday;

        public String getUsername() {
            return username;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public Integer getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }
    }
}
