/*
 * Holds a picked range twice, as text and as long values, and nothing here keeps the two forms in
 * step.
 */
package com.fenvolia.wrapper.bean;

/**
 * A date range picked for a web page (selectDate): text and timestamps.
 */
public class SelectDateBean {
    /**
     * Stored as given; no date format is parsed or checked.
     */
    private String begDate;
    private String endDate;
    /**
     * Defaults to 0 when unset; nothing checks that endDateTemp is not before startDateTemp.
     */
    private long startDateTemp;
    private long endDateTemp;

    public String getBegDate() {
        return begDate;
    }

    public void setBegDate(String begDate) {
        this.begDate = begDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public long getStartDateTemp() {
        return startDateTemp;
    }

    public void setStartDateTemp(long startDateTemp) {
        this.startDateTemp = startDateTemp;
    }

    public long getEndDateTemp() {
        return endDateTemp;
    }

    public void setEndDateTemp(long endDateTemp) {
        this.endDateTemp = endDateTemp;
    }
}
