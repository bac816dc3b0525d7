package com.rv.rvmine.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of the phone change (jwt/updUsername): data is the new token for the new user name.
 */
public class BindCallBackBean extends BaseBean {
    private String data;

    public String getData() {
        return data;
    }
}
