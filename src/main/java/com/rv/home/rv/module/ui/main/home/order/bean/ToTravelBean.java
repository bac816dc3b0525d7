/*
 * List item of the to-travel kind; getItemType returns 2, which matches the adapter's
 * TYPE_TO_TRAVEL layout.
 */
package com.rv.home.rv.module.ui.main.home.order.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ToTravelBean implements MultiItemEntity {

    public ToTravelBean(String name) {
        this.name = name;
    }

    public String name;
    @Override
    public int getItemType() {
        return 2;
    }
}
