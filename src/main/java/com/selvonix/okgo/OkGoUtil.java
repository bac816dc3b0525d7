/*
 * Wraps the OkGo HTTP library with static helpers for a shared client, locally stored login and
 * location state, and small JSON readers. initOkGo must run first: it stores the Application in
 * the static application field, which every preference method and initAppDir read; until then
 * those methods return defaults or do nothing. The token, its time and the location status live in
 * one SharedPreferences file named after this class, so clearToken wipes all of them together.
 * getMap and postJson add the Authorization header per request when addToken is set, and they
 * forward only success, error and finish events to the caller's callback.
 */
package com.selvonix.okgo;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLEncoder;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OkGoUtil {


    /**
     * Shared read, write and connect timeout in milliseconds, so each phase of a request may take
     * up to 10 seconds.
     */
    public static final long APP_MILLISECONDS = 10000;

    /**
     * 应用文件目录
     */
    public String mAppDir;
    /**
     * 图片保存地址
     */
    public String mPicturesDir;
    /**
     * 音频保存地址
     */
    public String mVoicesDir;
    /**
     * 视频保存地址
     */
    public String mVideosDir;
    /**
     * 文件保存地址
     */
    public String mFilesDir;

    private static final String SP_KEY_TOKEN = "sp_key_token";
    private static final String SP_KEY_TOKEN_TIME = "sp_key_token_time";
    private static final String SP_KEY_USERINFO = "userinfo";

    /**
     * Header name used both for the common header added at init time and for the per-request token
     * header.
     */
    public static String TOKEN_KEY = "Authorization";


    private static final String SP_KEY_LOCATION_PERMISSION = "sp_key_location_permission";
    private static final String SP_KEY_LOCATION_PERMISSION_Time = "sp_key_location_permission_time";

    /**
     * 获取定位权限状态
     * 0:已经设置过；
     * 1：未设置过；
     * 2：设置已超过24小时；
     */
    public static int getLocationStatu() {
        // Before initOkGo there is no context to read from, so the result falls back to 1, the
        // same as never having set a status.
        if (application == null) {
            return 1;
        }
        int status = 1;
        SharedPreferences sp = application.getSharedPreferences(OkGoUtil.class.getSimpleName(),
                Context.MODE_PRIVATE);
        // A missing key also reads as 1; a stored value other than 0 is returned as it is, with no
        // time check.
        status = sp.getInt(SP_KEY_LOCATION_PERMISSION, 1);
        if (status == 0) {
            long old = sp.getLong(SP_KEY_LOCATION_PERMISSION_Time, 0);
            // A saved time of 0 means no time was recorded, so the status stays 0 however old it
            // is.
            if (old > 0) {
                long now = new Date().getTime();
                // The threshold is 86,400,000 ms; for example, a status of 0 saved 25 hours ago
                // returns 2, and one saved 23 hours ago returns 0.
                if (now - old >= 24 * 60 * 60 * 1000) {
                    status = 2;
                }
            }
        }
        return status;
    }

    /**
     * 设置权限状态
     */
    public static void setPermissionStatu(int status) {
        if (application == null) {
            return;
        }
        SharedPreferences sp = application.getSharedPreferences(OkGoUtil.class.getSimpleName(),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(SP_KEY_LOCATION_PERMISSION, status);
        // The current time is stored with every status so getLocationStatu can measure the 24-hour
        // age from the last call here.
        editor.putLong(SP_KEY_LOCATION_PERMISSION_Time, new Date().getTime());
        editor.apply();
        editor.commit();
    }


    /**
     * 获取随机一个游客id
     */
    public static String getYkId() {
        // Math.random() is in [0, 1), so the factor is in [1, 10) and the cast gives a six-digit
        // number from 100000 to 999999; for example, 0.5 gives 5.5 * 100000 = 550000 and
        // "uk_550000".
        int key = (int) ((Math.random() * 9 + 1) * 100000);
        return "uk_" + key;
    }

    /**
     * 保存token
     *
     * @param token
     * @param timer
     */
    public static void setToken(String token, String timer) {
        if (application == null) {
            return;
        }
        // This is the same preference file that the location methods use, opened in multi-process
        // mode.
        SharedPreferences sp = application.getSharedPreferences(OkGoUtil.class.getSimpleName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(SP_KEY_TOKEN, token);
        editor.putString(SP_KEY_TOKEN_TIME, timer);
        // commit writes synchronously and returns whether the write succeeded; that result is only
        // logged.
        boolean b = editor.commit();
        Log.d("OkGoUtil:getToken", "setToken:" + b);
    }

    public static String getToken() {
        if (application != null) {
            // The log records only whether a token exists, not its value; null comes back when no
            // token has been saved.
            SharedPreferences sp = application.getApplicationContext().getSharedPreferences(OkGoUtil.class.getSimpleName(), Context.MODE_MULTI_PROCESS);
            String token = sp.getString(SP_KEY_TOKEN, null);
            Log.d("OkGoUtil:getToken", token == null ? "" : "token present");
            return sp.getString(SP_KEY_TOKEN, null);
        } else {
            return null;
        }
    }

    public static String getTime() {
        if (application != null) {
            SharedPreferences sp = application.getSharedPreferences(OkGoUtil.class.getSimpleName(), Context.MODE_MULTI_PROCESS);
            // Returns the timer string exactly as passed to setToken; nothing here parses it.
            return sp.getString(SP_KEY_TOKEN_TIME, null);
        } else {
            return null;
        }
    }


    public static void clearToken() {
        if (application == null) {
            return;
        }
        SharedPreferences sp = application.getSharedPreferences(OkGoUtil.class.getSimpleName(),
                Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in this file, so the location permission status and its time are
        // reset along with the token.
        boolean b = editor.clear().commit();
        Log.d("OkGoUtil:getToken", "clearToken:" + b);
    }

    @SuppressLint("StaticFieldLeak")
    public static Context application;
    /**
     * Set once by initOkGo; when false, getMap and postJson send no token header.
     */
    private static boolean addToken;

    /**
     * 初始化OkGo
     *
     * @param app      application 实例
     * @param mAddToken 是否携带token
     */
    public static void initOkGo(Application app, boolean mAddToken) {
        if (app == null) {
            return;
        }
        // Storing the context here is what enables the preference methods and initAppDir, which
        // check or use this field.
        application = app;
        addToken = mAddToken;
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(OkGoUtil.class.getSimpleName());
        //log打印级别，决定了log显示的详细程度
        httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
        //log颜色级别，决定了log在控制台显示的颜色
        httpLoggingInterceptor.setColorLevel(Level.INFO);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // -Drv.backend=http://host:port sends requests for the placeholder backend hosts (*.example,
        // the app's h5 host and the music download address) to that server, keeping path and query.
        // Unset: nothing changes.
        final okhttp3.HttpUrl backend = okhttp3.HttpUrl.parse(System.getProperty("rv.backend", ""));
        if (backend != null) {
            // Added before the logging interceptor, so logged requests show the rewritten address.
            builder.addInterceptor(chain -> {
                okhttp3.HttpUrl url = chain.request().url();
                // String.matches must match the whole host, so a host such as api.example is
                // redirected while example.com is not; only scheme, host and port are swapped.
                return chain.proceed(!url.host().matches(".*\\.example|chwplatform\\.meldavik\\.com|203\\.0\\.113\\.1") ? chain.request()
                        : chain.request().newBuilder().url(url.newBuilder().scheme(backend.scheme())
                        .host(backend.host()).port(backend.port()).build()).build());
            });
        }
        builder.addInterceptor(httpLoggingInterceptor);
        //全局的读取超时时间
        builder.readTimeout(APP_MILLISECONDS, TimeUnit.MILLISECONDS);
        //全局的写入超时时间
        builder.writeTimeout(APP_MILLISECONDS, TimeUnit.MILLISECONDS);
        //全局的连接超时时间
        builder.connectTimeout(APP_MILLISECONDS, TimeUnit.MILLISECONDS);
        //使用sp保持cookie，如果cookie不过期，则一直有效
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(app)));
        // OkGo keeps this configuration globally, so a later call replaces the client and settings
        // for every request made after it.
        OkGo.getInstance().init(app)                             //必须调用初始化
                .setOkHttpClient(builder.build())               //建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.NO_CACHE)      //全局统一缓存模式，默认不使用缓存，可以不传
                .setCacheTime(-1L)                              //全局统一缓存时间，默认永不过期，可以不传
                .setRetryCount(0);                              //全局统一超时重连次数，默认为三次，那么最差的情况会请求4次(一次原始请求，三次重连请求)，不需要可以设置为0
       // The common header takes the token as stored at this moment; a token saved later reaches
       // requests only through the per-request headers in getMap and postJson.
       if (addToken) {
           HttpHeaders headers = new HttpHeaders();
           headers.put(TOKEN_KEY, getToken());
           OkGo.getInstance().addCommonHeaders(headers);
       }
    }

    /**
     * Needs application to be set by initOkGo first, because it is dereferenced without a check;
     * getExternalFilesDir can return null when external storage is unavailable, and the matching
     * path field then stays null.
     */
    private void initAppDir() {

        File dirApp = application.getExternalFilesDir(null);
        if (dirApp != null && !dirApp.exists()) {
            dirApp.mkdirs();
        }
        if (dirApp != null) {
            mAppDir = dirApp.getAbsolutePath();
        }

        File dirPictrues = application.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dirPictrues != null && !dirPictrues.exists()) {
            dirPictrues.mkdirs();
        }
        if (dirPictrues != null) {
            mPicturesDir = dirPictrues.getAbsolutePath();
        }

        File dirVoice = application.getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (dirVoice != null && !dirVoice.exists()) {
            dirVoice.mkdirs();
        }
        if (dirVoice != null) {
            mVoicesDir = dirVoice.getAbsolutePath();
        }

        File dirVideo = application.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dirVideo != null && !dirVideo.exists()) {
            dirVideo.mkdirs();
        }
        if (dirVideo != null) {
            mVideosDir = dirVideo.getAbsolutePath();
        }
        File dirDownloadFile = application.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dirDownloadFile != null && !dirDownloadFile.exists()) {
            dirDownloadFile.mkdirs();
        }
        if (dirDownloadFile != null) {
            mFilesDir = dirDownloadFile.getAbsolutePath();
        }
    }

    public static void upload(final String url, File file) {
        Log.d(OkGoUtil.class.getSimpleName(), "upload():\n url:" + url + "\n param:" + file);
        // Unlike getMap and postJson, the token header is sent here whatever addToken is; the
        // request is tagged with its URL, so it can be cancelled by that tag.
        OkGo.<String>post(url)
                .tag(url)
                .upFile(file)
                .headers(TOKEN_KEY, getToken())
                .execute(new Callback<String>() {
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {

                    }

                    @Override
                    public void onSuccess(Response<String> response) {
                        Log.d(OkGoUtil.class.getSimpleName(), "upload() onSuccess:" + response.body());
                    }

                    @Override
                    public void onCacheSuccess(Response<String> response) {

                    }

                    @Override
                    public void onError(Response<String> response) {
                        Log.d(OkGoUtil.class.getSimpleName(), "upload() onError:" + response.body());
                    }

                    @Override
                    public void onFinish() {

                    }

                    // This converter sets the value that response.body() later returns to
                    // onSuccess and onError.
                    @Override
                    public String convertResponse(okhttp3.Response response) throws Throwable {
                        return null;
                    }

                    @Override
                    public void uploadProgress(Progress progress) {
                        // Called repeatedly while the file is sent; each Progress is only logged.
                        Log.d(OkGoUtil.class.getSimpleName(), "upload() uploadProgress:" + progress);
                    }

                    @Override
                    public void downloadProgress(Progress progress) {

                    }
                });
    }

    public static void postJson(String url, Map<String, String> param, StringCallback callback) {
        JSONObject jsonObject = null;
        // A null or empty map still posts a body, the empty object "{}".
        if (param != null && param.size() > 0) {
            jsonObject = new JSONObject(param);
        } else {
            jsonObject = new JSONObject();
        }
        postJson(url, jsonObject.toString(), callback);

    }

    public static void postJson(final String url, final String param, final StringCallback callback) {
        Log.d(OkGoUtil.class.getSimpleName(), "postJson():\n url:" + url + "\n param:" + param);

        // upJson sends the string as a JSON request body; the URL doubles as the request tag.
        PostRequest postRequest = OkGo.<String>post(url)
                .tag(url)
                .upJson(param);
        if (addToken) {
            postRequest.headers(TOKEN_KEY, getToken());
        }
        // The wrapper forwards only onSuccess, onError and onFinish, so the caller's onStart and
        // progress methods are never called through it.
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // The superclass is called first so StringCallback's default error handling still
                // runs before the caller is told.
                super.onError(response);
                if (callback != null) {
                    callback.onError(response);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static void getJson(final String url, final String param, final StringCallback callback) {
        Gson gson = new Gson();
        // Gson parses the JSON object text into a map whose entries become query parameters.
        Map<String, String> hashMap = gson.fromJson(param, Map.class);
        getMap(url, hashMap, callback);
    }

    public static void getMap(final String url, final Map<String, String> param, final StringCallback callback) {
        String ul = url;
        if (param != null && param.size() > 0) {
            JSONObject jsonObject = new JSONObject(param);
            Log.d(OkGoUtil.class.getSimpleName(), "getJson():\n url:" + url + "\n param:" + jsonObject.toString());
            // The parameters are encoded into the URL; the JSON form above is built only for the
            // log line.
            ul = getUrl(url, param);
        } else {
            Log.d(OkGoUtil.class.getSimpleName(), "getJson():\n url:" + url);
        }

        // The tag is the full URL including the query, so cancelling by tag needs that exact
        // string.
        GetRequest getRequest = OkGo.<String>get(ul)
                .tag(ul);
        if (addToken) {
            getRequest.headers(TOKEN_KEY, getToken());
        }
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (callback != null) {
                    callback.onError(response);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    public static String getUrl(String url, Map<String, String> param) {
        if (param != null) {
            StringBuffer stringBuffer = null;
            Set<String> keys = param.keySet();
            for (String key : keys) {
                try {
                    String value = param.get(key);
                    // The first parameter opens the query with "?", and each later one is joined
                    // with "&".
                    if (stringBuffer == null) {
                        stringBuffer = new StringBuffer();
                        stringBuffer.append("?");
                    } else {
                        stringBuffer.append("&");
                    }
                    stringBuffer.append(key);
                    stringBuffer.append("=");
                    stringBuffer.append(value == null ? null : URLEncoder.encode(value, "UTF-8"));
                } catch (Exception e) {
                    // A failure is logged and the loop continues with the next key; text already
                    // appended for that key stays in the buffer.
                    Log.e(OkGoUtil.class.getSimpleName(), "getUrl: param " + key + " dropped", e);
                }
            }
            if (stringBuffer != null) {
                url += stringBuffer.toString();
            }
        }
        return url;
    }

    /**
     * Returns null when the text is not a JSON object or the key is missing or not an array.
     */
    public static JSONArray getListToJson(final String json, final String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            return jsonObject.getJSONArray(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(OkGoUtil.class.getSimpleName(), "getListToJson:key" + key + "--error:" + e.getMessage());
            return null;
        }
    }

    public static int getIntToJson(final String json, final String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // org.json's getInt also accepts numbers held as strings, so "5" reads as 5.
            return jsonObject.getInt(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(OkGoUtil.class.getSimpleName(), "getIntToJson:key" + key + "--error:" + e.getMessage());
            // A parse or lookup failure returns 0, the same as a real value of 0.
            return 0;
        }
    }

    public static String getStringToJson(final String json, final String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString fails when the key is missing or its value is null, and this method then
            // returns null.
            return jsonObject.getString(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(OkGoUtil.class.getSimpleName(), "getStringToJson:key" + key + "--error:" + e.getMessage());
            return null;
        }
    }

    public static JSONObject getJsonObjectToJson(final String json, final String key) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Returns null when parsing fails or the value under the key is not a JSON object.
            return jsonObject.getJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d(OkGoUtil.class.getSimpleName(), "getJsonObjectToJson:key" + key + "--error:" + e.getMessage());
            return null;
        }
    }
}
