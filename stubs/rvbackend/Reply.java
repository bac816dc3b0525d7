// Part of rvbackend, the stand-in for the app's REST backend (the real one cannot be had here).
package rvbackend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

/**
 * What a handler answers: either the JSON envelope the app's beans read,
 * {status, message, resultCode, rel, data} plus any extra top-level fields, or raw bytes (images).
 * Strings may hold the token {base}; it is replaced by the address the client used to reach the
 * server, so image and file URLs point back at this server.
 */
public final class Reply {
    /** Replaced in every JSON answer by the base URL the request came in on. */
    public static final String BASE = "{base}";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final int httpStatus;
    final String contentType;
    final byte[] bytes;
    final JsonObject json;

    private Reply(int httpStatus, String contentType, byte[] bytes, JsonObject json) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.bytes = bytes;
        this.json = json;
    }

    /** Success with data; rel is true. */
    public static Reply ok(Object data) {
        return envelope(Status.OK, "成功", 0, true, data);
    }

    /** Success with no data. */
    public static Reply ok() {
        return ok(null);
    }

    /** Success whose rel flag carries a meaning of its own (e.g. "already the latest version"). */
    public static Reply okRel(boolean rel, Object data) {
        return envelope(Status.OK, "成功", 0, rel, data);
    }

    /** Error envelope: rel false, data null. */
    public static Reply error(int status, String message) {
        return envelope(status, message, 0, false, null);
    }

    public static Reply envelope(int status, String message, int resultCode, boolean rel, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.addProperty("resultCode", resultCode);
        o.addProperty("rel", rel);
        o.add("data", toJson(data));
        return new Reply(200, "application/json; charset=utf-8", null, o);
    }

    public static Reply bytes(String contentType, byte[] bytes) {
        return new Reply(200, contentType, bytes, null);
    }

    public static Reply status(int httpStatus, Reply body) {
        return new Reply(httpStatus, body.contentType, body.bytes, body.json);
    }

    /** Adds or replaces a top-level field next to the envelope's (e.g. "token"). */
    public Reply with(String key, Object value) {
        if (json != null) {
            json.add(key, toJson(value));
        }
        return this;
    }

    public Reply resultCode(int resultCode) {
        if (json != null) {
            json.addProperty("resultCode", resultCode);
        }
        return this;
    }

    static JsonElement toJson(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        if (value instanceof JsonElement) {
            return ((JsonElement) value).deepCopy();
        }
        return GSON.toJsonTree(value);
    }

    byte[] body(String base) {
        if (json == null) {
            return bytes;
        }
        return GSON.toJson(json).replace(BASE, base).getBytes(StandardCharsets.UTF_8);
    }
}
