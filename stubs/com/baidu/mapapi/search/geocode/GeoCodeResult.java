// Stand-in for the Baidu search SDK's address-to-point answer (com.baidu.mapapi.search.geocode.GeoCodeResult).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {

    private LatLng location;
    private String address;

    public GeoCodeResult() {
    }

    GeoCodeResult(ERRORNO error, LatLng location, String address) {
        super(error);
        this.location = location;
        this.address = address;
    }

    /** The point found; null when error is not NO_ERROR. */
    public LatLng getLocation() {
        return location;
    }

    /** The address of the place found. */
    public String getAddress() {
        return address;
    }

    @Override
    public String toString() {
        return "GeoCodeResult{error=" + error + ", location=" + location + ", address=" + address + "}";
    }
}
