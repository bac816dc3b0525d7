/*
 * Holds one picked city and store together with the page's request kind, as plain fields with no
 * checks.
 */
package com.fenvolia.wrapper.bean;

/**
 * A store picked for a web page (selectStore): typeId is the page's own request kind.
 */
public class SelectCompanyBean {
    /**
     * No range is defined here; it reads 0 when unset.
     */
    private int typeId;
    /**
     * Ids and names are stored side by side and nothing checks that a name matches its id; unset
     * ids read 0 and unset names null.
     */
    private int cityId;
    private String cityName;
    private int companyId;
    private String companyName;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
