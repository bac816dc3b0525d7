// Stand-in for the Baidu map SDK's camera state (com.baidu.mapapi.map.MapStatus): centre (target),
// zoom level and the visible rectangle (bound), which is centred exactly on target.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatus {

    static final float MIN_ZOOM = 4f;
    static final float MAX_ZOOM = 21f;
    /** Screen assumed for the visible rectangle, in pixels; the map draws no tiles. */
    private static final double SCREEN_W = 1080;
    private static final double SCREEN_H = 1920;

    /** Centre of the map; null in a status built without target (meaning "keep the centre"). */
    public final LatLng target;
    /** Zoom level 4..21; NaN in a status built without zoom (meaning "keep the zoom"). */
    public final float zoom;
    public final float rotate;
    public final float overlook;
    /** Visible rectangle, centred on target; null when target is null. */
    public final LatLngBounds bound;

    MapStatus(LatLng target, float zoom, float rotate, float overlook) {
        this.target = target;
        this.zoom = Float.isNaN(zoom) ? zoom : Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        this.rotate = rotate;
        this.overlook = overlook;
        this.bound = target == null ? null : boundsFor(target, Float.isNaN(this.zoom) ? 12f : this.zoom);
    }

    private static LatLngBounds boundsFor(LatLng center, float zoom) {
        // 256-pixel tiles: the world is 360 degrees wide at zoom 0.
        double lngSpan = 360.0 * (SCREEN_W / 256.0) / Math.pow(2, zoom);
        double latSpan = lngSpan * (SCREEN_H / SCREEN_W) * Math.cos(Math.toRadians(center.latitude));
        return LatLngBounds.around(center, latSpan, lngSpan);
    }

    /** This status with the values update leaves unset taken from this one. */
    MapStatus merge(MapStatus update) {
        if (update == null) {
            return this;
        }
        return new MapStatus(update.target != null ? update.target : target,
                !Float.isNaN(update.zoom) ? update.zoom : zoom,
                update.rotate, update.overlook);
    }

    @Override
    public String toString() {
        return "MapStatus{target=" + target + ", zoom=" + zoom + "}";
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = Float.NaN;
        private float rotate;
        private float overlook;

        public Builder() {
        }

        public Builder(MapStatus status) {
            if (status != null) {
                target = status.target;
                zoom = status.zoom;
                rotate = status.rotate;
                overlook = status.overlook;
            }
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom, rotate, overlook);
        }
    }
}
