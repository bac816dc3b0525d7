/*
 * Holds the parameters for placing an order: rental window, pick-up and return locations with int
 * city codes, model, driver, insurance, coupon and companion details, plus contact phone, pick-up
 * coordinates and goods type. All values arrive through setters, and toString renders most of
 * them, but not all, as text.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 下单需要传参数对象实体类
 */
public class OrderDataBean implements Serializable {

    /**
     * dayNum (integer): 租赁天数,
     * driverType (integer): 1无需司机 2司机随车,
     * endAddr (string): 取车地址,
     * endCity (string): 取车地址城市,
     * endCityName (string): 取车城市名称,
     * endCompanyId (integer): 取车公司ID,
     * endTime (integer): 使用结束时间,
     * modelId (integer): 车型ID,
     * myDriverIds (string, optional): 我的司机ID,
     * startAddr (string): 租赁地址,
     * startCity (string): 租赁地址城市,
     * startCityName (string): 租赁城市名称,
     * startCompanyId (integer): 租赁最近的公司ID,
     * startTime (integer): 使用开始时间,
     * couponIds:(string,optional):优惠券ID，逗号隔开
     * damageSafe: (integer, optional):免责保险 0没有 1有,
     * rentFreeDay: (integer):免租期天数
     */
    private int dayNum;
    /**
     * Defaults to 0 until set, which is neither of the two documented modes.
     */
    private int driverType;//1无需司机 2司机随车
    private String endAddr;
    /**
     * An int code here, unlike the String endCity of OrderCreateBean, and endCityName carries the
     * city name beside it.
     */
    private int endCity;
    private String endCityName;
    private int endCompanyId;
    /**
     * A long, so millisecond timestamps beyond the int range fit even though the doc comment calls
     * it an integer.
     */
    private long endTime;
    private int modelId;
    private String myDriverIds;
    private String startAddr;
    private int startCity;
    private String startCityName;
    private int startCompanyId;
    private long startTime;
    /**
     * Per the doc comment, 0 means no damage insurance. 0 is also the default, so it must be set
     * to 1 to request cover.
     */
    private int damageSafe;
    private int rentFreeDay;
    /**
     * The doc comment and toString call this couponIds. Per the doc, several IDs share one
     * comma-separated String, e.g. "12,15".
     */
    private String tickerNos;//优惠券
    /**
     * Listed in neither the doc comment nor toString. The getter hands back this same list, so
     * edits made through it change the bean.
     */
    private List<String> accompanyStrs;//同行人
    private String facilitatePhone;//收件人电话
    /**
     * 0.0 is itself a valid latitude and longitude, so an unset pair cannot be told apart by value
     * from a real point at 0,0.
     */
    private double lat;// 取车地址纬度
    private double lng;//取车地址经度
    /**
     * No doc entry explains its values, and it defaults to 0 until set.
     */
    private int goodsType;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public int getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(int goodsType) {
        this.goodsType = goodsType;
    }

    public int getDayNum() {
        return dayNum;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public int getDriverType() {
        return driverType;
    }

    public void setDriverType(int driverType) {
        this.driverType = driverType;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public int getEndCity() {
        return endCity;
    }

    public void setEndCity(int endCity) {
        this.endCity = endCity;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public void setEndCityName(String endCityName) {
        this.endCityName = endCityName;
    }

    public int getEndCompanyId() {
        return endCompanyId;
    }

    public void setEndCompanyId(int endCompanyId) {
        this.endCompanyId = endCompanyId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getModelId() {
        return modelId;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public String getMyDriverIds() {
        return myDriverIds;
    }

    public void setMyDriverIds(String myDriverIds) {
        this.myDriverIds = myDriverIds;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public int getStartCity() {
        return startCity;
    }

    public void setStartCity(int startCity) {
        this.startCity = startCity;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
    }

    public int getStartCompanyId() {
        return startCompanyId;
    }

    public void setStartCompanyId(int startCompanyId) {
        this.startCompanyId = startCompanyId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getDamageSafe() {
        return damageSafe;
    }

    public void setDamageSafe(int damageSafe) {
        this.damageSafe = damageSafe;
    }

    public int getRentFreeDay() {
        return rentFreeDay;
    }

    public void setRentFreeDay(int rentFreeDay) {
        this.rentFreeDay = rentFreeDay;
    }

    public String getTickerNos() {
        return tickerNos;
    }

    public void setTickerNos(String tickerNos) {
        this.tickerNos = tickerNos;
    }

    public List<String> getAccompanyStrs() {
        return accompanyStrs;
    }

    /**
     * Keeps the caller's list itself, so later changes by the caller appear here too.
     */
    public void setAccompanyStrs(List<String> accompanyStrs) {
        this.accompanyStrs = accompanyStrs;
    }

    public String getFacilitatePhone() {
        return facilitatePhone;
    }

    public void setFacilitatePhone(String facilitatePhone) {
        this.facilitatePhone = facilitatePhone;
    }

    /**
     * Builds the text by concatenation in declaration order and shows tickerNos under the key
     * couponIds. It leaves out accompanyStrs, facilitatePhone, lat, lng and goodsType, so two
     * beans that differ only in those print alike.
     */
    @Override
    public String toString() {
        // Null strings print as the word null inside the quotes, e.g. endAddr='null', because
        // string concatenation turns null into "null".
        return "OrderDataBean{" +
                "dayNum=" + dayNum +
                ", driverType=" + driverType +
                ", endAddr='" + endAddr + '\'' +
                ", endCity=" + endCity +
                ", endCityName='" + endCityName + '\'' +
                ", endCompanyId=" + endCompanyId +
                ", endTime=" + endTime +
                ", modelId=" + modelId +
                ", myDriverIds='" + myDriverIds + '\'' +
                ", startAddr='" + startAddr + '\'' +
                ", startCity=" + startCity +
                ", startCityName='" + startCityName + '\'' +
                ", startCompanyId=" + startCompanyId +
                ", startTime=" + startTime +
                ", damageSafe=" + damageSafe +
                ", rentFreeDay=" + rentFreeDay +
                ", couponIds='" + tickerNos + '\'' +
                '}';
    }
}
