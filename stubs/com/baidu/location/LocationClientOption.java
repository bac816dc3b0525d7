// Stand-in for the Baidu location SDK's request settings (com.baidu.location.LocationClientOption).
// The stand-in LocationClient honours coorType, scanSpan, isNeedAddress, isNeedLocationPoiList and
// isNeedLocationDescribe; the rest are kept only.
package com.baidu.location;

/**
 * Location request settings kept as plain fields with getters and setters. A null mode or
 * coordinate type keeps the current value. The copy constructor copies every field from a non-null
 * source, and a null source leaves the defaults.
 */
public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving,
        Device_Sensors
    }

    private LocationMode locationMode = LocationMode.Hight_Accuracy;
    private String coorType = "gcj02";
    private int scanSpan;
    private boolean needAddress;
    private boolean openGps;
    private boolean locationNotify;
    private boolean needLocationDescribe;
    private boolean needLocationPoiList;
    private boolean ignoreKillProcess = true;
    private boolean ignoreCacheException = true;
    private boolean enableSimulateGps;
    private int wifiCacheTimeOut;
    private boolean needAltitude;
    private boolean needDeviceDirect;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        if (other != null) {
            locationMode = other.locationMode;
            coorType = other.coorType;
            scanSpan = other.scanSpan;
            needAddress = other.needAddress;
            openGps = other.openGps;
            locationNotify = other.locationNotify;
            needLocationDescribe = other.needLocationDescribe;
            needLocationPoiList = other.needLocationPoiList;
            ignoreKillProcess = other.ignoreKillProcess;
            ignoreCacheException = other.ignoreCacheException;
            enableSimulateGps = other.enableSimulateGps;
            wifiCacheTimeOut = other.wifiCacheTimeOut;
            needAltitude = other.needAltitude;
            needDeviceDirect = other.needDeviceDirect;
        }
    }

    public void setLocationMode(LocationMode mode) {
        if (mode != null) {
            this.locationMode = mode;
        }
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    /** "gcj02", "bd09" or "bd09ll"; the fix reports it from getCoorType(). */
    public void setCoorType(String coorType) {
        if (coorType != null) {
            this.coorType = coorType;
        }
    }

    public String getCoorType() {
        return coorType;
    }

    /** Milliseconds between fixes; below 1000 means a single fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** Whether fixes carry address parts (addrStr, province, city, cityCode, district, street). */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public boolean isNeedAddress() {
        return needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOpenGps() {
        return openGps;
    }

    public void setLocationNotify(boolean locationNotify) {
        this.locationNotify = locationNotify;
    }

    public boolean isLocationNotify() {
        return locationNotify;
    }

    /** Whether fixes carry a description in words (getLocationDescribe). */
    public void setIsNeedLocationDescribe(boolean need) {
        this.needLocationDescribe = need;
    }

    public boolean isNeedLocationDescribe() {
        return needLocationDescribe;
    }

    /** Whether fixes carry nearby places (getPoiList). */
    public void setIsNeedLocationPoiList(boolean need) {
        this.needLocationPoiList = need;
    }

    public boolean isNeedLocationPoiList() {
        return needLocationPoiList;
    }

    public void setIgnoreKillProcess(boolean ignore) {
        this.ignoreKillProcess = ignore;
    }

    public boolean isIgnoreKillProcess() {
        return ignoreKillProcess;
    }

    public void SetIgnoreCacheException(boolean ignore) {
        this.ignoreCacheException = ignore;
    }

    public boolean isIgnoreCacheException() {
        return ignoreCacheException;
    }

    public void setEnableSimulateGps(boolean enable) {
        this.enableSimulateGps = enable;
    }

    public boolean isEnableSimulateGps() {
        return enableSimulateGps;
    }

    public void setWifiCacheTimeOut(int millis) {
        this.wifiCacheTimeOut = millis;
    }

    public int getWifiCacheTimeOut() {
        return wifiCacheTimeOut;
    }

    public void setIsNeedAltitude(boolean need) {
        this.needAltitude = need;
    }

    public boolean isNeedAltitude() {
        return needAltitude;
    }

    public void setNeedDeviceDirect(boolean need) {
        this.needDeviceDirect = need;
    }

    public boolean isNeedDeviceDirect() {
        return needDeviceDirect;
    }
}
