/*
 * Parsed page of vehicle models. data wraps the paging counts and a list of entries. Each entry
 * pairs a VehicleModelBean with the CompanyBean that rents it and an availability flag. All
 * classes offer getters only, so parsing fills the fields. Numeric fields missing from the JSON
 * read as 0.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * A page of vehicle models with the store that rents them (old native list).
 */
public class CarTypeListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Count of entries across all pages, not the size of this page's list.
         */
        private int totalCount;
        /**
         * Number of pages available; reads 0 when the JSON omits it.
         */
        private int totalPage;
        /**
         * May be null when the page carries no list.
         */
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
            /**
             * "1" when a vehicle of the model is free for the dates.
             */
            private String hasVehicle;
            private VehicleModelBean vehicleModel;
            private CompanyBean company;

            /**
             * A string rather than a boolean; comparing with "1".equals(...) also handles null.
             */
            public String getHasVehicle() {
                return hasVehicle;
            }

            public VehicleModelBean getVehicleModel() {
                return vehicleModel;
            }

            public CompanyBean getCompany() {
                return company;
            }

            public static class VehicleModelBean {
                /**
                 * Model id as an int, 0 when absent.
                 */
                private int id;
                private String name;
                private String keyword;
                private String point;
                private String coverPic;
                private String icon;
                /**
                 * Kept as the string received; parse it before any arithmetic.
                 */
                private String price;
                /**
                 * Primitive float, so an absent score reads 0.0 and looks the same as a real zero.
                 */
                private float score;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getKeyword() {
                    return keyword;
                }

                public String getPoint() {
                    return point;
                }

                public String getCoverPic() {
                    return coverPic;
                }

                public String getIcon() {
                    return icon;
                }

                public String getPrice() {
                    return price;
                }

                public float getScore() {
                    return score;
                }
            }

            public static class CompanyBean {
                /**
                 * Store id, separate from the model id in VehicleModelBean.
                 */
                private int id;
                private String name;
                private String addrDetail;
                private String phone;
                private String logo;
                /**
                 * Both coordinates are primitive doubles that read 0.0 when absent, so a missing
                 * location looks the same as a real point at 0,0.
                 */
                private double latitude;
                private double longitude;

                public int getId() {
                    return id;
                }

                public String getName() {
                    return name;
                }

                public String getAddrDetail() {
                    return addrDetail;
                }

                public String getPhone() {
                    return phone;
                }

                public String getLogo() {
                    return logo;
                }

                public double getLatitude() {
                    return latitude;
                }

                public double getLongitude() {
                    return longitude;
                }
            }
        }
    }
}
