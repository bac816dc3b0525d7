/*
 * Response object for a user's summary figures: an int code plus a nested DataBean with collect
 * count, coupon count, total points and balance. Both levels implement Serializable, so the whole
 * object can be put into an Intent or Bundle.
 */
package com.rv.rvmine.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;

public class InfoProfitBean extends BaseBean implements Serializable {


    private int code;
    private DataBean data;
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * All four figures are kept as strings, so they can be shown as received. Any arithmetic needs
     * the caller to parse them, and a figure that is never set stays null.
     */
    public static class DataBean implements Serializable {
        private String userCollectNumber;

        private String couponNumber;

        private String totalPoint;

        private String balance;

        public String getUserCollectNumber() {
            return userCollectNumber;
        }

        public void setUserCollectNumber(String userCollectNumber) {
            this.userCollectNumber = userCollectNumber;
        }

        public String getCouponNumber() {
            return couponNumber;
        }

        public void setCouponNumber(String couponNumber) {
            this.couponNumber = couponNumber;
        }

        public String getTotalPoint() {
            return totalPoint;
        }

        public void setTotalPoint(String totalPoint) {
            this.totalPoint = totalPoint;
        }

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }
    }

}
