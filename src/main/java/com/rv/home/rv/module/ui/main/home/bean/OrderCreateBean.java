/*
 * Gathers everything one order-creation request carries, from the rental window and the two
 * locations to driver, insurance, coupon, companion and deposit options, as a Serializable object
 * filled only through setters. Cities here are Strings and companions a String array, whereas
 * OrderDataBean keeps cities as ints and companions as a List.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import java.io.Serializable;

public class OrderCreateBean implements Serializable {

    /**
     * accompanyStrs (array, optional): 同行人   注意：不用传"111-1111-1111"    只需要传"1111111111"即可
     * damageSafe (integer, optional): 免责保险 0没有 1有,
     * dayNum (integer): 租赁天数,
     * driverType (integer): 1无需司机 2司机随车,
     * endAddr (string): 取车地址,
     * endCity (string): 取车地址城市,
     * endCityName (string): 取车城市名称,
     * endCompanyId (integer): 取车公司ID,
     * endTime (integer): 使用结束时间,
     * myDriverIds (string, optional): 我的司机ID,
     * rentFreeDay (integer, optional): 免租期天数,
     * startAddr (string): 租赁地址,
     * startCity (string): 租赁地址城市,
     * startCityName (string): 租赁城市名称,
     * startCompanyId (integer): 租赁最近的公司ID,
     * startTime (integer): 使用开始时间,
     * tickerNos (array, optional): 优惠券ID
     * orderOrigin (integer): 订单来源 1:小程序，2:微信公众号 3:APP
     */

    private int dayNum;
    /**
     * No constructor sets it, so it stays 0 until setDriverType runs, and 0 is neither of the two
     * documented values.
     */
    private int driverType;//1无需司机 2司机随车
    private String endAddr;
    /**
     * Kept as a String, unlike the int endCity of OrderDataBean, so copying between the two
     * classes needs a conversion.
     */
    private String endCity;
    private String endCityName;
    private int endCompanyId;
    /**
     * Held as a long, so a millisecond timestamp such as 1,700,000,000,000 fits, while an int tops
     * out near 2.1 billion.
     */
    private long endTime;
    private String myDriverIds;
    private String startAddr;
    private String startCity;
    private String startCityName;
    private int startCompanyId;
    private long startTime;
    /**
     * Per the doc comment, 0 means no damage insurance. Since 0 is also the default, an order that
     * never sets this asks for none.
     */
    private int damageSafe;
    private int rentFreeDay;
    /**
     * A single String, so more than one coupon ID has to travel joined inside it.
     */
    private String tickerNos;//优惠券ID
    /**
     * Per the doc comment, phone numbers go in as bare digits without dashes. The getter returns
     * this same array, so changes made through it reach the bean.
     */
    private String[] accompanyStrs;
    /**
     * Absent from the doc comment above, and stored as a String, unlike the int modelId that
     * OrderDataBean carries.
     */
    private String vehicleId;
    /**
     * Left at 0 unless set, which matches none of the three documented origins.
     */
    private int orderOrigin;//1:小程序，2:微信公众号 3:APP
    private int goodsDepositType;//押金
    private String applyId;//租金优惠ID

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


    public String getEndCity() {
        return endCity;
    }

    public void setEndCity(String endCity) {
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

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getStartCity() {
        return startCity;
    }

    public void setStartCity(String startCity) {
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

    public int getOrderOrigin() {
        return orderOrigin;
    }

    public void setOrderOrigin(int orderOrigin) {
        this.orderOrigin = orderOrigin;
    }

    public String[] getAccompanyStrs() {
        return accompanyStrs;
    }

    /**
     * Stores the caller's array itself, so later edits by the caller show up here too.
     */
    public void setAccompanyStrs(String[] accompanyStrs) {
        this.accompanyStrs = accompanyStrs;
    }

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getMyDriverIds() {
        return myDriverIds;
    }

    public void setMyDriverIds(String myDriverIds) {
        this.myDriverIds = myDriverIds;
    }

    public int getGoodsDepositType() {
        return goodsDepositType;
    }

    public void setGoodsDepositType(int goodsDepositType) {
        this.goodsDepositType = goodsDepositType;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }
}
