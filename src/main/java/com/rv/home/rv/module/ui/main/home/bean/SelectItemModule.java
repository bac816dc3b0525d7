/*
 * Holds two lists of SelectItemBean.DataBean, a selected set and a default set, side by side in
 * one Serializable object. Both lists are null until set, and serializing the object writes both
 * lists and their elements.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import java.io.Serializable;
import java.util.List;

public class SelectItemModule implements Serializable {

    private List<SelectItemBean.DataBean> selectItem;
    private List<SelectItemBean.DataBean> defaultItem;

    public List<SelectItemBean.DataBean> getSelectItem() {
        return selectItem;
    }

    public void setSelectItem(List<SelectItemBean.DataBean> selectItem) {
        this.selectItem = selectItem;
    }

    public List<SelectItemBean.DataBean> getDefaultItem() {
        return defaultItem;
    }

    public void setDefaultItem(List<SelectItemBean.DataBean> defaultItem) {
        this.defaultItem = defaultItem;
    }

}
