/*
 * Mutable holder for one map-search suggestion: a Baidu map LatLng point with the place name and
 * its city. All three fields are filled through setters.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.baidu.mapapi.model.LatLng;

/**
 * One place suggestion of the map search.
 */
public class SearchBean {
    /**
     * Null until setLatLng is called.
     */
    private LatLng latLng;
    private String searchName;
    private String searchCity;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public String getSearchName() {
        return searchName;
    }

    public void setSearchName(String searchName) {
        this.searchName = searchName;
    }

    public String getSearchCity() {
        return searchCity;
    }

    /**
     * No check is made; null or empty values are stored as given.
     */
    public void setSearchCity(String searchCity) {
        this.searchCity = searchCity;
    }
}
