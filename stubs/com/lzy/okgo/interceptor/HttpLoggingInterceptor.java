// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.interceptor;

import com.lzy.okgo.request.base.ProgressRequestBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;
import java.util.logging.Logger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

/**
 * An OkHttp interceptor that logs each request and response through java.util.logging, on the logger
 * named by the tag, at the level set with {@link #setColorLevel}. How much is logged is set with
 * {@link #setPrintLevel}: nothing, the request and status lines, also the headers, or also the bodies.
 * Bodies are logged only when they are text (text/*, JSON, XML, form); at most 1 MB of a response body.
 */
public class HttpLoggingInterceptor implements Interceptor {

    /** How much is logged. */
    public enum Level {
        /** Nothing. */
        NONE,
        /** Request line and response status line. */
        BASIC,
        /** Also the request and response headers. */
        HEADERS,
        /** Also the text bodies. */
        BODY
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final long MAX_LOGGED_BODY = 1024 * 1024;

    private final Logger logger;
    private volatile Level printLevel = Level.NONE;
    private volatile java.util.logging.Level colorLevel = java.util.logging.Level.INFO;

    public HttpLoggingInterceptor(String tag) {
        logger = Logger.getLogger(tag);
    }

    public void setPrintLevel(Level level) {
        if (level == null) {
            throw new NullPointerException("printLevel == null. Use Level.NONE instead.");
        }
        printLevel = level;
    }

    public void setColorLevel(java.util.logging.Level level) {
        if (level == null) {
            throw new NullPointerException("colorLevel == null");
        }
        colorLevel = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Level level = printLevel;
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logHeaders = level == Level.HEADERS || level == Level.BODY;
        boolean logBody = level == Level.BODY;

        StringBuilder sb = new StringBuilder();
        sb.append("--> ").append(request.method()).append(' ').append(request.url());
        if (chain.connection() != null) {
            sb.append(' ').append(chain.connection().protocol());
        }
        RequestBody requestBody = request.body();
        if (logHeaders) {
            if (requestBody != null) {
                if (requestBody.contentType() != null) {
                    sb.append("\n\tContent-Type: ").append(requestBody.contentType());
                }
                if (requestBody.contentLength() != -1) {
                    sb.append("\n\tContent-Length: ").append(requestBody.contentLength());
                }
            }
            appendHeaders(sb, request.headers());
        }
        if (logBody && requestBody != null) {
            if (isPlaintext(requestBody.contentType())) {
                // The upload-progress wrapper is bypassed so logging does not count as upload progress.
                RequestBody toLog = requestBody instanceof ProgressRequestBody
                        ? ((ProgressRequestBody) requestBody).getDelegate() : requestBody;
                Buffer buffer = new Buffer();
                toLog.writeTo(buffer);
                sb.append("\n\tbody: ").append(buffer.readString(charsetOf(requestBody.contentType())));
            } else {
                sb.append("\n\tbody: (binary ").append(requestBody.contentLength()).append(" bytes omitted)");
            }
        }
        sb.append("\n--> END ").append(request.method());
        log(sb.toString());

        long startNs = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            log("<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        sb = new StringBuilder();
        sb.append("<-- ").append(response.code()).append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms)");
        if (logHeaders) {
            appendHeaders(sb, response.headers());
        }
        ResponseBody responseBody = response.body();
        if (logBody && responseBody != null) {
            MediaType type = responseBody.contentType();
            if (isPlaintext(type)) {
                ResponseBody peeked = response.peekBody(MAX_LOGGED_BODY);
                sb.append("\n\tbody: ").append(new String(peeked.bytes(), charsetOf(type)));
            } else {
                sb.append("\n\tbody: (binary body omitted)");
            }
        }
        sb.append("\n<-- END HTTP");
        log(sb.toString());
        return response;
    }

    private void log(String message) {
        logger.log(colorLevel, message);
    }

    private static void appendHeaders(StringBuilder sb, Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            sb.append("\n\t").append(headers.name(i)).append(": ").append(headers.value(i));
        }
    }

    private static Charset charsetOf(MediaType type) {
        Charset charset = type == null ? null : type.charset(UTF8);
        return charset == null ? UTF8 : charset;
    }

    private static boolean isPlaintext(MediaType type) {
        if (type == null) {
            return false;
        }
        if ("text".equals(type.type())) {
            return true;
        }
        String subtype = type.subtype().toLowerCase();
        return subtype.contains("json") || subtype.contains("xml") || subtype.contains("html")
                || subtype.contains("x-www-form-urlencoded") || subtype.contains("plain");
    }
}
