// Stand-in for the Baidu map SDK's camera change (com.baidu.mapapi.map.MapStatusUpdate): the
// status to move to; values left unset there keep the map's current ones.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "MapStatusUpdate{" + status + "}";
    }
}
