/*
 * Carries the reply listing coupons usable for an order. Both the group and the coupon implement
 * MultiItemEntity with a fixed item type each. That lets a grouped adapter mix one title row per
 * group with coupon rows in a single list, choosing each row's layout from getItemType.
 */
package com.valnotec.coupon.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvolia.wrapper.base.BaseBean;
import com.valnotec.coupon.adapter.CarCouponAdapter;

import java.util.List;

/**
 * 下单可用优惠券：/api/activity/user/coupon/typelist。array 按券类型分组，coupon 为默认选中的券。
 * 分组与券都经 fastjson 在下单页和选券页之间传递，所以都有无参构造和 getter/setter。
 */
public class CarCouponBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * One entry per coupon type; each entry's list holds the coupons of that type.
         */
        private List<CarCouponTypeDataBean> array;
        /**
         * Kept apart from array: nothing in this class marks the matching coupon in array as
         * checked.
         */
        private CarCouponTypeDataBean.CarCouponDataBean coupon;

        public List<CarCouponTypeDataBean> getArray() {
            return array;
        }

        public CarCouponTypeDataBean.CarCouponDataBean getCoupon() {
            return coupon;
        }

        /**
         * 券类型分组（列表标题行）：type "1" 满减、"2" 叠加满减、"3" 无门槛。
         */
        public static class CarCouponTypeDataBean implements MultiItemEntity {
            private String type;
            private List<CarCouponDataBean> list;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<CarCouponDataBean> getList() {
                return list;
            }

            public void setList(List<CarCouponDataBean> list) {
                this.list = list;
            }

            @Override
            public int getItemType() {
                // Every group returns the title type whatever its type string, so the adapter
                // draws it as a header row.
                return CarCouponAdapter.TYPE_CARCOUPON_TITLE;
            }

            /**
             * 一张券：status "1" 可选，check 为本地选中标记。
             */
            public static class CarCouponDataBean implements MultiItemEntity {
                private String tickerNo;
                private String title;
                private String subtitle;
                private String expireDate;
                /**
                 * usedAmount is numeric, while withAmount keeps the text as received.
                 */
                private double usedAmount;
                private String withAmount;
                private String type;
                private String status;
                /**
                 * Not derived from status; it stays false until a screen sets it.
                 */
                private boolean check;

                public String getTickerNo() {
                    return tickerNo;
                }

                public void setTickerNo(String tickerNo) {
                    this.tickerNo = tickerNo;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getSubtitle() {
                    return subtitle;
                }

                public void setSubtitle(String subtitle) {
                    this.subtitle = subtitle;
                }

                public String getExpireDate() {
                    return expireDate;
                }

                public void setExpireDate(String expireDate) {
                    this.expireDate = expireDate;
                }

                public double getUsedAmount() {
                    return usedAmount;
                }

                public void setUsedAmount(double usedAmount) {
                    this.usedAmount = usedAmount;
                }

                public String getWithAmount() {
                    return withAmount;
                }

                public void setWithAmount(String withAmount) {
                    this.withAmount = withAmount;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public boolean isCheck() {
                    return check;
                }

                public void setCheck(boolean check) {
                    this.check = check;
                }

                @Override
                public int getItemType() {
                    // Every coupon returns the coupon row type, distinct from the group's title
                    // type.
                    return CarCouponAdapter.TYPE_CARCOUPON_NAME;
                }
            }
        }
    }
}
