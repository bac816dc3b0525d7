/*
 * Models one page of bill details: a rel flag, then DataBeanX with the page count and the rows,
 * each row a description, an amount and a crtTime.
 */
package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * 帐单明细分页：/api/admin/walletDetail/page
 */
public class ConsumeListBean extends BaseBean {
    private boolean rel;
    private DataBeanX data;

    public boolean isRel() {
        return rel;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int totalPage;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }
    }

    public static class DataBean {
        private String description;
        /**
         * amount stays a String, so the server's decimal text passes through without float
         * rounding.
         */
        private String amount;
        private long crtTime;

        public String getDescription() {
            return description;
        }

        public String getAmount() {
            return amount;
        }

        public long getCrtTime() {
            return crtTime;
        }
    }
}
