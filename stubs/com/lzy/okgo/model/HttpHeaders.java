// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.model;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * An ordered set of header names and values. A later value for the same name replaces the earlier one.
 * A null name or value is ignored, since such a header cannot be sent (for example a token header while
 * no token is stored yet).
 */
public class HttpHeaders {

    private final LinkedHashMap<String, String> headers = new LinkedHashMap<>();

    public HttpHeaders() {
    }

    public void put(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        headers.put(key, value);
    }

    public void put(HttpHeaders other) {
        if (other == null) {
            return;
        }
        headers.putAll(other.headers);
    }

    public String get(String key) {
        return headers.get(key);
    }

    public Set<String> getNames() {
        return Collections.unmodifiableSet(headers.keySet());
    }

    @Override
    public String toString() {
        return "HttpHeaders{" + headers + '}';
    }
}
