/*
 * Models one page of orders that can be or have been invoiced: data wraps the page count, the
 * total count and the orders. Each order has common fields plus three detail objects, for rental,
 * tour and membership; each stays null unless filled, so code reading an order has to check which
 * one is present. selectType is the only field with a setter, so a screen can change the selection
 * in place on the parsed objects.
 */
package com.valnotec.invoice.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * 可开票 / 已开票订单分页：/api/order/baseOrder/getInvoiceOrderList
 */
public class OrderInvoicingCarBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int totalPage;
        /**
         * Counts orders over all pages, whereas totalPage counts pages.
         */
        private int totalCount;
        private List<DataBean> data;

        public int getTotalPage() {
            return totalPage;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * 一个订单只带租车、旅游、会员三种详情中的一种；selectType 为本地勾选标记（1 选中）。
         */
        public static class DataBean {
            private String id;
            private String name;
            private double orderRealAmount;
            /**
             * Kept as a String as it arrives, unlike the detail times, which are longs.
             */
            private String crtTime;
            /**
             * An int that defaults to 0, so unless the response sets it, an order starts
             * unselected under the rule that 1 means selected.
             */
            private int selectType;
            private OrderRentVehicleDetail orderRentVehicleDetail;
            private OrderTourDetail orderTourDetail;
            private OrderMemberDetail orderMemberDetail;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public double getOrderRealAmount() {
                return orderRealAmount;
            }

            public String getCrtTime() {
                return crtTime;
            }

            public int getSelectType() {
                return selectType;
            }

            public void setSelectType(int selectType) {
                this.selectType = selectType;
            }

            public OrderRentVehicleDetail getOrderRentVehicleDetail() {
                return orderRentVehicleDetail;
            }

            public OrderTourDetail getOrderTourDetail() {
                return orderTourDetail;
            }

            public OrderMemberDetail getOrderMemberDetail() {
                return orderMemberDetail;
            }

            public static class OrderRentVehicleDetail {
                /**
                 * Named in snake_case, unlike the camelCase tour fields, so a parser that matches
                 * by field name needs keys of that form for this part.
                 */
                private long start_time;
                private String start_addr;
                private long end_time;
                private String end_addr;

                public long getStart_time() {
                    return start_time;
                }

                public String getStart_addr() {
                    return start_addr;
                }

                public long getEnd_time() {
                    return end_time;
                }

                public String getEnd_addr() {
                    return end_addr;
                }
            }

            public static class OrderTourDetail {
                private long startTime;
                private int totalNumber;

                public long getStartTime() {
                    return startTime;
                }

                public int getTotalNumber() {
                    return totalNumber;
                }
            }

            public static class OrderMemberDetail {
                private String content;

                public String getContent() {
                    return content;
                }
            }
        }
    }
}
