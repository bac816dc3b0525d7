/*
 * Carries a single boolean result flag, rel, on top of BaseBean's fields.
 */
package com.rv.points.bean;

import com.fenvolia.wrapper.base.BaseBean;

public class SignResultBean extends BaseBean {

    private boolean rel;

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }
}
