/*
 * List item of the pending-payment kind; getItemType returns 1, which matches the adapter's
 * TYPE_FOR_PAYMENT layout.
 */
package com.rv.home.rv.module.ui.main.home.order.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ForPaymentBean implements MultiItemEntity {

    public ForPaymentBean(String name) {
        this.name = name;
    }

    public String name;
    @Override
    public int getItemType() {
        return 1;
    }
}
