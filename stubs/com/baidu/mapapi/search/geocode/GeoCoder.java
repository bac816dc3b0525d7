// Stand-in for the Baidu search SDK's geocoder (com.baidu.mapapi.search.geocode.GeoCoder), which
// no package registry serves. It answers from the small places table (Places, places.json):
// geocode finds the place whose name contains, or is named in, the address (in the city when one
// is given; a city's own name gives its centre; an unknown address in a known city gives that
// city's centre);
// reverseGeoCode describes a point by the nearest known place within 50 km and lists the known
// places within the option's radius. Answers reach the listener on the main thread;
// error is RESULT_NOT_FOUND when nothing fits.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.Places;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    /** Points farther than this from every known place are not found. */
    static final double MAX_REVERSE_METRES = 50000;
    /** Within this distance a point takes the place's own street address. */
    static final double SAME_SPOT_METRES = 300;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Sends the request; false when this coder is destroyed or option is null. */
    public boolean geocode(final GeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final GeoCodeResult result = lookUp(option.city, option.address);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Sends the request; false when this coder is destroyed or option is null. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null) {
            return false;
        }
        final ReverseGeoCodeResult result = describe(option.location, option.radius);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    /** Drops pending answers; later requests return false. */
    public void destroy() {
        destroyed = true;
        listener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    static GeoCodeResult lookUp(String city, String address) {
        String wanted = TextUtils.isEmpty(address) ? city : address;
        if (TextUtils.isEmpty(wanted)) {
            return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        }
        List<Places.Place> found = Places.search(wanted, city);
        Places.Place place = found.isEmpty() ? null : found.get(0);
        if (place == null) {
            // a full address naming a known place, e.g. "北京市东城区故宫博物院"
            for (Places.Place candidate : Places.all()) {
                if ((TextUtils.isEmpty(city) || Places.sameCity(candidate.city, city))
                        && wanted.contains(candidate.name)
                        && (place == null || candidate.name.length() > place.name.length())) {
                    place = candidate;
                }
            }
        }
        if (place == null && !TextUtils.isEmpty(city)) {
            place = Places.city(city);
        }
        if (place == null) {
            return new GeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null);
        }
        return new GeoCodeResult(SearchResult.ERRORNO.NO_ERROR, place.latLng(), place.address);
    }

    static ReverseGeoCodeResult describe(LatLng point, int radius) {
        if (point == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null, null, null, null);
        }
        Places.Place place = Places.nearest(point.latitude, point.longitude, MAX_REVERSE_METRES, false);
        if (place == null) {
            place = Places.nearest(point.latitude, point.longitude, MAX_REVERSE_METRES, true);
        }
        if (place == null) {
            return new ReverseGeoCodeResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, point, null, null, null);
        }
        double metres = place.distanceTo(point.latitude, point.longitude);
        String area = areaOf(place);
        String address = metres <= SAME_SPOT_METRES ? place.address : area;
        String description;
        if (place.isCity()) {
            description = area;
        } else if (metres < 50) {
            description = place.name + "内";
        } else {
            description = place.name + "附近" + Math.round(metres) + "米";
        }
        List<PoiInfo> pois = new ArrayList<>();
        for (Places.Place near : Places.near(point.latitude, point.longitude, radius)) {
            pois.add(toPoiInfo(near, point));
        }
        return new ReverseGeoCodeResult(SearchResult.ERRORNO.NO_ERROR, point, address, description, pois);
    }

    /** "Province City District", without repeating a province that is itself the city. */
    static String areaOf(Places.Place place) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(place.province) && !place.province.equals(place.city)) {
            sb.append(place.province);
        }
        sb.append(place.city == null ? "" : place.city);
        sb.append(place.district == null ? "" : place.district);
        return sb.toString();
    }

    static PoiInfo toPoiInfo(Places.Place place, LatLng from) {
        PoiInfo info = new PoiInfo();
        info.uid = place.cityCode + ":" + place.name;
        info.name = place.name;
        info.address = place.address;
        info.province = place.province;
        info.city = place.city;
        info.area = place.district;
        info.location = place.latLng();
        info.distance = from == null ? 0 : (int) Math.round(place.distanceTo(from.latitude, from.longitude));
        return info;
    }
}
