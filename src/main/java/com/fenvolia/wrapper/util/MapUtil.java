package com.fenvolia.wrapper.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.fenvolia.wrapper.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Opens a route to a place in the Baidu or the Amap (Gaode) navigation app. Positions come in
 * Baidu coordinates (bd09ll); Amap works in GCJ-02, so they are converted for it when asked.
 */
public class MapUtil {

    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    public static final String GAODE_PACKAGE = "com.autonavi.minimap";

    private static MapUtil instance;

    private Context context;

    private MapUtil(Context context) {
        this.context = context;
    }

    /** The shared instance, working with the given screen until {@link #onDestroy()}. */
    public static synchronized MapUtil getInstance(Context context) {
        if (instance == null) {
            instance = new MapUtil(context);
        } else if (context != null) {
            instance.context = context;
        }
        return instance;
    }

    /** Lets go of the screen; call from its onDestroy. */
    public void onDestroy() {
        synchronized (MapUtil.class) {
            if (instance == this) {
                instance = null;
            }
        }
        context = null;
    }

    /**
     * Driving route from the current position to the destination in the Baidu map app.
     *
     * @param toGcj02 true when the destination is in GCJ-02 (the Baidu app then converts it)
     */
    public void goToBaiduMap(LatLng destination, String name, boolean toGcj02) {
        if (context == null || destination == null) {
            return;
        }
        if (!isInstalled(BAIDU_PACKAGE)) {
            Toast.makeText(context, R.string.wrapper_widget_map_no_baidu, Toast.LENGTH_SHORT).show();
            return;
        }
        String uri = String.format(Locale.ENGLISH,
                "baidumap://map/direction?destination=latlng:%f,%f|name:%s&coord_type=%s&mode=driving&src=%s",
                destination.latitude, destination.longitude, encode(name), toGcj02 ? "gcj02" : "bd09ll",
                context.getPackageName());
        open(uri, BAIDU_PACKAGE);
    }

    /**
     * Driving route from start to destination in the Amap (Gaode) app.
     *
     * @param fromBaidu true when both positions are Baidu coordinates and must be converted
     */
    public void goToGaodeMap(LatLng start, LatLng destination, String name, boolean fromBaidu) {
        if (context == null || destination == null) {
            return;
        }
        if (!isInstalled(GAODE_PACKAGE)) {
            Toast.makeText(context, R.string.wrapper_widget_map_no_gaode, Toast.LENGTH_SHORT).show();
            return;
        }
        LatLng to = fromBaidu ? bd09ToGcj02(destination) : destination;
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(encode(context.getPackageName()));
        if (start != null && (start.latitude != 0 || start.longitude != 0)) {
            LatLng from = fromBaidu ? bd09ToGcj02(start) : start;
            uri.append(String.format(Locale.ENGLISH, "&slat=%f&slon=%f&sname=%s",
                    from.latitude, from.longitude, encode(context.getString(R.string.wrapper_widget_map_my_position))));
        }
        uri.append(String.format(Locale.ENGLISH, "&dlat=%f&dlon=%f&dname=%s&dev=0&t=0",
                to.latitude, to.longitude, encode(name)));
        open(uri.toString(), GAODE_PACKAGE);
    }

    /** Converts a Baidu (bd09ll) position to GCJ-02. */
    public static LatLng bd09ToGcj02(LatLng bd) {
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = bd.longitude - 0.0065;
        double y = bd.latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new LatLng(z * Math.sin(theta), z * Math.cos(theta));
    }

    private boolean isInstalled(String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void open(String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.wrapper_widget_map_open_failed, Toast.LENGTH_SHORT).show();
        }
    }

    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
