/*
 * Holds the bound withdrawal accounts the server returns as a list of DataBean entries, each a
 * type code, a nickname and an account string, read through getters only.
 */
package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * 已绑定的提现账号
 */
public class AccountNumberListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 1 支付宝，0 微信
         */
        private int type;
        private String nickname;
        private String txAlipay;

        public int getType() {
            return type;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTxAlipay() {
            return txAlipay;
        }
    }
}
