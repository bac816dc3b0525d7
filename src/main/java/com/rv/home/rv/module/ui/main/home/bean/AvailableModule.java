/*
 * Carries start and end company IDs, two date bounds kept as Strings and a String vehicle ID. With
 * no constructor, the company IDs start at 0 and the strings at null until their setters run.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import java.io.Serializable;

//同城车型获取信息

public class AvailableModule implements Serializable {
    private int startCompanyId;
    private int endCompanyId;
    /**
     * Stored exactly as given, with no parsing or format check here, so whatever code fills it
     * decides the format.
     */
    private String toReturnMustBeforeDate;
    private String toLiftMustAfterDate;
    private String vehicleId;

    public int getStartCompanyId() {
        return startCompanyId;
    }

    public void setStartCompanyId(int startCompanyId) {
        this.startCompanyId = startCompanyId;
    }

    public int getEndCompanyId() {
        return endCompanyId;
    }

    public void setEndCompanyId(int endCompanyId) {
        this.endCompanyId = endCompanyId;
    }

    public String getToReturnMustBeforeDate() {
        return toReturnMustBeforeDate;
    }

    public void setToReturnMustBeforeDate(String toReturnMustBeforeDate) {
        this.toReturnMustBeforeDate = toReturnMustBeforeDate;
    }

    public String getToLiftMustAfterDate() {
        return toLiftMustAfterDate;
    }

    public void setToLiftMustAfterDate(String toLiftMustAfterDate) {
        this.toLiftMustAfterDate = toLiftMustAfterDate;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }
}
