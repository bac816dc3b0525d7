/*
 * Holds the data for one vehicle reservation: which vehicle, the planned start and return times,
 * the pickup and return sites, the driver mode and, for reservations made from a dispatch notice,
 * that notice's id. Being Serializable, a whole instance can be written and read as one object
 * through Java serialization. Every field is plain get/set state with no checks, so callers must
 * fill in the fields their request needs.
 */
package com.fenvolia.wrapper.bean;

import java.io.Serializable;

/**
 * CarOrderModule 车辆预约信息
 */
public class CarOrderModule implements Serializable {
    private String vehicleId;//车辆编号
    private long endDateTamp;//预计归还时间
    private long startDateTamp;//预计使用时间
    private int endCompanyId;//归还网点
    private int startCompanyId;//使用网点

    /**
     * No constraint is applied here, and neither constructor takes it, so it stays 0 unless
     * setDriverType is called.
     */
    private int driverType;
    private String myDriverIds;//指定司机预约驾驶必传

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    private String applyId;//派车通知id 用户车辆预约跳转 跳转车辆派发后预约 必传参数
    public int getDriverType() {
        return driverType;
    }
    public CarOrderModule() {
    }
    /**
     * Leaves applyId and myDriverIds null and driverType 0.
     */
    public CarOrderModule(String vehicleId, long endDateTamp, long startDateTamp, int endCompanyId, int startCompanyId) {
        this.vehicleId = vehicleId;
        this.endDateTamp = endDateTamp;
        this.startDateTamp = startDateTamp;
        this.endCompanyId = endCompanyId;
        this.startCompanyId = startCompanyId;
    }
    /**
     * Same as the five-argument constructor plus applyId; driverType and myDriverIds still keep
     * their defaults.
     */
    public CarOrderModule(String vehicleId, long endDateTamp, long startDateTamp, int endCompanyId, int startCompanyId, String applyId) {
        this.vehicleId = vehicleId;
        this.endDateTamp = endDateTamp;
        this.startDateTamp = startDateTamp;
        this.endCompanyId = endCompanyId;
        this.startCompanyId = startCompanyId;
        this.applyId = applyId;
    }
    public void setDriverType(int driverType) {
        this.driverType = driverType;
    }

    public String getMyDriverIds() {
        return myDriverIds;
    }

    public void setMyDriverIds(String myDriverIds) {
        this.myDriverIds = myDriverIds;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public long getEndDateTamp() {
        return endDateTamp;
    }

    public void setEndDateTamp(long endDateTamp) {
        this.endDateTamp = endDateTamp;
    }

    public long getStartDateTamp() {
        return startDateTamp;
    }

    public void setStartDateTamp(long startDateTamp) {
        this.startDateTamp = startDateTamp;
    }

    public int getEndCompanyId() {
        return endCompanyId;
    }

    public void setEndCompanyId(int endCompanyId) {
        this.endCompanyId = endCompanyId;
    }

    public int getStartCompanyId() {
        return startCompanyId;
    }

    public void setStartCompanyId(int startCompanyId) {
        this.startCompanyId = startCompanyId;
    }
}
