/*
 * Holds the wallet summary under one data object: balance, today's and total amounts, an unbooked
 * amount and a frozen marker.
 */
package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * 钱包余额：/api/admin/wallet
 */
public class WalletBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String balance;
        private String todayAmount;
        private String totalAmount;
        private String unbooked;
        /**
         * isFrozen is text, not a boolean, so callers must compare strings; its values are not
         * fixed here.
         */
        private String isFrozen;

        public String getBalance() {
            return balance;
        }

        public String getTodayAmount() {
            return todayAmount;
        }

        public String getTotalAmount() {
            return totalAmount;
        }

        public String getUnbooked() {
            return unbooked;
        }

        public String getIsFrozen() {
            return isFrozen;
        }
    }
}
