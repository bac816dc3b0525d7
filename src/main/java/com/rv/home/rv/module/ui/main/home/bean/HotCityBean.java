/*
 * Pairs a hot city's display name with its numeric ID in two public fields that the constructor
 * sets once.
 */
package com.rv.home.rv.module.ui.main.home.bean;

public class HotCityBean {

    public String hotCityName;
    public int hotCityId;

    public HotCityBean(String hotCityName, int hotCityId) {
        this.hotCityName = hotCityName;
        this.hotCityId = hotCityId;
    }
}
