/*
 * Parsed popular-tour entry shape: DataBean holds a picture string and a name, and the outer class
 * adds no fields of its own.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Popular tours: picture and name.
 */
public class HomePopularBrigade extends BaseBean {

    public static class DataBean {
        private String img;
        private String name;

        public String getImg() {
            return img;
        }

        public String getName() {
            return name;
        }
    }
}
