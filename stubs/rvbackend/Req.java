// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One request, parsed: method, path, query string, form fields, JSON body, multipart parts and
 * headers. {@link #param} looks a name up in the query, then the form, then the JSON object, then
 * the multipart text parts, so a handler does not care how the app sent it (getData sends a query,
 * postData a form, postBodyData JSON).
 */
public final class Req {
    public final String method;
    /** Decoded path with repeated slashes collapsed ("/api/order//x" → "/api/order/x"). */
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    /** The parsed JSON body, or null. */
    public final JsonElement json;
    public final List<Multipart.Part> parts;
    public final Headers headers;
    public final byte[] body;
    /** Base URL the client used to reach this server, e.g. http://127.0.0.1:18080. */
    public final String base;
    /** Path variables of the matched route ({code} → value). */
    final Map<String, String> pathVars = new LinkedHashMap<>();

    Req(String method, String rawPath, String rawQuery, Headers headers, byte[] body, String base) {
        this.method = method;
        this.path = normalise(rawPath);
        this.headers = headers;
        this.body = body;
        this.base = base;
        this.query = parseUrlEncoded(rawQuery);
        String type = headers.getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        Map<String, String> f = Collections.emptyMap();
        JsonElement j = null;
        List<Multipart.Part> p = Collections.emptyList();
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                p = Multipart.parse(headers.getFirst("Content-Type"), body);
            } else if (type.contains("x-www-form-urlencoded")) {
                f = parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
            } else {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
                    try {
                        j = JsonParser.parseString(text);
                    } catch (RuntimeException e) {
                        throw new ApiException(Status.BAD_PARAM, "请求体不是合法的JSON");
                    }
                } else if (text.contains("=")) {
                    f = parseUrlEncoded(text);
                }
            }
        }
        this.form = f;
        this.json = j;
        this.parts = p;
    }

    static String normalise(String rawPath) {
        String p = rawPath == null || rawPath.isEmpty() ? "/" : rawPath;
        p = p.replaceAll("/{2,}", "/");
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    static Map<String, String> parseUrlEncoded(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(decode(k), decode(v));
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    /** A named value from the query, form, JSON object or multipart text parts; null if absent. */
    public String param(String name) {
        String v = query.get(name);
        if (v == null) {
            v = form.get(name);
        }
        if (v == null && json != null && json.isJsonObject()) {
            JsonElement e = json.getAsJsonObject().get(name);
            if (e != null && !e.isJsonNull()) {
                v = e.isJsonPrimitive() ? e.getAsString() : e.toString();
            }
        }
        if (v == null) {
            for (Multipart.Part part : parts) {
                if (name.equals(part.name) && part.filename == null) {
                    v = part.text();
                    break;
                }
            }
        }
        return v;
    }

    /** {@link #param} trimmed; null when absent or blank. */
    public String text(String name) {
        String v = param(name);
        if (v == null) {
            return null;
        }
        v = v.trim();
        return v.isEmpty() || "null".equals(v) ? null : v;
    }

    /** A required parameter; answers BAD_PARAM with the given message when absent. */
    public String require(String name, String message) {
        String v = text(name);
        if (v == null) {
            throw new ApiException(Status.BAD_PARAM, message);
        }
        return v;
    }

    public int intParam(String name, int def) {
        String v = text(name);
        if (v == null) {
            return def;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiException(Status.BAD_PARAM, "参数格式错误: " + name);
        }
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    /** A path variable of the matched route, e.g. {code}. */
    public String pathVar(String name) {
        return pathVars.get(name);
    }

    /**
     * The login token: the Authorization header (a leading "Bearer " is dropped), else an
     * Authorization or token parameter (some callers send the header map as parameters too).
     */
    public String token() {
        String t = header("Authorization");
        if (t == null || t.trim().isEmpty() || "null".equals(t.trim())) {
            t = text("Authorization");
        }
        if (t == null) {
            t = text("token");
        }
        if (t == null) {
            return null;
        }
        t = t.trim();
        if (t.regionMatches(true, 0, "Bearer ", 0, 7)) {
            t = t.substring(7).trim();
        }
        return t.isEmpty() || "null".equals(t) ? null : t;
    }

    /** The JSON body as an object (empty when there is none). */
    public JsonObject jsonObject() {
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** Multipart parts that carry a file. */
    public List<Multipart.Part> files() {
        List<Multipart.Part> out = new ArrayList<>();
        for (Multipart.Part part : parts) {
            if (part.filename != null) {
                out.add(part);
            }
        }
        return out;
    }

    /** Every parameter seen (query, form, JSON object fields, multipart text), for logging. */
    public Map<String, String> allParams() {
        Map<String, String> m = new LinkedHashMap<>(query);
        m.putAll(form);
        if (json != null && json.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                m.put(e.getKey(), v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        for (Multipart.Part part : parts) {
            if (part.filename == null) {
                m.put(part.name, part.text());
            }
        }
        return m;
    }

    @Override
    public String toString() {
        return method + " " + path + (query.isEmpty() ? "" : " " + query);
    }
}
