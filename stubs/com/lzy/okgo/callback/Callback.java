// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Receives the events of one request. {@link #convertResponse} runs on OkHttp's background thread; all
 * other methods run on the Android main thread, in this order: onStart, uploadProgress (zero or more
 * times), then onSuccess or onError, then onFinish.
 */
public interface Callback<T> {

    /** Before the request is sent. */
    void onStart(Request<T, ? extends Request> request);

    /** With the body converted by {@link #convertResponse}. */
    void onSuccess(Response<T> response);

    /** With a body read from the cache; never called while the cache mode is NO_CACHE. */
    void onCacheSuccess(Response<T> response);

    /** On a network failure, an HTTP error status, a bad url or an exception from convertResponse. */
    void onError(Response<T> response);

    /** After onSuccess or onError. */
    void onFinish();

    /** Turns the OkHttp response into the body handed to onSuccess (background thread). */
    T convertResponse(okhttp3.Response response) throws Throwable;

    /** While a POST body is written. */
    void uploadProgress(Progress progress);

    /** While a response is downloaded; not reported by this replacement (no download requests). */
    void downloadProgress(Progress progress);
}
