// Stand-in for the Umeng share SDK's entry point (com.umeng.socialize.UMShareAPI), which no
// package registry serves. The WeChat/QQ/Sina apps that the real SDK hands over to cannot be
// driven here, so isInstall answers false and a sign-in (getPlatformInfo) answers through its
// listener as it does when the platform app is missing: onStart, then onError with a
// "not installed" Throwable, unless a signed-in account is set for the platform (see
// getPlatformInfo; then the platform counts as installed). Callbacks arrive on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /**
     * Present in share libraries from 7.1.0 on: the Umeng common library (UMConfigure.init) looks this
     * field up by name to tell a share library it supports, and toasts a warning when it is missing.
     */
    private static boolean isZyb;

    private static UMShareAPI instance;

    private Context context;
    private UMShareConfig shareConfig = new UMShareConfig();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UMShareAPI(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI(context);
        } else if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public void setShareConfig(UMShareConfig config) {
        this.shareConfig = config == null ? new UMShareConfig() : config;
    }

    public UMShareConfig getShareConfig() {
        return shareConfig;
    }

    /** Only a platform whose account is set (rv.umeng.KEY) counts as installed. */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return signedInProfile(platform) != null;
    }

    /** Nothing is ever authorised here. */
    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /**
     * Sign-in with a platform account: reports onStart, then onError (platform app not installed).
     * The account a platform app would hand back can be set with the system property
     * rv.umeng.KEY=openid[,name[,iconurl[,unionid]]] (KEY: the platform's getName(), e.g. wxsession,
     * qq); then onStart is followed by onComplete with that profile.
     */
    public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        final Map<String, String> profile = signedInProfile(platform);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                if (profile != null) {
                    listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
                } else {
                    listener.onError(platform, UMAuthListener.ACTION_GET_PROFILE, notInstalled(platform));
                }
            }
        });
    }

    /** The profile keys the app reads (openid, name, iconurl, unionid) of the account set for the platform, or null. */
    static Map<String, String> signedInProfile(SHARE_MEDIA platform) {
        String account = platform == null ? null : System.getProperty("rv.umeng." + platform.getName());
        if (account == null || account.trim().isEmpty()) {
            return null;
        }
        String[] fields = account.split(",", 4);
        String[] keys = {"openid", "name", "iconurl", "unionid"};
        Map<String, String> profile = new HashMap<>();
        for (int i = 0; i < fields.length; i++) {
            profile.put(keys[i], fields[i].trim());
        }
        return profile;
    }

    /** Results from platform apps never come back here; nothing to do. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    /** Drops callbacks that have not yet run. */
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
    }

    static Throwable notInstalled(SHARE_MEDIA platform) {
        String name = platform == null ? "platform" : platform.toShowWord();
        return new Throwable(name + " app is not installed");
    }
}
