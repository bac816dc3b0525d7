// Stand-in for the Baidu map SDK's pin on the map (com.baidu.mapapi.map.Marker).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {

    private LatLng position;
    /**
     * Title and icon stay fixed here, while the Baidu SDK's Marker can change them through
     * setTitle and setIcon.
     */
    private final String title;
    private final BitmapDescriptor icon;
    private final MarkerOptions.MarkerAnimateType animateType;

    Marker(LatLng position, String title, BitmapDescriptor icon, MarkerOptions.MarkerAnimateType animateType) {
        this.position = position;
        this.title = title;
        this.icon = icon;
        this.animateType = animateType;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("marker position can not be null");
        }
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions.MarkerAnimateType getAnimateType() {
        return animateType;
    }

    @Override
    public String toString() {
        return "Marker{" + title + " @ " + position + "}";
    }
}
