/*
 * Holds one order's detail. DataBeanX carries the number, type, status, two amounts, several
 * pictures and a QR code string. It also has three optional detail blocks: vehicle rental, tour
 * and membership. The blocks are separate fields, and nothing here ties a block to the type value.
 * A reader must null-check whichever block it uses. Every class is read-only, so unset values keep
 * Java defaults.
 */
package com.rv.home.rv.module.ui.main.home.order.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * One order from /api/order/baseOrder/{no}. Times are epoch milliseconds.
 */
public class OrderDetailBean extends BaseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int id;
        private String no;
        /**
         * type and status are raw ints with no mapping in this class.
         */
        private int type;
        private int status;
        /**
         * realAmount and orderAmount are separate doubles, and nothing here links them. Any
         * difference between them is for the caller to compute.
         */
        private double realAmount;
        private double orderAmount;
        private String name;
        private String coverPic;
        private String icon;
        private String picture;
        /**
         * qrcodeStr is held as a String; this class does not render it.
         */
        private String qrcodeStr;
        private OrderRentVehicleDetail orderRentVehicleDetail;
        private OrderTourDetail orderTourDetail;
        private OrderMemberDetail orderMemberDetail;

        public int getId() {
            return id;
        }

        public String getNo() {
            return no;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public double getRealAmount() {
            return realAmount;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public String getName() {
            return name;
        }

        public String getCoverPic() {
            return coverPic;
        }

        public String getIcon() {
            return icon;
        }

        public String getPicture() {
            return picture;
        }

        public String getQrcodeStr() {
            return qrcodeStr;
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
            private int id;
            /**
             * costDetail is a single string, so any breakdown inside it must be parsed by the
             * reader.
             */
            private String costDetail;
            private String startAddr;
            /**
             * Held as a long because epoch milliseconds exceed the int range, whose maximum of
             * 2,147,483,647 ms is under 25 days.
             */
            private long startTime;
            private String endAddr;
            private long endTime;

            public int getId() {
                return id;
            }

            public String getCostDetail() {
                return costDetail;
            }

            public String getStartAddr() {
                return startAddr;
            }

            public long getStartTime() {
                return startTime;
            }

            public String getEndAddr() {
                return endAddr;
            }

            public long getEndTime() {
                return endTime;
            }
        }

        public static class OrderTourDetail {
            /**
             * The tour id is a String, while the rental block's id is an int. Comparing ids across
             * the two blocks therefore needs a conversion.
             */
            private String id;
            private String costDetail;
            private long startTime;
            private long endTime;
            private String startAddr;
            private String endAddr;

            public String getId() {
                return id;
            }

            public String getCostDetail() {
                return costDetail;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public String getStartAddr() {
                return startAddr;
            }

            public String getEndAddr() {
                return endAddr;
            }
        }

        /** rebate is in tenths (85 = 15% off); rentFreeNum is free rental days. */
        public static class OrderMemberDetail {
            /**
             * Applied as a factor over 100: an order of 1000 at rebate 85 comes to 1000 × 85 / 100
             * = 850.
             */
            private double rebate;
            private int rentFreeNum;

            public double getRebate() {
                return rebate;
            }

            /**
             * Defaults to 0 when unset, which reads as no free days.
             */
            public int getRentFreeNum() {
                return rentFreeNum;
            }
        }
    }
}
