package com.rv.rvmine.bean;

/**
 * One entry of a Mine grid: its icon and title.
 */
public class MineGridBean {
    private final int resDrawable;
    private final String title;

    public MineGridBean(int resDrawable, String title) {
        this.resDrawable = resDrawable;
        this.title = title;
    }

    public int getResDrawable() {
        return resDrawable;
    }

    public String getTitle() {
        return title;
    }
}
