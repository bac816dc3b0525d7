/*
 * Gson model of the data needed to book a tour: adult and child prices, stock, the departure and
 * arrival site lists and the bookable date ranges. departure and endDeparture share the
 * TourDepartVo type, so one site model serves both ends. Each tourDepartTimeVo entry is a date
 * range with an overdue flag and start and end weekdays.
 */
package com.rv.tourism.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Booking data of a tour: prices, stock, departure sites, destinations and departure dates.
 */
public class BeanTourDetailData extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        private String id;
        private String price;
        private String childPrice;
        /**
         * Unlike the String prices, stock is a double, and it stays 0 when absent.
         */
        private double stock;
        private List<TourDepartVo> departure;
        /**
         * Arrival sites use the same model as departure sites.
         */
        private List<TourDepartVo> endDeparture;
        private List<TourDepartTimeVo> tourDepartTimeVo;

        public String getId() {
            return id;
        }

        public String getPrice() {
            return price;
        }

        public String getChildPrice() {
            return childPrice;
        }

        public double getStock() {
            return stock;
        }

        public List<TourDepartVo> getDeparture() {
            return departure;
        }

        public List<TourDepartVo> getEndDeparture() {
            return endDeparture;
        }

        public List<TourDepartTimeVo> getTourDepartTimeVo() {
            return tourDepartTimeVo;
        }

        /**
         * A departure (or arrival) site; departTime is seconds after midnight.
         */
        public static class TourDepartVo {
            private String id;
            private String name;
            private String address;
            private String provinceName;
            private String cityName;
            private String companyId;
            /**
             * Seconds after midnight, so 30600 means 8 h 30 min, shown as 08:30.
             */
            private long departTime;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getProvinceName() {
                return provinceName;
            }

            public String getCityName() {
                return cityName;
            }

            public String getCompanyId() {
                return companyId;
            }

            public long getDepartTime() {
                return departTime;
            }
        }

        /**
         * A departure date range; overdue "0" means it can still be booked. Weeks: 0 Sunday .. 6.
         */
        public static class TourDepartTimeVo {
            private String id;
            /**
             * overdue is a String, so it must be compared with "0" as text, not as a number.
             */
            private String overdue;
            private String startTime;
            private String endTime;
            /**
             * With 0 standing for Sunday, startWeek 1 and endWeek 5 span Monday to Friday.
             */
            private int startWeek;
            private int endWeek;

            public String getId() {
                return id;
            }

            public String getOverdue() {
                return overdue;
            }

            public String getStartTime() {
                return startTime;
            }

            public String getEndTime() {
                return endTime;
            }

            public int getStartWeek() {
                return startWeek;
            }

            public int getEndWeek() {
                return endWeek;
            }
        }
    }
}
