// Stand-in for the Baidu search SDK's point-to-address answer
// (com.baidu.mapapi.search.geocode.ReverseGeoCodeResult).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private LatLng location;
    private String address;
    private String sematicDescription;
    private List<PoiInfo> poiList = new ArrayList<>();

    public ReverseGeoCodeResult() {
    }

    ReverseGeoCodeResult(ERRORNO error, LatLng location, String address, String sematicDescription,
                         List<PoiInfo> poiList) {
        super(error);
        this.location = location;
        this.address = address;
        this.sematicDescription = sematicDescription;
        if (poiList != null) {
            this.poiList = poiList;
        }
    }

    /** The point that was looked up. */
    public LatLng getLocation() {
        return location;
    }

    /** Postal-style address of the point, e.g. "北京市东城区景山前街4号". */
    public String getAddress() {
        return address;
    }

    /** Where the point is in words, e.g. "故宫博物院附近120米". */
    public String getSematicDescription() {
        return sematicDescription;
    }

    /** Known places near the point, nearest first (empty when none). */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }

    @Override
    public String toString() {
        return "ReverseGeoCodeResult{error=" + error + ", location=" + location + ", address=" + address
                + ", sematicDescription=" + sematicDescription + ", pois=" + poiList.size() + "}";
    }
}
