/*
 * Holds the chosen vehicle model, the rental start and end timestamps and the start and end
 * company IDs as one Serializable value, built in full by its constructor and changeable
 * afterwards through plain setters.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import java.io.Serializable;

//租赁入口实体
public class ApplyModule implements Serializable {
    private int modalId;//车型ID
    private long endDateTamp;//结束时间戳
    private long startDateTamp;//开始时间戳
    private int endCompanyId;//结束公司ID
    private int startCompanyId;//开始公司ID

    /**
     * Parameters come end-first: endDateTamp precedes startDateTamp and endCompanyId precedes
     * startCompanyId. Each pair shares a type, so swapped arguments still compile, and new
     * ApplyModule(3, end, start, 2, 1) stores company 2 as the end company.
     */
    public ApplyModule(int modalId, long endDateTamp, long startDateTamp, int endCompanyId, int startCompanyId) {
        this.modalId = modalId;
        this.endDateTamp = endDateTamp;
        this.startDateTamp = startDateTamp;
        this.endCompanyId = endCompanyId;
        this.startCompanyId = startCompanyId;
    }

    public int getModalId() {
        return modalId;
    }

    public void setModalId(int modalId) {
        this.modalId = modalId;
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
