// Stand-in for the Baidu map SDK's overlay description (com.baidu.mapapi.map.OverlayOptions):
// what BaiduMap.addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    OverlayOptions() {
    }

    /** Builds the overlay this describes; throws IllegalStateException when required values are missing. */
    abstract Overlay createOverlay();
}
