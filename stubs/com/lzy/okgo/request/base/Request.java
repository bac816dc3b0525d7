// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;

/**
 * A request being built: url, tag, headers and parameters, sent with {@link #execute}. Setters return
 * the request itself (type {@code R}) so calls can be chained.
 *
 * @param <T> the body type the callback converts the response to
 * @param <R> the concrete request type
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final LinkedHashMap<String, String> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    /** Attaches a tag to the OkHttp request (OkGoUtil uses the url). */
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    /** Adds a header; it replaces a common header of the same name. A null name or value is ignored. */
    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    /** Adds a parameter: query parameter for GET, form field for POST. A null name is ignored. */
    public R params(String key, String value) {
        if (key != null) {
            params.put(key, value == null ? "" : value);
        }
        return (R) this;
    }

    /**
     * Sends the request asynchronously. onStart runs before sending (at once when called on the main
     * thread); all other events are delivered on the main thread. A network failure is retried as often
     * as {@link OkGo#setRetryCount} says. HTTP 404 and 5xx responses are errors; any other status is
     * handed to convertResponse and then onSuccess.
     */
    public void execute(final Callback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        runOnMain(okGo.getDelivery(), new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
            }
        });

        okhttp3.Request rawRequest;
        try {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IllegalArgumentException("invalid url: " + url);
            }
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
            applyHeaders(builder, okGo.getCommonHeaders());
            applyHeaders(builder, headers);
            if (tag != null) {
                builder.tag(tag);
            }
            ProgressRequestBody.UploadListener uploadListener = new ProgressRequestBody.UploadListener() {
                @Override
                public void onProgress(final Progress progress) {
                    okGo.getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.uploadProgress(progress);
                        }
                    });
                }
            };
            rawRequest = generateRequest(builder, httpUrl, uploadListener);
        } catch (RuntimeException e) {
            deliverError(okGo.getDelivery(), callback, e, null);
            return;
        }

        okGo.getOkHttpClient().newCall(rawRequest)
                .enqueue(new Dispatch<>(okGo.getDelivery(), callback, okGo.getRetryCount()));
    }

    /**
     * Sets method, url and body on the builder (headers and tag are already set) and builds it.
     * {@code uploadListener} is for wrapping a body in a {@link ProgressRequestBody}.
     */
    protected abstract okhttp3.Request generateRequest(okhttp3.Request.Builder builder, HttpUrl url,
                                                        ProgressRequestBody.UploadListener uploadListener);

    /** The url with the parameters appended as query parameters. */
    protected HttpUrl urlWithParams(HttpUrl url) {
        if (params.isEmpty()) {
            return url;
        }
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    private static void applyHeaders(okhttp3.Request.Builder builder, HttpHeaders headers) {
        if (headers == null) {
            return;
        }
        for (String name : headers.getNames()) {
            builder.header(name, headers.get(name));
        }
    }

    private static void runOnMain(Handler delivery, Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            delivery.post(runnable);
        }
    }

    private static <T> void deliverError(Handler delivery, final Callback<T> callback, Throwable e,
                                         okhttp3.Response raw) {
        final Response<T> response = Response.error(e, raw);
        delivery.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(response);
                callback.onFinish();
            }
        });
    }

    /** Receives OkHttp's result on its thread, converts it and posts the events to the main thread. */
    private static final class Dispatch<T> implements okhttp3.Callback {
        private final Handler delivery;
        private final Callback<T> callback;
        private int retriesLeft;

        Dispatch(Handler delivery, Callback<T> callback, int retryCount) {
            this.delivery = delivery;
            this.callback = callback;
            this.retriesLeft = retryCount;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (!call.isCanceled() && retriesLeft > 0) {
                retriesLeft--;
                call.clone().enqueue(this);
                return;
            }
            deliverError(delivery, callback, e, null);
        }

        @Override
        public void onResponse(Call call, okhttp3.Response raw) {
            try {
                int code = raw.code();
                if (code == 404 || code >= 500) {
                    deliverError(delivery, callback,
                            new IOException("HTTP " + code + " " + raw.message() + " for " + raw.request().url()),
                            raw);
                    return;
                }
                T body;
                try {
                    body = callback.convertResponse(raw);
                } catch (Throwable t) {
                    deliverError(delivery, callback, t, raw);
                    return;
                }
                final Response<T> response = Response.success(body, raw);
                delivery.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(response);
                        callback.onFinish();
                    }
                });
            } finally {
                raw.close();
            }
        }
    }
}
