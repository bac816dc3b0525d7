package com.fenvolia.wrapper.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of the "is liked" request: data is true when liked.
 */
public class LikeResultBean extends BaseBean {
    private boolean rel;
    private boolean data;

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
