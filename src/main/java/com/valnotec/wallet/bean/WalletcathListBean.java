/*
 * Models one page of withdrawal records: a rel flag, then DataBean with totalPage and
 * ItemWalletcath rows of id, amount, crtTime and an account description.
 */
package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * 提现记录分页：/api/admin/walletcath/page
 */
public class WalletcathListBean extends BaseBean {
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
        private List<ItemWalletcath> walletCaths;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ItemWalletcath> getWalletCaths() {
            return walletCaths;
        }
    }

    public static class ItemWalletcath {
        /**
         * id is a String, so server ids pass through without numeric parsing.
         */
        private String id;
        private String amount;
        private long crtTime;
        /**
         * The receiving account arrives as one descriptive string; type and number are not split
         * out, so nothing here can tell them apart.
         */
        private String accountNumberDesc;

        public String getId() {
            return id;
        }

        public String getAmount() {
            return amount;
        }

        public long getCrtTime() {
            return crtTime;
        }

        public String getAccountNumberDesc() {
            return accountNumberDesc;
        }
    }
}
