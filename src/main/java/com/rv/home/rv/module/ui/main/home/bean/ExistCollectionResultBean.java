package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of the favourite calls; data is handed to the page as it came.
 */
public class ExistCollectionResultBean extends BaseBean {
    private Object data;

    public Object getData() {
        return data;
    }
}
