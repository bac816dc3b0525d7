/*
 * Serializable holder for a single int start company id. It can be built empty and set later, or
 * filled through the constructor.
 */
package com.rv.rvmine.bean;

import java.io.Serializable;

public class CompanyBean implements Serializable {
    private int startCompanyId;

    public CompanyBean() {
    }

    public CompanyBean(int startCompanyId) {
        this.startCompanyId = startCompanyId;
    }

    public int getStartCompanyId() {
        return startCompanyId;
    }

    public void setStartCompanyId(int startCompanyId) {
        this.startCompanyId = startCompanyId;
    }
}
