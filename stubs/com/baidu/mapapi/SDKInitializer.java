// Stand-in for the Baidu map SDK's start-up call (com.baidu.mapapi.SDKInitializer), which no
// package registry serves. It keeps the application context (used to load marker icons) and the
// coordinate system the app works in. No key check or network is involved.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;
    private static CoordType coordType = CoordType.BD09LL;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static synchronized boolean isInitialized() {
        return appContext != null;
    }

    /** The context given to initialize (null before). */
    public static synchronized Context getContext() {
        return appContext;
    }

    public static synchronized void setCoordType(CoordType type) {
        if (type != null) {
            coordType = type;
        }
    }

    public static synchronized CoordType getCoordType() {
        return coordType;
    }
}
