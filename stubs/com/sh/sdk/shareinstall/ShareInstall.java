// Stand-in for the ShareInstall SDK (com.sh.sdk.shareinstall.ShareInstall), which no package
// registry serves. There is no ShareInstall server here: init and reportRegister only remember
// that they were called. getInfo reads the parameters that the opening Intent itself carries
// (the query of its data URI, e.g. myapp://open?code=AB12&url=...) and reports them to the
// listener as a JSON object text, or "" when the Intent carries none. The answer arrives on the
// main thread.
package com.sh.sdk.shareinstall;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.sh.sdk.shareinstall.listener.AppGetInfoListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareInstall {

    private static ShareInstall instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private boolean registerReported;

    private ShareInstall() {
    }

    public static synchronized ShareInstall getInstance() {
        if (instance == null) {
            instance = new ShareInstall();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public synchronized boolean isInitialized() {
        return context != null;
    }

    /** Marks the install as registered; nothing is sent. */
    public synchronized void reportRegister() {
        registerReported = true;
    }

    public synchronized boolean isRegisterReported() {
        return registerReported;
    }

    public void getInfo(Intent intent, final AppGetInfoListener listener) {
        if (listener == null) {
            return;
        }
        final String info = readInfo(intent);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInfoFinish(info);
            }
        });
    }

    /** The query parameters of the Intent's data URI as JSON text, or "". */
    static String readInfo(Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        if (data == null || data.isOpaque()) {
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            for (String name : data.getQueryParameterNames()) {
                String value = data.getQueryParameter(name);
                json.put(name, value == null ? "" : value);
            }
        } catch (JSONException | UnsupportedOperationException e) {
            return "";
        }
        return json.length() == 0 ? "" : json.toString();
    }
}
