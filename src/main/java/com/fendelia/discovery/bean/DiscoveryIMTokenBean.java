/*
 * Response bean for the IM login call; PatFragment uses getData() as the access_token when it adds
 * or removes a praise.
 */
package com.fendelia.discovery.bean;

import com.fenvolia.wrapper.base.BaseBean;

public class DiscoveryIMTokenBean extends BaseBean {

    private boolean rel;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    private String data;


}
