package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Exclusive recommendations; the screen only keeps one item of it.
 */
public class ExclusiveRecommendBean extends BaseBean {

    public static class DataBeanX {

        public static class DataBean {
        }
    }
}
