/*
 * Gson row model for the team income list. The outer class adds no fields of its own, and each
 * IncomeItem holds one sale with its buyer, amounts and creation time.
 */
package com.rv.share.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Income records of the promotion team (sellingwater/page); rows are IncomeItem.
 */
public class IncomeRecordsBean extends BaseBean {
    /**
     * status 0 deal / 1 refund; waiting 1 once the commission is settled.
     */
    public static class IncomeItem {
        private int status;
        private int waiting;
        private String username;
        private String headUrl;
        /**
         * price and commission stay as the Strings the server sends; nothing here parses them.
         */
        private String price;
        private String commission;
        /**
         * crtTime is a long timestamp and stays 0 when the answer omits it.
         */
        private long crtTime;

        public int getStatus() {
            return status;
        }

        public int getWaiting() {
            return waiting;
        }

        public String getUsername() {
            return username;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getCommission() {
            return commission;
        }

        public long getCrtTime() {
            return crtTime;
        }
    }
}
