/*
 * Parsed recommendation-type shape: DataBean holds only a name, and the outer class declares no
 * fields.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Recommendation types (names only).
 */
public class RecommendTypeBean extends BaseBean {

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
