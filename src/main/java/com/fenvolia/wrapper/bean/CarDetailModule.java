/*
 * Carries one vehicle and the rental being planned for it as plain fields with no logic: display
 * data, the rental window as text (startTime, endTime) and as long values (startDateTamp,
 * endDateTamp), the pick-up and return stores and addresses, and a map point. Nothing here keeps
 * the text dates, the long dates and dayNum in step, so whoever sets one must set the others.
 * Being Serializable, the whole object can be put in an Intent extra and read back on the next
 * screen.
 */
package com.fenvolia.wrapper.bean;

import java.io.Serializable;

/**
 * A vehicle and the rental being planned for it (dates, stores, place), passed between
 * the rental screens and their web pages.
 */
public class CarDetailModule implements Serializable {
    /**
     * Fixed version id; objects serialized earlier stay readable after compatible changes, with
     * newly added fields taking their defaults.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String, unlike the int store and city ids, so it is passed on exactly as stored
     * without number conversion.
     */
    private String vehicleId;
    private String name;
    private String title;
    private String url;
    private String icon;
    private String keyword;
    private String posterBackground;
    /**
     * Text, not a number, so any sum or comparison needs parsing first.
     */
    private String price;
    /**
     * int fields default to 0 when unset, so 0 in goodsType, dayNum or any id cannot be told apart
     * from a missing value.
     */
    private int goodsType;
    private int dayNum;
    private int cityId;
    private String startCityName;
    private String startAddr;
    private String endAddr;
    /**
     * Separate start and end store ids allow pick-up and return at different stores;
     * manageCompanyId is a third id kept apart from both.
     */
    private int startCompanyId;
    private int endCompanyId;
    private int manageCompanyId;
    /**
     * Numeric form of the start and end; nothing here derives them from startTime and endTime or
     * checks that the end comes after the start.
     */
    private long startDateTamp;
    private long endDateTamp;
    private String startTime;
    private String endTime;
    /**
     * Both coordinates default to 0.0, a real point, so an unset location cannot be told apart
     * from one at latitude 0, longitude 0.
     */
    private double mLat;
    private double mLng;
    /**
     * int flag with no range check; any value can be stored.
     */
    private int isFinish;
    /**
     * Date limits kept as text and never compared here with the start and end values above.
     */
    private String toLiftMustAfterDate;
    private String toReturnMustBeforeDate;

    public String getVehicleId() {
        return vehicleId;
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getPosterBackground() {
        return posterBackground;
    }

    public void setPosterBackground(String posterBackground) {
        this.posterBackground = posterBackground;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public int getCityId() {
        return cityId;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public void setStartCityName(String startCityName) {
        this.startCityName = startCityName;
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

    public int getManageCompanyId() {
        return manageCompanyId;
    }

    public void setManageCompanyId(int manageCompanyId) {
        this.manageCompanyId = manageCompanyId;
    }

    public long getStartDateTamp() {
        return startDateTamp;
    }

    public void setStartDateTamp(long startDateTamp) {
        this.startDateTamp = startDateTamp;
    }

    public long getEndDateTamp() {
        return endDateTamp;
    }

    public void setEndDateTamp(long endDateTamp) {
        this.endDateTamp = endDateTamp;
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

    /**
     * Accessors follow the field name mLat as it stands, giving getmLat and setmLat; the same
     * holds for mLng.
     */
    public double getmLat() {
        return mLat;
    }

    public void setmLat(double mLat) {
        this.mLat = mLat;
    }

    public double getmLng() {
        return mLng;
    }

    public void setmLng(double mLng) {
        this.mLng = mLng;
    }

    public int getIsFinish() {
        return isFinish;
    }

    public void setIsFinish(int isFinish) {
        this.isFinish = isFinish;
    }

    public String getToLiftMustAfterDate() {
        return toLiftMustAfterDate;
    }

    public void setToLiftMustAfterDate(String toLiftMustAfterDate) {
        this.toLiftMustAfterDate = toLiftMustAfterDate;
    }

    public String getToReturnMustBeforeDate() {
        return toReturnMustBeforeDate;
    }

    public void setToReturnMustBeforeDate(String toReturnMustBeforeDate) {
        this.toReturnMustBeforeDate = toReturnMustBeforeDate;
    }
}
