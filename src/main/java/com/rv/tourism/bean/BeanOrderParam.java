/*
 * Mutable Serializable holder that carries a booking's choices between screens: the tour id,
 * prices, party size, travel times, start and end places and the chosen departure site. Every
 * value is a String, including the prices and head counts, so readers must parse them before doing
 * arithmetic. No setter checks its input.
 */
package com.rv.tourism.bean;

import java.io.Serializable;

/**
 * What the booking dialog hands to the order confirmation: the tour, the date, the departure
 * site and the party.
 */
public class BeanOrderParam implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable as long as field changes stay
     * compatible; changing it makes earlier serialized instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    private String goodId;
    private String price;
    private String childPrice;
    /**
     * spePriceId, startCompanyId and siteId are ids kept as text.
     */
    private String spePriceId;
    /**
     * Head counts are Strings, so a count that was never set is null rather than 0.
     */
    private String adultNum;
    private String childNum;
    /**
     * time, startTime and endTime are plain text; no format is enforced here.
     */
    private String time;
    private String startTime;
    private String endTime;
    private String startAddr;
    private String endAddr;
    private String startCompanyId;
    private String startCompanyName;
    private String siteId;

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getChildPrice() {
        return childPrice;
    }

    public void setChildPrice(String childPrice) {
        this.childPrice = childPrice;
    }

    public String getSpePriceId() {
        return spePriceId;
    }

    public void setSpePriceId(String spePriceId) {
        this.spePriceId = spePriceId;
    }

    public String getAdultNum() {
        return adultNum;
    }

    public void setAdultNum(String adultNum) {
        this.adultNum = adultNum;
    }

    public String getChildNum() {
        return childNum;
    }

    public void setChildNum(String childNum) {
        this.childNum = childNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(String startAddr) {
        this.startAddr = startAddr;
    }

    public String getEndAddr() {
        return endAddr;
    }

    public void setEndAddr(String endAddr) {
        this.endAddr = endAddr;
    }

    public String getStartCompanyId() {
        return startCompanyId;
    }

    public void setStartCompanyId(String startCompanyId) {
        this.startCompanyId = startCompanyId;
    }

    public String getStartCompanyName() {
        return startCompanyName;
    }

    public void setStartCompanyName(String startCompanyName) {
        this.startCompanyName = startCompanyName;
    }

    public String getSiteId() {
        return siteId;
    }

    public void setSiteId(String siteId) {
        this.siteId = siteId;
    }
}
