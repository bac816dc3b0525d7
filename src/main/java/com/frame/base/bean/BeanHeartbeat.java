package com.frame.base.bean;

import java.io.Serializable;

/**
 * One beat of MyFrameService's heartbeat: who (the device's ANDROID_ID), whether the app was in
 * the background, the beat's number (from 1) and when it was taken.
 */
public class BeanHeartbeat implements Serializable {

    private String account;
    private boolean background;
    private long count;
    private long time;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "BeanHeartbeat{account='" + account + "', background=" + background
                + ", count=" + count + ", time=" + time + '}';
    }
}
