package com.rv.points.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Check-in records of a time range; crtTime is the check-in time in epoch millis.
 */
public class SignRecordBean extends BaseBean {
    private boolean rel;
    private List<SignRecord> data;

    public boolean isRel() {
        return rel;
    }

    public List<SignRecord> getData() {
        return data;
    }

    public static class SignRecord {
        private long crtTime;

        public long getCrtTime() {
            return crtTime;
        }
    }
}
