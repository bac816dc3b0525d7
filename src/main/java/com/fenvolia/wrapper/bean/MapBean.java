/*
 * Stores one map point as an address and two coordinates; being Serializable, it can be put in an
 * Intent or Bundle.
 */
package com.fenvolia.wrapper.bean;

import java.io.Serializable;

/**
 * A point picked on the map: address and coordinates.
 */
public class MapBean implements Serializable {
    /**
     * Fixed version id, so compatible field changes keep earlier serialized points readable.
     */
    private static final long serialVersionUID = 1L;

    private String addrDetail;
    /**
     * The 0.0 defaults mean an unset point looks like latitude 0, longitude 0.
     */
    private double latitude;
    private double longitude;

    public String getAddrDetail() {
        return addrDetail;
    }

    public void setAddrDetail(String addrDetail) {
        this.addrDetail = addrDetail;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
