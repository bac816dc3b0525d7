/*
 * Models one page of orders for a multi-type list. DataBeanX carries the page counts and the rows.
 * Each DataBean implements MultiItemEntity, and getItemType returns the raw type field unchanged,
 * so the adapter picks a row's layout from that value. Each row also has four optional nested
 * blocks: rental, tour, membership and pre-sale activity. A layout for one type reads its own
 * block and must null-check it. Row times differ in kind: crtTime is text, while rental and tour
 * times are longs.
 */
package com.rv.home.rv.module.ui.main.home.order.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * One page of orders: {data:{totalPage, totalCount, data:[order]}}.
 */
public class OrderListBean extends BaseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Compare the number of pages loaded against totalPage to know when no further page
         * remains.
         */
        private int totalPage;
        private int totalCount;
        /**
         * May be null on an empty page, so guard it before handing it to an adapter.
         */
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
         * An order row; its type (1 rental, 2 tour, 3 membership, 4 pre-sale card) is also the
         * adapters' item type.
         */
        public static class DataBean implements MultiItemEntity {
            private int type;
            private String no;
            private double realAmount;
            /**
             * crtTime is a String, unlike the long times in the nested blocks, so it is shown or
             * parsed as text.
             */
            private String crtTime;
            private String coverPic;
            private String icon;
            private String picture;
            private String name;
            private int status;
            private OrderRentVehicleDetailBean orderRentVehicleDetail;
            private OrderTourDetailBean orderTourDetail;
            private OrderMemberDetailBean orderMemberDetail;
            private OrderActiveDetailBean orderActiveDetail;

            /**
             * A type code the adapter has not registered a layout for has no layout to use. Keep
             * the adapter's registrations in step with the type codes.
             */
            @Override
            public int getItemType() {
                return type;
            }

            public int getType() {
                return type;
            }

            public String getNo() {
                return no;
            }

            public double getRealAmount() {
                return realAmount;
            }

            public String getCrtTime() {
                return crtTime;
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

            public String getName() {
                return name;
            }

            /**
             * The only accessor for status; it returns the raw int.
             */
            public int getStatusX() {
                return status;
            }

            public OrderRentVehicleDetailBean getOrderRentVehicleDetail() {
                return orderRentVehicleDetail;
            }

            public OrderTourDetailBean getOrderTourDetail() {
                return orderTourDetail;
            }

            public OrderMemberDetailBean getOrderMemberDetail() {
                return orderMemberDetail;
            }

            public OrderActiveDetailBean getOrderActiveDetail() {
                return orderActiveDetail;
            }

            /** Times are epoch milliseconds. */
            public static class OrderRentVehicleDetailBean {
                /**
                 * These fields use underscore names, while the tour block uses camelCase. Keep
                 * each block's spelling as it is, because the getters follow the field names.
                 */
                private String start_city_name;
                private long start_time;
                private String start_addr;
                private long end_time;
                private String end_addr;
                /**
                 * A separate long from end_time; nothing here combines the two, so the caller
                 * chooses which end to show.
                 */
                private long delayAddEndTime;

                public String getStart_city_name() {
                    return start_city_name;
                }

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

                public long getDelayAddEndTime() {
                    return delayAddEndTime;
                }
            }

            public static class OrderTourDetailBean {
                private String startCityName;
                private long startTime;
                /**
                 * totalNumber is an int count that defaults to 0.
                 */
                private int totalNumber;

                public String getStartCityName() {
                    return startCityName;
                }

                public long getStartTime() {
                    return startTime;
                }

                public int getTotalNumber() {
                    return totalNumber;
                }
            }

            public static class OrderMemberDetailBean {
                private String content;

                public String getContent() {
                    return content;
                }
            }

            /** productSpecs is JSON text such as {"price":"500"}. */
            public static class OrderActiveDetailBean {
                private String productName;
                /**
                 * Parse before use: for {"price":"500"} the price arrives as the string "500", not
                 * a number.
                 */
                private String productSpecs;
                /**
                 * number is an int quantity that defaults to 0.
                 */
                private int number;

                public String getProductName() {
                    return productName;
                }

                public String getProductSpecs() {
                    return productSpecs;
                }

                public int getNumber() {
                    return number;
                }
            }
        }
    }
}
