/*
 * Caches the last reported latitude and longitude in a private SharedPreferences file, stored as
 * decimal strings and parsed back with Double.valueOf. A fromType of 61 or 161 makes the getOrSave
 * and savePosition methods write the given coordinates. In the getOrSave methods, any other value
 * returns the cached coordinate, or a fixed fallback when none is stored.
 */
package com.rv.component.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocationRecord {

	//存储Location
	private static final String FILE_NAME = "location_cookie";

	private static SharedPreferences preferences = null;

	private static final String KEY_LAT = "key_lat";// 纬度

	private static final String KEY_LON = "key_lon";// 经度

	/**
	 * Created lazily once with double-checked locking; the first caller's context supplies the
	 * instance that all later calls share.
	 */
	private static SharedPreferences getPreference(Context context) {
		if (preferences == null) {
			synchronized (LocationRecord.class) {
				if (preferences == null) {
					preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
				}
			}
		}
		return preferences;
	}

	/** fromType 为 61 或 161 时保存传入的位置，否则读取缓存的位置，缓存为空时返回默认位置 **/
	public static double getOrSavelatLatitude(Context context, int fromType, double latitude) {
		switch (fromType) {
			case 161:
			case 61:
				saveLat(context, latitude);
				break;
			default:
				latitude = getLat(context);
				// getLat's default "0.00" parses to 0, so a stored value of exactly 0 is treated
				// the same as an empty cache.
				if (latitude == 0) {//无缓存时使用默认位置
					latitude =  22.954073;
				}
				break;
		}
		return latitude;
	}

	public static double getOrSaveLonLongitude(Context context, int fromType, double Longitude) {
		switch (fromType) {
			case 161:
			case 61:
				saveLon(context, Longitude);
				break;
			default:
				Longitude = getLon(context);
				if (Longitude == 0) {//无缓存时使用默认位置
					Longitude =  113.881138;
				}
				break;
		}
		return Longitude;
	}

	/**
	 * Writes both values only for 61 or 161; any other type leaves the store unchanged.
	 */
	public static void savePosition(Context context, int fromType, double lat, double lon) {
		switch (fromType) {
			case 161:
			case 61:
				saveLat(context, lat);
				saveLon(context, lon);
				break;
			default:
				if (getLat(context) != 0 || getLat(context) != 0)
					break;
				break;
		}
	}

	public static void saveLat(Context context, double lat) {
		// commit writes synchronously, and its boolean result is ignored.
		getPreference(context).edit().putString(KEY_LAT, String.valueOf(lat)).commit();
	}

	public static double getLat(Context context) {
		return Double.valueOf(getPreference(context).getString(KEY_LAT, "0.00"));
	}

	public static void saveLon(Context context, double lon) {
		getPreference(context).edit().putString(KEY_LON, String.valueOf(lon)).commit();
	}


	public static double getLon(Context context) {
		return Double.valueOf(getPreference(context).getString(KEY_LON, "0.00"));
	}


}
