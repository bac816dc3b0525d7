// Stands in for the OkGo HTTP library (com.lzy.okgo), which no registry serves: a small working replacement.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import okhttp3.ResponseBody;

/**
 * A callback whose body is the response text (decoded with the charset of the Content-Type, UTF-8 by
 * default). Only onSuccess must be written; the other events do nothing, except that onError logs the
 * exception.
 */
public abstract class StringCallback implements Callback<String> {

    @Override
    public void onStart(Request<String, ? extends Request> request) {
    }

    @Override
    public void onCacheSuccess(Response<String> response) {
    }

    @Override
    public void onError(Response<String> response) {
        Throwable e = response == null ? null : response.getException();
        Log.w("OkGo", "request failed: " + (response == null ? null : response.code()), e);
    }

    @Override
    public void onFinish() {
    }

    @Override
    public String convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        try {
            return body.string();
        } finally {
            response.close();
        }
    }

    @Override
    public void uploadProgress(Progress progress) {
    }

    @Override
    public void downloadProgress(Progress progress) {
    }
}
