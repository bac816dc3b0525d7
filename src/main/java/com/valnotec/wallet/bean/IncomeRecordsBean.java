/*
 * Models one page of commission records: a rel flag, then DataBean with totalPage and the
 * sellingWaters rows, whose fields all live in IncomeItem.
 */
package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * 佣金记录分页：/api/admin/sellingwater/pagea
 */
public class IncomeRecordsBean extends BaseBean {
    private boolean rel;
    private DataBean data;

    public boolean isRel() {
        return rel;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int totalPage;
        private List<SellingWatersBean> sellingWaters;

        public int getTotalPage() {
            return totalPage;
        }

        public List<SellingWatersBean> getSellingWaters() {
            return sellingWaters;
        }

        /**
         * Adds nothing to IncomeItem, so a change to the row fields belongs in IncomeItem and
         * reaches every list entry.
         */
        public static class SellingWatersBean extends IncomeItem {
        }
    }

    /**
     * status 0 成交、1 退款；waiting 1 表示佣金已入账。
     */
    public static class IncomeItem {
        private int status;
        private String username;
        /**
         * price and commission are strings, so decimal amounts pass through unchanged, while
         * status and waiting stay raw int codes.
         */
        private String price;
        private long crtTime;
        private int waiting;
        private String commission;

        public int getStatus() {
            return status;
        }

        public String getUsername() {
            return username;
        }

        public String getPrice() {
            return price;
        }

        public long getCrtTime() {
            return crtTime;
        }

        public int getWaiting() {
            return waiting;
        }

        public String getCommission() {
            return commission;
        }
    }
}
