// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Keeps cookies in the SharedPreferences file "okgo_cookie", so they survive restarts until they
 * expire (cookies without an expiry date are kept too). One preference per cookie domain holds a JSON
 * array of that domain's cookies; a copy is held in memory.
 */
public class SPCookieStore implements CookieStore {

    private static final String PREFS_NAME = "okgo_cookie";

    private final SharedPreferences prefs;
    /** domain -> (name + path + hostOnly) -> cookie */
    private final Map<String, Map<String, Cookie>> cookies = new LinkedHashMap<>();

    public SPCookieStore(Context context) {
        // Cookies are stored here as one JSON array per cookie domain, unlike OkGo's
        // SPCookieStore, which keys them by the request host and stores each cookie in its own
        // preference as a serialized, hex-encoded string, so the two cannot read each other's
        // files.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (!(entry.getValue() instanceof String)) {
                continue;
            }
            Map<String, Cookie> domainCookies = new LinkedHashMap<>();
            try {
                JSONArray array = new JSONArray((String) entry.getValue());
                for (int i = 0; i < array.length(); i++) {
                    Cookie cookie = fromJson(array.getJSONObject(i));
                    if (cookie != null && cookie.expiresAt() > now) {
                        domainCookies.put(key(cookie), cookie);
                    }
                }
            } catch (JSONException ignored) {
                // A damaged entry is dropped.
            }
            if (!domainCookies.isEmpty()) {
                cookies.put(entry.getKey(), domainCookies);
            }
        }
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> newCookies) {
        if (newCookies == null || newCookies.isEmpty()) {
            return;
        }
        long now = System.currentTimeMillis();
        List<String> changed = new ArrayList<>();
        for (Cookie cookie : newCookies) {
            String domain = cookie.domain();
            Map<String, Cookie> domainCookies = cookies.get(domain);
            if (domainCookies == null) {
                domainCookies = new LinkedHashMap<>();
                cookies.put(domain, domainCookies);
            }
            if (cookie.expiresAt() <= now) {
                domainCookies.remove(key(cookie));
            } else {
                domainCookies.put(key(cookie), cookie);
            }
            if (!changed.contains(domain)) {
                changed.add(domain);
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        for (String domain : changed) {
            Map<String, Cookie> domainCookies = cookies.get(domain);
            if (domainCookies == null || domainCookies.isEmpty()) {
                cookies.remove(domain);
                editor.remove(domain);
            } else {
                JSONArray array = new JSONArray();
                for (Cookie cookie : domainCookies.values()) {
                    array.put(toJson(cookie));
                }
                editor.putString(domain, array.toString());
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        long now = System.currentTimeMillis();
        List<Cookie> result = new ArrayList<>();
        for (Map<String, Cookie> domainCookies : cookies.values()) {
            Iterator<Cookie> it = domainCookies.values().iterator();
            while (it.hasNext()) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() <= now) {
                    // Dropped from memory now; the stored copy is skipped when loaded next time.
                    it.remove();
                } else if (cookie.matches(url)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    private static String key(Cookie cookie) {
        return cookie.name() + ";" + cookie.path() + ";" + cookie.hostOnly();
    }

    private static JSONObject toJson(Cookie cookie) {
        JSONObject json = new JSONObject();
        try {
            json.put("name", cookie.name());
            json.put("value", cookie.value());
            json.put("expiresAt", cookie.expiresAt());
            json.put("domain", cookie.domain());
            json.put("path", cookie.path());
            json.put("secure", cookie.secure());
            json.put("httpOnly", cookie.httpOnly());
            json.put("hostOnly", cookie.hostOnly());
            json.put("persistent", cookie.persistent());
        } catch (JSONException ignored) {
            // Only thrown for non-finite numbers, which these are not.
        }
        return json;
    }

    private static Cookie fromJson(JSONObject json) {
        try {
            Cookie.Builder builder = new Cookie.Builder()
                    .name(json.getString("name"))
                    .value(json.getString("value"))
                    .path(json.getString("path"));
            if (json.optBoolean("persistent")) {
                builder.expiresAt(json.getLong("expiresAt"));
            }
            String domain = json.getString("domain");
            if (json.optBoolean("hostOnly")) {
                builder.hostOnlyDomain(domain);
            } else {
                builder.domain(domain);
            }
            if (json.optBoolean("secure")) {
                builder.secure();
            }
            if (json.optBoolean("httpOnly")) {
                builder.httpOnly();
            }
            return builder.build();
        } catch (JSONException | RuntimeException e) {
            return null;
        }
    }
}
