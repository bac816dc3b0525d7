package com.fenvolia.wrapper.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.fenvolia.wrapper.MessageEventLogout;
import com.fenvolia.wrapper.base.BaseBean;
import com.fenvolia.wrapper.base.BaseView;
import com.fenvolia.wrapper.base.Presenter;
import com.frame.rv.config.RvFrameConstant;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.selvonix.okgo.OkGoUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Base presenter of the MVP layer. Holds the attached view and sends the app's HTTP requests on
 * the OkHttp client the app set up in OkGo.
 * <p>
 * Every request method takes a request type (handed back unchanged to
 * {@link BaseView#onShowResult(int, BaseBean)}), a URL (absolute, or relative to the given base
 * or to {@link #getBaseUrl()}), the bean class the JSON answer is parsed into with Gson (null:
 * the plain {@link BaseBean} envelope is handed back), and a last flag that wraps the request in
 * {@link BaseView#onShowLoading()} / {@link BaseView#onHideLoading()}.
 * <p>
 * Answers are judged by the envelope of {@link BaseBean}: status 200 (or resultCode 1, the IM
 * server's success code) is a success (onBeforeSuccess, then onShowResult); the token statuses of
 * {@link RvFrameConstant} call {@link BaseView#onErrorToken()} and post
 * {@link MessageEventLogout}; any other status goes to {@link BaseView#onShowError(String, int)}
 * with that status. Failures that never reach the server go to onShowError with the network
 * codes of {@link RvFrameConstant} (1002 timeout, 1003 host, 1004 url, 1005 other, 1009 no
 * network). All view calls are made on the main thread, and none after {@link #detachView()}.
 */
public abstract class MvpPresenter<V extends BaseView> implements Presenter<V> {

    private static final String TAG = "MvpPresenter";
    public static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=UTF-8");

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Gson GSON = new Gson();
    private static OkHttpClient fallbackClient;

    private V mView;
    private final List<Call> calls = new ArrayList<>();

    /**
     * Base address that relative request URLs are resolved against.
     */
    public abstract String getBaseUrl();

    @Override
    public void attachView(V view) {
        this.mView = view;
    }

    /**
     * Drops the view and cancels the requests still under way, so no answer reaches a view that
     * is gone.
     */
    @Override
    public void detachView() {
        this.mView = null;
        synchronized (calls) {
            for (Call call : calls) {
                call.cancel();
            }
            calls.clear();
        }
    }

    public V getView() {
        return mView;
    }

    public boolean isViewAttached() {
        return mView != null;
    }

    /**
     * The context of the attached view: the activity itself, a fragment's activity, a dialog's or
     * a view's context; the application once the view is gone.
     */
    public Context getPresenterContext() {
        Object view = mView;
        if (view instanceof Context) {
            return (Context) view;
        }
        if (view instanceof android.support.v4.app.Fragment) {
            Context context = ((android.support.v4.app.Fragment) view).getActivity();
            if (context != null) {
                return context;
            }
        }
        if (view instanceof android.app.Fragment) {
            Context context = ((android.app.Fragment) view).getActivity();
            if (context != null) {
                return context;
            }
        }
        if (view instanceof Dialog) {
            return ((Dialog) view).getContext();
        }
        if (view instanceof View) {
            return ((View) view).getContext();
        }
        return OkGoUtil.application;
    }

    // ------------------------------------------------------------------ GET, params in the query

    public void getData(int type, String url, Class<? extends BaseBean> cls, boolean showLoading) {
        getData(null, type, url, cls, null, null, showLoading);
    }

    public void getData(int type, String url, Class<? extends BaseBean> cls, Map<String, ?> params, boolean showLoading) {
        getData(null, type, url, cls, params, null, showLoading);
    }

    public void getData(String baseUrl, int type, String url, Class<? extends BaseBean> cls, boolean showLoading) {
        getData(baseUrl, type, url, cls, null, null, showLoading);
    }

    public void getData(String baseUrl, int type, String url, Class<? extends BaseBean> cls, Map<String, ?> params,
                        boolean showLoading) {
        getData(baseUrl, type, url, cls, params, null, showLoading);
    }

    public void getData(String baseUrl, int type, String url, Class<? extends BaseBean> cls, Map<String, ?> params,
                        Map<String, ?> headers, boolean showLoading) {
        HttpUrl httpUrl = buildUrl(baseUrl, url, params);
        if (httpUrl == null) {
            badUrl(url, showLoading);
            return;
        }
        send(type, new Request.Builder().url(httpUrl).get(), headers, cls, showLoading);
    }

    /**
     * GET that carries only headers (usually Authorization).
     */
    public void getDataHead(String baseUrl, int type, String url, Class<? extends BaseBean> cls, Map<String, ?> headers,
                            boolean showLoading) {
        getData(baseUrl, type, url, cls, null, headers, showLoading);
    }

    // ------------------------------------------------------------------ POST, params as a form

    public void postData(int type, String url, Class<? extends BaseBean> cls, boolean showLoading) {
        postData(null, type, url, cls, null, null, showLoading);
    }

    public void postData(int type, String url, Class<? extends BaseBean> cls, Map<String, ?> params, boolean showLoading) {
        postData(null, type, url, cls, params, null, showLoading);
    }

    public void postData(String baseUrl, int type, String url, Class<? extends BaseBean> cls, Map<String, ?> params,
                         Map<String, ?> headers, boolean showLoading) {
        HttpUrl httpUrl = buildUrl(baseUrl, url, null);
        if (httpUrl == null) {
            badUrl(url, showLoading);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        send(type, new Request.Builder().url(httpUrl).post(form.build()), headers, cls, showLoading);
    }

    // ------------------------------------------------------------------ POST, body as JSON

    public void postBodyData(String baseUrl, int type, String url, Class<? extends BaseBean> cls, Object body,
                             boolean showLoading) {
        postBodyData(baseUrl, type, url, cls, body, null, showLoading);
    }

    public void postBodyData(int type, String url, Class<? extends BaseBean> cls, Object body, Map<String, ?> headers,
                             boolean showLoading) {
        postBodyData(null, type, url, cls, body, headers, showLoading);
    }

    /**
     * Posts {@code body} as JSON: a String is sent as it is, anything else is written by Gson.
     */
    public void postBodyData(String baseUrl, int type, String url, Class<? extends BaseBean> cls, Object body,
                             Map<String, ?> headers, boolean showLoading) {
        HttpUrl httpUrl = buildUrl(baseUrl, url, null);
        if (httpUrl == null) {
            badUrl(url, showLoading);
            return;
        }
        String json;
        if (body == null) {
            json = "{}";
        } else if (body instanceof String) {
            json = (String) body;
        } else {
            json = GSON.toJson(body);
        }
        send(type, new Request.Builder().url(httpUrl).post(RequestBody.create(MEDIA_TYPE_JSON, json)), headers, cls,
                showLoading);
    }

    // ------------------------------------------------------------------ multipart uploads

    /**
     * Multipart POST of one file part plus a text part named "description".
     */
    public void getUploadFile(String baseUrl, int type, String url, Class<? extends BaseBean> cls,
                              RequestBody description, MultipartBody.Part file, boolean showLoading) {
        HttpUrl httpUrl = buildUrl(baseUrl, url, null);
        if (httpUrl == null) {
            badUrl(url, showLoading);
            return;
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (description != null) {
            multipart.addFormDataPart("description", null, description);
        } else {
            multipart.addFormDataPart("description", "");
        }
        if (file != null) {
            multipart.addPart(file);
        }
        send(type, new Request.Builder().url(httpUrl).post(multipart.build()), null, cls, showLoading);
    }

    /**
     * Multipart POST of several files: each entry of {@code files} (key = file name) becomes a
     * part "files" with that file name, next to the text part "description".
     */
    public void getUploadFiles(String baseUrl, int type, String url, Class<? extends BaseBean> cls,
                               RequestBody description, Map<String, RequestBody> files, boolean showLoading) {
        HttpUrl httpUrl = buildUrl(baseUrl, url, null);
        if (httpUrl == null) {
            badUrl(url, showLoading);
            return;
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (description != null) {
            multipart.addFormDataPart("description", null, description);
        } else {
            multipart.addFormDataPart("description", "");
        }
        if (files != null) {
            for (Map.Entry<String, RequestBody> entry : files.entrySet()) {
                if (entry.getValue() != null) {
                    multipart.addFormDataPart("files", entry.getKey(), entry.getValue());
                }
            }
        }
        send(type, new Request.Builder().url(httpUrl).post(multipart.build()), null, cls, showLoading);
    }

    // ------------------------------------------------------------------ requests without a view

    /**
     * Sends a request whose answer does not concern the view (statistics and the like): no
     * loading, no result and no error reach it.
     */
    protected void sendQuietly(Request.Builder builder, Map<String, ?> headers) {
        addHeaders(builder, headers);
        client().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(TAG, "quiet request failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    // ------------------------------------------------------------------ internals

    /**
     * The OkHttp client the app set up in OkGo (timeouts, cookies, logging), or a plain one with
     * the same timeouts when OkGo cannot give one.
     */
    protected static OkHttpClient client() {
        OkHttpClient client = null;
        try {
            client = OkGo.getInstance().getOkHttpClient();
        } catch (RuntimeException e) {
            Log.d(TAG, "OkGo not ready: " + e.getMessage());
        }
        if (client != null) {
            return client;
        }
        synchronized (MvpPresenter.class) {
            if (fallbackClient == null) {
                fallbackClient = new OkHttpClient.Builder()
                        .connectTimeout(OkGoUtil.APP_MILLISECONDS, TimeUnit.MILLISECONDS)
                        .readTimeout(OkGoUtil.APP_MILLISECONDS, TimeUnit.MILLISECONDS)
                        .writeTimeout(OkGoUtil.APP_MILLISECONDS, TimeUnit.MILLISECONDS)
                        .build();
            }
            return fallbackClient;
        }
    }

    /**
     * {@code url} when it is absolute, otherwise the base (or getBaseUrl()) joined to it with one
     * slash; params are appended to the query. Null when no valid http(s) URL comes out.
     */
    protected HttpUrl buildUrl(String baseUrl, String url, Map<String, ?> params) {
        String full = resolveUrl(baseUrl, url);
        if (full == null) {
            return null;
        }
        HttpUrl httpUrl = HttpUrl.parse(full);
        if (httpUrl == null) {
            return null;
        }
        if (params != null && !params.isEmpty()) {
            HttpUrl.Builder builder = httpUrl.newBuilder();
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            httpUrl = builder.build();
        }
        return httpUrl;
    }

    protected String resolveUrl(String baseUrl, String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String base = TextUtils.isEmpty(baseUrl) ? getBaseUrl() : baseUrl;
        if (TextUtils.isEmpty(base)) {
            return url;
        }
        if (base.endsWith("/") && url.startsWith("/")) {
            return base + url.substring(1);
        }
        if (!base.endsWith("/") && !url.startsWith("/") && !url.isEmpty()) {
            return base + "/" + url;
        }
        return base + url;
    }

    /**
     * Adds OkGo's common headers, then the caller's (null values skipped). A request without an
     * Authorization header of its own carries the current token, as OkGoUtil's common header
     * would (that one holds the token read at start-up).
     */
    protected void addHeaders(Request.Builder builder, Map<String, ?> headers) {
        try {
            HttpHeaders common = OkGo.getInstance().getCommonHeaders();
            for (String name : common.getNames()) {
                String value = common.get(name);
                if (name != null && value != null && !OkGoUtil.TOKEN_KEY.equalsIgnoreCase(name)) {
                    builder.header(name, value);
                }
            }
        } catch (RuntimeException e) {
            Log.d(TAG, "common headers skipped: " + e.getMessage());
        }
        boolean hasToken = false;
        if (headers != null) {
            for (Map.Entry<String, ?> entry : headers.entrySet()) {
                if (entry.getKey() == null || entry.getValue() == null) {
                    continue;
                }
                if (OkGoUtil.TOKEN_KEY.equalsIgnoreCase(entry.getKey())) {
                    hasToken = true;
                }
                try {
                    builder.header(entry.getKey(), String.valueOf(entry.getValue()));
                } catch (IllegalArgumentException e) {
                    Log.d(TAG, "header dropped: " + entry.getKey());
                }
            }
        }
        if (!hasToken) {
            String token = OkGoUtil.getToken();
            if (!TextUtils.isEmpty(token)) {
                try {
                    builder.header(OkGoUtil.TOKEN_KEY, token);
                } catch (IllegalArgumentException e) {
                    Log.d(TAG, "token header dropped");
                }
            }
        }
    }

    private void badUrl(String url, boolean showLoading) {
        Log.d(TAG, "bad url: " + url);
        deliverError(showLoading, "请求地址错误", RvFrameConstant.ERROR_TYPE_URL);
    }

    private void send(final int type, Request.Builder builder, Map<String, ?> headers,
                      final Class<? extends BaseBean> cls, final boolean showLoading) {
        addHeaders(builder, headers);
        final Request request = builder.build();
        if (showLoading) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    V view = mView;
                    if (view != null) {
                        view.onShowLoading();
                    }
                }
            });
        }
        Call call = client().newCall(request);
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                forget(c);
                if (c.isCanceled()) {
                    return;
                }
                Log.d(TAG, request.url() + " failed: " + e);
                if (isNetworkDown()) {
                    deliverError(showLoading, "网络未连接", RvFrameConstant.ERROR_TYPE_NET);
                } else {
                    deliverError(showLoading, networkMessage(e), networkCode(e));
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                forget(c);
                String body;
                try {
                    ResponseBody responseBody = response.body();
                    body = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    deliverError(showLoading, networkMessage(e), networkCode(e));
                    return;
                } finally {
                    response.close();
                }
                handleResponse(type, response.code(), body, cls, showLoading);
            }
        });
    }

    private void forget(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    /**
     * Parses an answer and hands it to the view (the rules are in the class comment).
     */
    protected void handleResponse(final int type, int httpCode, String body, Class<? extends BaseBean> cls,
                                  final boolean showLoading) {
        BaseBean envelope = null;
        try {
            envelope = GSON.fromJson(body, BaseBean.class);
        } catch (RuntimeException e) {
            Log.d(TAG, "answer is not a JSON object: " + e.getMessage());
        }
        if (envelope == null) {
            if (httpCode < 200 || httpCode >= 300) {
                deliverError(showLoading, serverMessage(null, httpCode), httpCode);
            } else {
                deliverError(showLoading, "数据解析错误", RvFrameConstant.ERROR_TYPE_EXCEPTION);
            }
            return;
        }
        int status = envelope.status;
        if (isTokenStatus(status)) {
            deliverTokenError(showLoading);
            return;
        }
        boolean success = status == RvFrameConstant.HTTP_STATE_SUCCESS
                || envelope.resultCode == RvFrameConstant.HTTP_STATE_SUCCESS_IM;
        if (!success) {
            int code;
            if (status != 0) {
                code = status;
            } else if (httpCode < 200 || httpCode >= 300) {
                code = httpCode;
            } else if (envelope.resultCode != 0) {
                code = envelope.resultCode;
            } else {
                code = RvFrameConstant.ERROR_TYPE_EXCEPTION;
            }
            deliverError(showLoading, serverMessage(envelope.message, code), code);
            return;
        }
        BaseBean bean;
        if (cls == null || cls == BaseBean.class) {
            bean = envelope;
        } else {
            try {
                bean = GSON.fromJson(body, cls);
            } catch (RuntimeException e) {
                Log.d(TAG, "answer does not fit " + cls.getSimpleName() + ": " + e.getMessage());
                deliverError(showLoading, "数据解析错误", RvFrameConstant.ERROR_TYPE_EXCEPTION);
                return;
            }
        }
        final BaseBean result = bean;
        runOnMain(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                V view = mView;
                if (view == null) {
                    return;
                }
                if (showLoading) {
                    view.onHideLoading();
                }
                view.onBeforeSuccess();
                view.onShowResult(type, result);
            }
        });
    }

    /**
     * The statuses that mean the token is missing, expired or no longer valid.
     */
    public static boolean isTokenStatus(int status) {
        return status == RvFrameConstant.HTTP_STATE_NOT_CHECKTOKEN
                || status == RvFrameConstant.HTTP_STATE_DATA_NOT_CHECKTOKEN
                || status == RvFrameConstant.HTTP_STATE_TOKEN_EXPIRED
                || status == RvFrameConstant.HTTP_STATE_TOKEN_EXPIRED_PASS
                || status == RvFrameConstant.HTTP_STATE_TOKEN_EXPIRED_PASS2;
    }

    private void deliverTokenError(final boolean showLoading) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                V view = mView;
                if (view != null) {
                    if (showLoading) {
                        view.onHideLoading();
                    }
                    view.onErrorToken();
                }
                EventBus.getDefault().post(new MessageEventLogout());
            }
        });
    }

    private void deliverError(final boolean showLoading, final String message, final int code) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                V view = mView;
                if (view == null) {
                    return;
                }
                if (showLoading) {
                    view.onHideLoading();
                }
                view.onShowError(message, code);
            }
        });
    }

    private static String serverMessage(String message, int code) {
        if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return "服务器错误(" + code + ")";
    }

    protected static int networkCode(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return RvFrameConstant.ERROR_TYPE_TIME_OUR;
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return RvFrameConstant.ERROR_TYPE_HOST;
        }
        return RvFrameConstant.ERROR_TYPE_EXCEPTION;
    }

    protected static String networkMessage(IOException e) {
        if (e instanceof SocketTimeoutException) {
            return "连接超时";
        }
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            return "服务器连接失败";
        }
        return "网络请求异常";
    }

    /**
     * True only when the system positively reports no connected network; unknown (no permission
     * to ask, no context) counts as connected.
     */
    @SuppressWarnings("deprecation")
    protected boolean isNetworkDown() {
        Context context = getPresenterContext();
        if (context == null) {
            return false;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info == null || !info.isConnected();
        } catch (RuntimeException e) {
            return false;
        }
    }

    protected static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }

    /**
     * The activity of the attached view, or null.
     */
    protected Activity getPresenterActivity() {
        Context context = getPresenterContext();
        return context instanceof Activity ? (Activity) context : null;
    }
}
