/*
 * Wraps activity items in a nested class that carries only a picture; the outer bean declares no
 * fields.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Selected activities (pictures only).
 */
public class SelectedActivitiesBean extends BaseBean {

    public static class SelectedActivityItem {
        private String picture;

        public String getPicture() {
            return picture;
        }
    }
}
