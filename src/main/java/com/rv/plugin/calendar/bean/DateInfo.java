/*
 * Mutable holder for one calendar grid cell. It keeps the cell's date and lunar texts, its kind,
 * its state flags (selectable, begin, end, current, holiday) and the default colours and text
 * sizes used to draw it. No setter checks its input, so the values must agree with typeDay as
 * described above.
 */
package com.rv.plugin.calendar.bean;

/**
 * One cell of the calendar grid. typeDay: 0 month header (month holds "yyyy年MM月"), 1 a day
 * (day holds "yyyy-MM-dd"), -1 a blank cell.
 */
public class DateInfo {
    private String day;
    private String month;
    private String displayDay;
    private String nongliDate;
    private String displayNongliDate;
    /**
     * A plain int with no range check; values other than the three listed are stored as given.
     */
    private int typeDay;
    private boolean canBeChoose;
    /**
     * beginDay and endDay are independent flags that can both be true, because neither setter
     * clears the other.
     */
    private boolean beginDay;
    private boolean endDay;
    private boolean curDay;
    private boolean holiday;
    /**
     * Colours are packed ARGB ints, as used by Android's Paint and Color.
     */
    private int bgColor;
    private int defTextColor;
    private int defNongTextColor;
    /**
     * Sizes are plain floats with no unit attached, so the code that draws the cell decides
     * whether they are pixels or sp.
     */
    private float defTextSize;
    private float defNongTextSize;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDisplayDay() {
        return displayDay;
    }

    public void setDisplayDay(String displayDay) {
        this.displayDay = displayDay;
    }

    public void setNongliDate(String nongliDate) {
        this.nongliDate = nongliDate;
    }

    public String getDisplayNongliDate() {
        return displayNongliDate;
    }

    public void setDisplayNongliDate(String displayNongliDate) {
        this.displayNongliDate = displayNongliDate;
    }

    public int getTypeDay() {
        return typeDay;
    }

    public void setTypeDay(int typeDay) {
        this.typeDay = typeDay;
    }

    public boolean isCanBeChoose() {
        return canBeChoose;
    }

    public void setCanBeChoose(boolean canBeChoose) {
        this.canBeChoose = canBeChoose;
    }

    public boolean isBeginDay() {
        return beginDay;
    }

    public void setBeginDay(boolean beginDay) {
        this.beginDay = beginDay;
    }

    public boolean isEndDay() {
        return endDay;
    }

    public void setEndDay(boolean endDay) {
        this.endDay = endDay;
    }

    public boolean isCurDay() {
        return curDay;
    }

    public void setCurDay(boolean curDay) {
        this.curDay = curDay;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public void setHoliday(boolean holiday) {
        this.holiday = holiday;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public int getDefTextColor() {
        return defTextColor;
    }

    public void setDefTextColor(int defTextColor) {
        this.defTextColor = defTextColor;
    }

    public int getDefNongTextColor() {
        return defNongTextColor;
    }

    public void setDefNongTextColor(int defNongTextColor) {
        this.defNongTextColor = defNongTextColor;
    }

    public float getDefTextSize() {
        return defTextSize;
    }

    public void setDefTextSize(float defTextSize) {
        this.defTextSize = defTextSize;
    }

    public float getDefNongTextSize() {
        return defNongTextSize;
    }

    public void setDefNongTextSize(float defNongTextSize) {
        this.defNongTextSize = defNongTextSize;
    }
}
