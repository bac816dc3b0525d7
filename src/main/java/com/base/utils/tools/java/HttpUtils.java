package com.base.utils.tools.java;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * URL helpers.
 */
public class HttpUtils {

    /**
     * Splits the query of a URL into a map: "https://h/p?type=1&amp;no=A7" gives {type=1, no=A7}.
     * A string without '?' is read as a bare query ("type=1&amp;no=A7"). Keys without '=' map to
     * "", values are URL-decoded, a later repeat of a key wins, a '#fragment' is dropped. Null or
     * empty input gives an empty map, never null.
     */
    public static Map<String, String> urlSplit(String url) {
        Map<String, String> map = new LinkedHashMap<>();
        if (url == null) {
            return map;
        }
        String query = url.trim();
        int hash = query.indexOf('#');
        if (hash >= 0) {
            query = query.substring(0, hash);
        }
        int q = query.indexOf('?');
        if (q >= 0) {
            query = query.substring(q + 1);
        } else if (!query.contains("=")) {
            return map;
        }
        if (query.isEmpty()) {
            return map;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            if (key.isEmpty()) {
                continue;
            }
            map.put(decode(key), decode(value));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
