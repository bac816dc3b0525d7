// Stand-in for the Baidu map SDK's map controller (com.baidu.mapapi.map.BaiduMap), which no
// package registry serves. No tiles are drawn; the map keeps what the app puts on it (overlays,
// info window, camera status, my-location data and flag) and its listeners. animateMapStatus
// moves the camera and, as the real map does after the move, tells the OnMapStatusChangeListener
// (start, change, finish) on the main thread. perform* methods deliver the taps and drags a user
// would make, so the listeners can be driven.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {

    /** Reasons given to onMapStatusChangeStart(MapStatus, int). */
    public static final int REASON_GESTURE = 1;
    public static final int REASON_API_ANIMATION = 2;
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    /** Where a new map is centred before the app moves it (Beijing, zoom 12). */
    static final LatLng DEFAULT_CENTER = new LatLng(39.915, 116.404);

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mapView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(DEFAULT_CENTER, 12f, 0f, 0f);
    private boolean myLocationEnabled;
    private MyLocationData locationData;
    private InfoWindow infoWindow;
    private OnMapClickListener mapClickListener;
    private OnMapStatusChangeListener statusChangeListener;
    private OnMarkerClickListener markerClickListener;
    private boolean destroyed;

    BaiduMap(MapView mapView) {
        this.mapView = mapView;
    }

    // ---- overlays ----

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null) {
            return null;
        }
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        if (options != null) {
            for (OverlayOptions option : options) {
                Overlay overlay = addOverlay(option);
                if (overlay != null) {
                    added.add(overlay);
                }
            }
        }
        return added;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
        hideInfoWindow();
    }

    /** The overlays now on the map, in the order added. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    /** The markers now on the map, in the order added. */
    public List<Marker> getMarkers() {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : overlays) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    public void showInfoWindow(InfoWindow window) {
        hideInfoWindow();
        infoWindow = window;
        if (window != null && window.getView() != null && mapView != null) {
            mapView.attachInfoView(window.getView(), window.getYOffset());
        }
    }

    public void hideInfoWindow() {
        if (infoWindow != null && infoWindow.getView() != null && mapView != null) {
            mapView.detachInfoView(infoWindow.getView());
        }
        infoWindow = null;
    }

    /** The info window showing, or null. */
    public InfoWindow getInfoWindow() {
        return infoWindow;
    }

    // ---- camera ----

    public MapStatus getMapStatus() {
        return status;
    }

    /** Moves the camera; the status listener hears start, change and finish on the main thread. */
    public void animateMapStatus(final MapStatusUpdate update) {
        if (update == null || destroyed) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                moveCamera(update.status, REASON_DEVELOPER_ANIMATION);
            }
        });
    }

    private void moveCamera(MapStatus wanted, int reason) {
        if (destroyed) {
            return;
        }
        MapStatus before = status;
        status = status.merge(wanted);
        OnMapStatusChangeListener listener = statusChangeListener;
        if (listener != null) {
            listener.onMapStatusChangeStart(before);
            listener.onMapStatusChangeStart(before, reason);
            listener.onMapStatusChange(status);
            listener.onMapStatusChangeFinish(status);
        }
    }

    // ---- my location ----

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** Shown only while the my-location layer is enabled, as in the real map; always kept. */
    public void setMyLocationData(MyLocationData data) {
        this.locationData = data;
    }

    public MyLocationData getLocationData() {
        return locationData;
    }

    // ---- listeners ----

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return mapClickListener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        this.statusChangeListener = listener;
    }

    public OnMapStatusChangeListener getOnMapStatusChangeListener() {
        return statusChangeListener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return markerClickListener;
    }

    // ---- what a user would do ----

    /** A tap on an empty spot of the map. */
    public void performMapClick(LatLng point) {
        if (!destroyed && mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    /** A tap on a map label; returns the listener's answer (false without one). */
    public boolean performMapPoiClick(MapPoi poi) {
        return !destroyed && mapClickListener != null && mapClickListener.onMapPoiClick(poi);
    }

    /** A tap on a marker of this map; returns the listener's answer (false without one). */
    public boolean performMarkerClick(Marker marker) {
        return !destroyed && marker != null && overlays.contains(marker)
                && markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }

    /** A drag or pinch that ends at the given status; the status listener hears it as a gesture. */
    public void performGesture(MapStatusUpdate update) {
        if (update != null) {
            moveCamera(update.status, REASON_GESTURE);
        }
    }

    void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
        clear();
        statusChangeListener = null;
        mapClickListener = null;
        markerClickListener = null;
    }

    boolean isDestroyed() {
        return destroyed;
    }
}
