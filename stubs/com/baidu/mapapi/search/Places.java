// Part of the stand-in for the Baidu search and location SDKs (no package registry serves them):
// the small table of known places that GeoCoder, SuggestionSearch and LocationClient answer from.
// The table is the class-path resource com/baidu/mapapi/search/places.json, next to this class.
// Not an API of the real SDK.
package com.baidu.mapapi.search;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class Places {

    private static final String TAG = "Places";
    private static final String RESOURCE = "/com/baidu/mapapi/search/places.json";

    /** One known place. */
    public static final class Place {
        /** "city" for a city's centre, "poi" for a named place. */
        public final String kind;
        public final String name;
        public final String province;
        public final String city;
        public final String district;
        public final String address;
        public final String cityCode;
        public final double lat;
        public final double lng;

        Place(String kind, String name, String province, String city, String district, String address,
              String cityCode, double lat, double lng) {
            this.kind = kind;
            this.name = name;
            this.province = province;
            this.city = city;
            this.district = district;
            this.address = address;
            this.cityCode = cityCode;
            this.lat = lat;
            this.lng = lng;
        }

        public boolean isCity() {
            return "city".equals(kind);
        }

        public LatLng latLng() {
            return new LatLng(lat, lng);
        }

        /** Metres from this place to the point. */
        public double distanceTo(double latitude, double longitude) {
            return distance(lat, lng, latitude, longitude);
        }

        @Override
        public String toString() {
            return name + " (" + city + ")";
        }
    }

    private static List<Place> places;

    private Places() {
    }

    /** Every known place, cities first, as listed in the data file. */
    public static synchronized List<Place> all() {
        if (places == null) {
            places = Collections.unmodifiableList(load());
        }
        return places;
    }

    private static List<Place> load() {
        List<Place> list = new ArrayList<>();
        InputStream in = Places.class.getResourceAsStream(RESOURCE);
        if (in == null) {
            Log.w(TAG, "missing resource " + RESOURCE + ": no places known");
            return list;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            JSONArray array = new JSONObject(bytes.toString("UTF-8")).getJSONArray("places");
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                list.add(new Place(o.optString("kind", "poi"), o.getString("name"), o.optString("province"),
                        o.optString("city"), o.optString("district"), o.optString("address"),
                        o.optString("cityCode"), o.getDouble("lat"), o.getDouble("lng")));
            }
        } catch (IOException | JSONException e) {
            Log.w(TAG, "cannot read " + RESOURCE, e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
                // read already done
            }
        }
        return list;
    }

    /** A city name without its "市"/"省" suffix, so "北京" and "北京市" compare equal. */
    public static String cityKey(String city) {
        if (city == null) {
            return "";
        }
        String key = city.trim();
        if (key.length() > 1 && (key.endsWith("市") || key.endsWith("省"))) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    public static boolean sameCity(String a, String b) {
        return !TextUtils.isEmpty(a) && cityKey(a).equals(cityKey(b));
    }

    /** The centre entry of the named city, or null. */
    public static Place city(String name) {
        for (Place place : all()) {
            if (place.isCity() && sameCity(place.city, name)) {
                return place;
            }
        }
        return null;
    }

    /** The place nearest to the point within maxMetres, or null; cities count only when withCities. */
    public static Place nearest(double lat, double lng, double maxMetres, boolean withCities) {
        Place best = null;
        double bestDistance = maxMetres;
        for (Place place : all()) {
            if (!withCities && place.isCity()) {
                continue;
            }
            double d = place.distanceTo(lat, lng);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /** Named places (not city centres) within radius metres of the point, nearest first. */
    public static List<Place> near(final double lat, final double lng, double radius) {
        List<Place> found = new ArrayList<>();
        for (Place place : all()) {
            if (!place.isCity() && place.distanceTo(lat, lng) <= radius) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(a.distanceTo(lat, lng), b.distanceTo(lat, lng));
            }
        });
        return found;
    }

    /**
     * Places whose name contains keyword, in city when one is given: exact names first, then
     * names starting with keyword (a city's own entry before its places), then the rest.
     */
    public static List<Place> search(final String keyword, String city) {
        List<Place> found = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return found;
        }
        final String word = keyword.trim();
        for (Place place : all()) {
            if (!TextUtils.isEmpty(city) && !sameCity(place.city, city)) {
                continue;
            }
            if (place.name.contains(word) || (place.isCity() && sameCity(place.name, word))) {
                found.add(place);
            }
        }
        Collections.sort(found, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                int byRank = rank(a, word) - rank(b, word);
                if (byRank != 0) {
                    return byRank;
                }
                return (a.isCity() ? 0 : 1) - (b.isCity() ? 0 : 1);
            }
        });
        return found;
    }

    private static int rank(Place place, String word) {
        if (place.name.equals(word) || (place.isCity() && sameCity(place.name, word))) {
            return 0;
        }
        return place.name.startsWith(word) ? 1 : 2;
    }

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
