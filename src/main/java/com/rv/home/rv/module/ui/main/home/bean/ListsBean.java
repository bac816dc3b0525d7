package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.bean.MultiItemBean;

/**
 * One city of the city list: its name and area code.
 */
public class ListsBean implements MultiItemBean {
    private String name;
    private int id;

    public String getName() {
        return name;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getItemType() {
        return 3;
    }

    @Override
    public int getSpanSize() {
        return 2;
    }
}
