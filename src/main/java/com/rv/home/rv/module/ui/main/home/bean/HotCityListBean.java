/*
 * Wraps a list of HotCityBean as a single row with item type 2 and span size 6, so the whole
 * hot-city group fills one entry beside CityHeadBean rows of type 1.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.bean.MultiItemBean;

import java.util.List;

public class HotCityListBean implements MultiItemBean {

    private List<HotCityBean> lists;

    public List<HotCityBean> getLists() {
        return lists;
    }

    public void setLists(List<HotCityBean> lists) {
        this.lists = lists;
    }

    public HotCityListBean(List<HotCityBean> lists) {
        this.lists = lists;
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getSpanSize() {
        return 6;
    }
}
