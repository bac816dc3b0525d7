package com.fenvolia.wrapper.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Gson helpers for the JSON exchanged with web pages.
 */
public final class JsonUtil {

    private static final Gson GSON = new Gson();

    private JsonUtil() {
    }

    /**
     * Parses json into the given type (usually from a TypeToken, e.g. NativeToJsBean of a
     * model). Returns null for empty or malformed json.
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json) || type == null) {
            return null;
        }
        try {
            return (T) GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w("JsonUtil", "fromJson: " + e.getMessage());
            return null;
        }
    }
}
