/*
 * Keeps objects per CacheEnum key in an in-memory EnumMap and mirrors each one to
 * SharedPreferences as two strings: the Gson JSON under the key's name, and the runtime class name
 * under that name plus CLASS_SUFFIX. When memory lacks a key, get rebuilds the object from those
 * strings by reflection and caches it again. All instance methods synchronize on the single
 * instance. Without init there are no preferences, and the cache lives in memory only.
 */
package com.rv.component.utils;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.EnumMap;
import java.util.Map;

/**
 * Object cache by {@link CacheEnum} key. Objects are held in memory and also written as JSON
 * (with their class name) to the "rv_cache" preferences, so after a restart get() rebuilds them.
 * clear() empties both (logout).
 */
public class RvCache {

    public static final String FILE_NAME = "rv_cache";
    /**
     * Added to a key's name to form the entry that holds the stored object's class name.
     */
    private static final String CLASS_SUFFIX = "#class";
    private static final String TAG = "RvCache";

    /**
     * volatile so the double-checked read in getInstance sees a fully built instance.
     */
    private static volatile RvCache instance;

    private final Map<CacheEnum, Object> memory = new EnumMap<>(CacheEnum.class);
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    private RvCache(Context context) {
        preferences = context == null ? null
                : context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Application application) {
        synchronized (RvCache.class) {
            // Replaces any existing instance, including a memory-only one made earlier by
            // getInstance, so the entries held in that one are dropped.
            instance = new RvCache(application);
        }
    }

    /**
     * The cache; memory-only when init has not run.
     */
    public static RvCache getInstance() {
        if (instance == null) {
            synchronized (RvCache.class) {
                // Checked again inside the lock so that two racing callers build only one
                // instance.
                if (instance == null) {
                    instance = new RvCache(null);
                }
            }
        }
        return instance;
    }

    /**
     * Keeps value under key (null removes the key).
     */
    public synchronized void save(Object value, CacheEnum key) {
        if (key == null) {
            return;
        }
        if (value == null) {
            remove(key);
            return;
        }
        memory.put(key, value);
        // With no preferences (init not called), the value lives in memory only.
        if (preferences != null) {
            try {
                // Both strings go into one editor and one asynchronous apply, so the JSON and its
                // class name are written together.
                preferences.edit()
                        .putString(key.name(), gson.toJson(value))
                        .putString(key.name() + CLASS_SUFFIX, value.getClass().getName())
                        .apply();
            } catch (RuntimeException e) {
                // A serialization failure is only logged, and the in-memory copy stays in place.
                Log.w(TAG, "cannot persist " + key + ": " + e);
            }
        }
    }

    /**
     * The object under key, or null.
     */
    public synchronized Object get(CacheEnum key) {
        if (key == null) {
            return null;
        }
        Object value = memory.get(key);
        if (value == null && preferences != null) {
            String json = preferences.getString(key.name(), null);
            String className = preferences.getString(key.name() + CLASS_SUFFIX, null);
            if (json != null && className != null) {
                try {
                    // The stored class name is resolved by reflection; if it cannot be found or
                    // parsed, the exception is logged and null is returned.
                    value = gson.fromJson(json, Class.forName(className));
                    // Only a non-null result is cached, so a later get tries the preferences
                    // again.
                    if (value != null) {
                        memory.put(key, value);
                    }
                } catch (Exception e) {
                    Log.w(TAG, "cannot restore " + key + ": " + e);
                }
            }
        }
        return value;
    }

    public synchronized void remove(CacheEnum key) {
        memory.remove(key);
        if (preferences != null) {
            // Removes both stored strings so get cannot rebuild the object from a leftover half.
            preferences.edit().remove(key.name()).remove(key.name() + CLASS_SUFFIX).apply();
        }
    }

    public synchronized void clear() {
        memory.clear();
        if (preferences != null) {
            // Wipes every entry in the "rv_cache" file, not only the ones written by save.
            preferences.edit().clear().apply();
        }
    }
}
