/*
 * Result of deleting browsing history, carrying only a boolean rel flag beyond what BaseBean
 * holds.
 */
package com.rv.rvmine.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * 删除历史浏览记录
 */

public class DeleteVistorBean extends BaseBean {
    private boolean rel;

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }


}
