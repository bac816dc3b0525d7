// Stand-in for the Baidu map SDK's latitude/longitude rectangle (com.baidu.mapapi.model.LatLngBounds).
package com.baidu.mapapi.model;

public final class LatLngBounds {

    public final LatLng northeast;
    public final LatLng southwest;
    private final LatLng center;

    private LatLngBounds(LatLng northeast, LatLng southwest, LatLng center) {
        this.northeast = northeast;
        this.southwest = southwest;
        this.center = center;
    }

    /** The rectangle of the given height and width (degrees) centred exactly on center. */
    public static LatLngBounds around(LatLng center, double latSpan, double lngSpan) {
        LatLng ne = new LatLng(center.latitude + latSpan / 2, center.longitude + lngSpan / 2);
        LatLng sw = new LatLng(center.latitude - latSpan / 2, center.longitude - lngSpan / 2);
        return new LatLngBounds(ne, sw, center);
    }

    public LatLng getCenter() {
        return center;
    }

    @Override
    public String toString() {
        return "southwest: " + southwest + "; northeast: " + northeast;
    }
}
