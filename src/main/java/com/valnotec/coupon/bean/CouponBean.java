/*
 * Models the body of the user's coupon list as read from JSON: a BaseBean whose data holds one
 * DataBean per coupon. Every coupon field, amounts and codes included, is kept as a String, and
 * the class has only getters, so it is filled by a parser and only read afterwards.
 */
package com.valnotec.coupon.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * 我的优惠券：/api/activity/user/coupon/list?type=0 待使用 | 1 已使用 | 2 已过期
 */
public class CouponBean extends BaseBean {
    /**
     * Left null when nothing fills it, so callers should check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * type "1" 满减、"3" 无门槛；channel 决定点击后去哪里使用（0/1 首页，2 旅游，4 会员）。
     */
    public static class DataBean {
        private String title;
        private String subtitle;
        private String expireDate;
        private String usedAmount;
        private String withAmount;
        private String type;
        private String channel;

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getExpireDate() {
            return expireDate;
        }

        public String getUsedAmount() {
            return usedAmount;
        }

        public String getWithAmount() {
            return withAmount;
        }

        public String getType() {
            return type;
        }

        public String getChannel() {
            return channel;
        }
    }
}
