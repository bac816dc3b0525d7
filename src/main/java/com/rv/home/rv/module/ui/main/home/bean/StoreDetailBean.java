package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * One store, as in the store list.
 */
public class StoreDetailBean extends BaseBean {
    private StoreListBean.DataBeanX.DataBean data;

    public StoreListBean.DataBeanX.DataBean getData() {
        return data;
    }
}
