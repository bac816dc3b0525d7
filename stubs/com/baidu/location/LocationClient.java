// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient), which no
// package registry serves. There is no positioning hardware or service here: start() reports a
// fix, on the main thread, to every registered listener, and again every scanSpan ms while
// started when the option's scanSpan is 1000 or more. The fix comes from the Java system property
// "rv.location" = "lat,lng[,city[,address]]" (read at each fix); only when it is not set, a fixed
// default is used: Beijing, 39.915,116.404. Address parts and nearby places not given in the
// property are taken from the known places table (com.baidu.mapapi.search.Places); they are filled
// in only when the option asks for them (setIsNeedAddress, setIsNeedLocationPoiList,
// setIsNeedLocationDescribe). A property that cannot be read gives a failed fix (locType 167).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.search.Places;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class LocationClient {

    private static final String TAG = "LocationClient";

    /** System property holding the position to report. */
    public static final String LOCATION_PROPERTY = "rv.location";
    public static final double DEFAULT_LATITUDE = 39.915;
    public static final double DEFAULT_LONGITUDE = 116.404;

    /** Within this distance a fix takes a known place's own street address. */
    private static final double SAME_SPOT_METRES = 300;
    private static final double AREA_METRES = 50000;
    private static final double POI_METRES = 1000;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private BDLocation lastLocation;

    private final Runnable reportFix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver(makeFix(option));
            int span = option.getScanSpan();
            if (started && span >= 1000) {
                mainHandler.postDelayed(this, span);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public LocationClient(Context context, LocationClientOption option) {
        this(context);
        setLocOption(option);
    }

    public Context getContext() {
        return context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        return new LocationClientOption(option);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts locating; the first fix follows on the main thread. Does nothing when started. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(reportFix);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(reportFix);
    }

    public void restart() {
        stop();
        start();
    }

    public boolean isStarted() {
        return started;
    }

    /** Asks for one more fix now; 0 when requested, 1 when the client is not started. */
    public int requestLocation() {
        if (!started) {
            return 1;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver(makeFix(option));
                }
            }
        });
        return 0;
    }

    /** The last fix reported, or null. */
    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private void deliver(BDLocation fix) {
        lastLocation = fix;
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(fix);
        }
    }

    /** The fix the setting (or the default) describes, shaped by option. */
    static BDLocation makeFix(LocationClientOption option) {
        BDLocation fix = new BDLocation();
        fix.setCoorType(option.getCoorType());
        fix.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));

        String setting = System.getProperty(LOCATION_PROPERTY);
        double lat = DEFAULT_LATITUDE;
        double lng = DEFAULT_LONGITUDE;
        String city = null;
        String address = null;
        if (!TextUtils.isEmpty(setting)) {
            String[] parts = setting.split(",", 4);
            try {
                lat = Double.parseDouble(parts[0].trim());
                lng = Double.parseDouble(parts[1].trim());
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot read " + LOCATION_PROPERTY + "=" + setting + " (want lat,lng[,city[,address]])");
                fix.setLocType(BDLocation.TypeServerError);
                return fix;
            }
            if (parts.length > 2 && !TextUtils.isEmpty(parts[2].trim())) {
                city = parts[2].trim();
            }
            if (parts.length > 3 && !TextUtils.isEmpty(parts[3].trim())) {
                address = parts[3].trim();
            }
        }
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setRadius(40f);
        fix.setDirection(-1f);
        fix.setLocType(BDLocation.TypeNetWorkLocation);

        Places.Place spot = Places.nearest(lat, lng, SAME_SPOT_METRES, true);
        Places.Place area = Places.nearest(lat, lng, AREA_METRES, false);
        if (area == null) {
            area = Places.nearest(lat, lng, AREA_METRES, true);
        }
        Places.Place cityPlace = city != null ? Places.city(city) : area != null ? Places.city(area.city) : null;
        boolean sameCity = city == null || (area != null && Places.sameCity(area.city, city));

        if (option.isNeedAddress()) {
            fix.setCountry("中国");
            if (city != null) {
                fix.setCity(city);
                fix.setProvince(cityPlace != null ? cityPlace.province : null);
                fix.setDistrict(sameCity && area != null ? area.district : null);
            } else if (area != null) {
                fix.setCity(area.city);
                fix.setProvince(area.province);
                fix.setDistrict(area.district);
            }
            fix.setCityCode(cityPlace != null ? cityPlace.cityCode : fix.getCity() != null ? "0" : null);
            if (address != null) {
                fix.setAddrStr(address);
            } else if (spot != null && sameCity) {
                fix.setAddrStr(spot.address);
            } else if (fix.getCity() != null) {
                StringBuilder sb = new StringBuilder();
                if (fix.getProvince() != null && !fix.getProvince().equals(fix.getCity())) {
                    sb.append(fix.getProvince());
                }
                sb.append(fix.getCity());
                if (fix.getDistrict() != null) {
                    sb.append(fix.getDistrict());
                }
                fix.setAddrStr(sb.toString());
            }
        }
        List<Places.Place> near = sameCity ? Places.near(lat, lng, POI_METRES) : new ArrayList<Places.Place>();
        if (option.isNeedLocationPoiList()) {
            List<Poi> pois = new ArrayList<>();
            for (Places.Place place : near) {
                double rank = 1.0 - place.distanceTo(lat, lng) / POI_METRES;
                pois.add(new Poi(place.cityCode + ":" + place.name, place.name, Math.max(0, rank), place.address));
            }
            fix.setPoiList(pois);
        }
        if (option.isNeedLocationDescribe() && !near.isEmpty()) {
            fix.setLocationDescribe("在" + near.get(0).name + "附近");
        }
        return fix;
    }
}
