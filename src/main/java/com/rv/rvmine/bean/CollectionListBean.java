/*
 * Holds one page of favourites. The outer data wraps totalPage and the row list, and each row also
 * serves as a multi-type adapter entry.
 */
package com.rv.rvmine.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * One page of the user's favourites (app/user/collect/page).
 */
public class CollectionListBean extends BaseBean {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * This is the page count the server reports. CollectionActivity stops requesting more once
         * its page number reaches it.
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
         * One favourite; type 1 a rental car, 2 a tour (the row layout), id the item's id.
         */
        public static class DataBean implements MultiItemEntity {
            /**
             * The id is kept as text, and CollectionActivity ignores taps on rows whose id is
             * empty.
             */
            private String id;
            private int type;
            private String name;
            private String price;
            private String cover;

            public String getId() {
                return id;
            }

            public int getType() {
                return type;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getCover() {
                return cover;
            }

            /**
             * The multi-type adapter picks a row layout from getItemType, so returning type gives
             * car favourites (1) and tour favourites (2) their own layouts.
             */
            @Override
            public int getItemType() {
                return type;
            }
        }
    }
}
