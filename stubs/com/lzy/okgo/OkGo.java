// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import okhttp3.OkHttpClient;

/**
 * Entry point: global settings (OkHttp client, retry count, common headers) and the request builders
 * {@link #get} and {@link #post}. Requests run on the OkHttp client; callbacks are delivered on the
 * main thread through a Handler on the main Looper.
 */
public class OkGo {

    private static final OkGo INSTANCE = new OkGo();

    private final Handler delivery = new Handler(Looper.getMainLooper());
    private Application context;
    private volatile OkHttpClient okHttpClient;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime = -1L;
    /** Extra attempts after a network failure; 3 unless set. */
    private volatile int retryCount = 3;
    private final HttpHeaders commonHeaders = new HttpHeaders();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }

    /** Must be called once, with the application, before requests are made. */
    public OkGo init(Application app) {
        this.context = app;
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient okHttpClient) {
        if (okHttpClient == null) {
            throw new NullPointerException("okHttpClient == null");
        }
        this.okHttpClient = okHttpClient;
        return this;
    }

    /** The client set with {@link #setOkHttpClient}, or a default client when none was set. */
    public OkHttpClient getOkHttpClient() {
        OkHttpClient client = okHttpClient;
        if (client == null) {
            synchronized (this) {
                if (okHttpClient == null) {
                    okHttpClient = new OkHttpClient();
                }
                client = okHttpClient;
            }
        }
        return client;
    }

    /** The global cache mode; only NO_CACHE exists here, so nothing is cached. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        if (cacheMode != null) {
            this.cacheMode = cacheMode;
        }
        return this;
    }

    /** The global cache lifetime in ms; -1 (any negative value) means never expiring. */
    public OkGo setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime < 0 ? -1L : cacheTime;
        return this;
    }

    /** How many times a request is sent again after a network failure; 0 sends it once only. */
    public OkGo setRetryCount(int retryCount) {
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must be >= 0");
        }
        this.retryCount = retryCount;
        return this;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /** Headers added to every request made afterwards (a request's own header of the same name wins). */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        synchronized (commonHeaders) {
            commonHeaders.put(headers);
        }
        return this;
    }

    /** A copy of the common headers. */
    public HttpHeaders getCommonHeaders() {
        HttpHeaders copy = new HttpHeaders();
        synchronized (commonHeaders) {
            copy.put(commonHeaders);
        }
        return copy;
    }

    /** The main-thread Handler that callbacks are delivered on. */
    public Handler getDelivery() {
        return delivery;
    }
}
