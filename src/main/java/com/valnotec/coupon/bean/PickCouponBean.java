/*
 * Models the coupon-centre list, where the coupons sit one level deeper than in the user's list:
 * data is a DataBeanX wrapper whose own data holds the coupons. Fields have only getters; unlike
 * the user's coupons, the expiry here is a long and the claimed flag an int, while amounts and
 * type stay Strings.
 */
package com.valnotec.coupon.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * 领券中心列表：/api/activity/coupon/app/unauth/ledList
 */
public class PickCouponBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        /**
         * isLed 1 已领取；ledExpireTime 毫秒时间戳，0 表示永久可用。
         */
        public static class DataBean {
            private String id;
            private String title;
            private String subtitle;
            /**
             * A long rather than a String, so it can be compared or formatted directly; the value
             * 0 has to be handled before formatting, since as a timestamp it would read as the
             * epoch itself.
             */
            private long ledExpireTime;
            private int isLed;
            private String usedAmount;
            private String withAmount;
            private String type;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getSubtitle() {
                return subtitle;
            }

            public long getLedExpireTime() {
                return ledExpireTime;
            }

            public int getIsLed() {
                return isLed;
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
        }
    }
}
