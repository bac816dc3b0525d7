// Stand-in for the Umeng share SDK's app-key registry (com.umeng.socialize.PlatformConfig). It
// remembers the keys set; nothing is sent anywhere.
package com.umeng.socialize;

/**
 * Holds only the latest pair for each platform in static fields; each setter overwrites both
 * values, and every getter gives null until its setter has run.
 */
public class PlatformConfig {

    private static String weixinId;
    private static String weixinSecret;
    private static String qqZoneId;
    private static String qqZoneKey;

    private PlatformConfig() {
    }

    public static synchronized void setWeixin(String appId, String appSecret) {
        weixinId = appId;
        weixinSecret = appSecret;
    }

    public static synchronized void setQQZone(String appId, String appKey) {
        qqZoneId = appId;
        qqZoneKey = appKey;
    }

    public static synchronized String getWeixinId() {
        return weixinId;
    }

    public static synchronized String getWeixinSecret() {
        return weixinSecret;
    }

    public static synchronized String getQQZoneId() {
        return qqZoneId;
    }

    public static synchronized String getQQZoneKey() {
        return qqZoneKey;
    }
}
