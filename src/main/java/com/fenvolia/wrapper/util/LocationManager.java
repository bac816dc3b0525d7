package com.fenvolia.wrapper.util;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Finds the device's position through the Baidu location client, in Baidu coordinates
 * ("bd09ll", what the Baidu map shows), with the address (city, street) and nearby places.
 * <p>
 * One listener at a time receives the fixes: {@link #getLocationDetail} (or the two-argument
 * constructor) sets it and starts locating. Fixes keep coming until {@link #stopLocation()};
 * the screens stop after the first one and call {@link #startLocation()} to locate again.
 * {@link #onDestroy()} releases the client.
 */
public class LocationManager {

    private static final String COOR_TYPE = "bd09ll";
    private static final int SCAN_SPAN = 1000;

    private final LocationClient client;
    private BDAbstractLocationListener listener;

    public LocationManager(Context context) {
        client = new LocationClient(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        client.setLocOption(createOption());
    }

    /** Also starts locating at once, reporting to listener. */
    public LocationManager(Context context, BDAbstractLocationListener listener) {
        this(context);
        getLocationDetail(listener);
    }

    /** Sets the listener of the fixes (replacing an earlier one) and starts locating. */
    public void getLocationDetail(BDAbstractLocationListener locationListener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
        listener = locationListener;
        if (listener != null) {
            client.registerLocationListener(listener);
        }
        startLocation();
    }

    /** Starts locating, or locates again when already started. */
    public void startLocation() {
        if (client.isStarted()) {
            client.restart();
        } else {
            client.start();
        }
    }

    public void stopLocation() {
        client.stop();
    }

    /** Stops locating and drops the listener; call from the screen's onDestroy. */
    public void onDestroy() {
        client.stop();
        if (listener != null) {
            client.unRegisterLocationListener(listener);
            listener = null;
        }
    }

    private static LocationClientOption createOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType(COOR_TYPE);
        option.setScanSpan(SCAN_SPAN);
        option.setOpenGps(true);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        return option;
    }
}
