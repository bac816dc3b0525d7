/*
 * Response whose data field carries the IM token as a string, read through getData.
 */
package com.rv.rvmine.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * IM-token
 */

public class MyReleaseIMTokenBean extends BaseBean {

    private boolean rel;
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }


}
