/*
 * Parsed page of the user's drivers: paging counts plus a list of DataBean entries with name,
 * phone, ID card and two licence images. DataBean is Serializable, so an entry can go into an
 * Intent or Bundle. It also has two flags, selectType and check, that code can change after
 * parsing.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's drivers (driving licences).
 */
public class DrivingListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Entries across all pages, not the length of this page's list.
         */
        private int totalCount;
        /**
         * Number of pages available; 0 when absent.
         */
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

        /**
         * Serializable, so every field, including phone and ID card, travels with the object when
         * it is passed between screens.
         */
        public static class DataBean implements Serializable {
            /**
             * 1 when ticked in the list.
             */
            public int selectType;
            /**
             * Driver id as an int, 0 when absent.
             */
            private int id;
            private String name;
            private String phone;
            private String idCard;
            private String img;
            private String fimg;
            /**
             * Changed through setCheck and separate from selectType, so the two can disagree if
             * only one is updated.
             */
            private boolean check;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getIdCard() {
                return idCard;
            }

            /**
             * Front of the licence.
             */
            public String getImg() {
                return img;
            }

            /**
             * Back of the licence.
             */
            public String getFimg() {
                return fimg;
            }

            public boolean isCheck() {
                return check;
            }

            public void setCheck(boolean check) {
                this.check = check;
            }
        }
    }
}
