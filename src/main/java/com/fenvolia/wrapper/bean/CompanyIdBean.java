package com.fenvolia.wrapper.bean;

/**
 * A store id a web page hands over (toCompany).
 */
public class CompanyIdBean {
    private int companyId;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }
}
