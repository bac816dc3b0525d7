/*
 * Models one page of invoice records: data wraps totalPage and the list of records. Codes such as
 * status and type are Strings, and the amount is a String as well, while crtTime is a long.
 */
package com.valnotec.invoice.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * 开票记录分页：/api/order/order/invoice/getAll
 */
public class BillingHistoryBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Page count for the whole query; the history screen reads it only from the first page, to
         * stop load-more.
         */
        private int totalPage;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * status "1" 开票中、"2" 已开票、"3" 开票失败；type "1" 租房车、"2" 房车游、"3" 会员；
         * orderIds 为逗号分隔的订单 id。
         */
        public static class DataBean {
            private String id;
            private long crtTime;
            private String titleName;
            private String amount;
            private String status;
            private String type;
            /**
             * Passed on unchanged to the details screen, together with id and type.
             */
            private String orderIds;

            public String getId() {
                return id;
            }

            public long getCrtTime() {
                return crtTime;
            }

            public String getTitleName() {
                return titleName;
            }

            public String getAmount() {
                return amount;
            }

            public String getStatus() {
                return status;
            }

            public String getType() {
                return type;
            }

            public String getOrderIds() {
                return orderIds;
            }
        }
    }
}
