// Stand-in for the Baidu map SDK's coordinate system names (com.baidu.mapapi.CoordType).
package com.baidu.mapapi;

public enum CoordType {
    /** Baidu's own latitude/longitude. */
    BD09LL,
    /** China's national (GCJ-02) latitude/longitude. */
    GCJ02
}
