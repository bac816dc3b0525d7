/*
 * A list row holding one heading text that reports item type 1, distinct from the 2 of
 * HotCityListBean, and span size 6.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.bean.MultiItemBean;

public class CityHeadBean implements MultiItemBean {

    public String headName;

    public CityHeadBean(String headName) {
        this.headName = headName;
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getSpanSize() {
        return 6;
    }
}
