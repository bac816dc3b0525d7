/*
 * Appends a map of query parameters to a URL, URL-encoding each value as UTF-8.
 */
package com.base.utils.tools.android;

import java.net.URLEncoder;
import java.util.Map;

public class GetUrlUtil {
    public static String getUrl(String url, Map<String, String> map) {
        if (map != null) {
            StringBuffer params = null;
            // Parameter order follows the map's key iteration, and keys are appended unencoded;
            // for example, url "a" with {q: "x y"} becomes "a?q=x+y".
            for (String key : map.keySet()) {
                try {
                    String value = map.get(key);
                    if (params == null) {
                        params = new StringBuffer();
                        params.append("?");
                    } else {
                        params.append("&");
                    }
                    params.append(key).append("=").append(value == null ? null : URLEncoder.encode(value, "UTF-8"));
                } catch (Exception e) {
                }
            }
            // A null or empty map returns the url unchanged.
            if (params != null) {
                url += params.toString();
            }
        }
        return url;
    }
}
