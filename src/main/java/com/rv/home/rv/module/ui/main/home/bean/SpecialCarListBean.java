/*
 * Models a paged list of special-offer rentals. DataBeanX gives the page counts and rows. Each row
 * names its start and end cities, a unit price, a category and a time window. It also nests a
 * vehicle whose extension settings form a tree of DataBeanSetting nodes. All classes are
 * read-only, so unset fields keep Java defaults.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * A page of special-offer (one-way) rentals.
 */
public class SpecialCarListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private int totalCount;
        private int totalPage;
        private List<DataBean> data;

        public int getTotalCount() {
            return totalCount;
        }

        public int getTotalPage() {
            return totalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private String startCityName;
            private String endCityName;
            /**
             * unitPrice is a double, so rounding for display is left to the caller.
             */
            private double unitPrice;
            private String categoryName;
            private long startTime;
            private long endTime;
            /**
             * vehicle may be null, and then its cover, name and settings are all unavailable.
             */
            private DataBeanEle vehicle;

            public String getStartCityName() {
                return startCityName;
            }

            public String getEndCityName() {
                return endCityName;
            }

            public double getUnitPrice() {
                return unitPrice;
            }

            public String getCategoryName() {
                return categoryName;
            }

            public long getStartTime() {
                return startTime;
            }

            public long getEndTime() {
                return endTime;
            }

            public DataBeanEle getVehicle() {
                return vehicle;
            }

            public static class DataBeanEle {
                /**
                 * priceType is kept as a raw int with no mapping in this class.
                 */
                private int priceType;
                private String cover;
                private String name;
                /**
                 * Each node's children use the same type, so walking the list needs recursion or a
                 * stack. Treat both a null and an empty children list as a leaf.
                 */
                private List<DataBeanSetting> vehicleExtensions;

                public int getPriceType() {
                    return priceType;
                }

                public String getCover() {
                    return cover;
                }

                public String getName() {
                    return name;
                }

                public List<DataBeanSetting> getVehicleExtensions() {
                    return vehicleExtensions;
                }

                /**
                 * Recursive node; nothing here limits how deep the tree goes.
                 */
                public static class DataBeanSetting {
                    private String cataName;
                    private List<DataBeanSetting> children;

                    public String getCataName() {
                        return cataName;
                    }

                    public List<DataBeanSetting> getChildren() {
                        return children;
                    }
                }
            }
        }
    }
}
