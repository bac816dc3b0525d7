package com.base.utils.base;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

/**
 * Application base of the utils module. It keeps the application context, a Handler on the main
 * looper (the toast, snackbar and dialog helpers post through it, so they may be called from any
 * thread) and a lazily read description of the device.
 */
public class BaseApp extends Application {

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static Handler mainHandler;
    private static DeviceInfo deviceInfo;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        getMainHandler();
    }

    /**
     * The application context; null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }

    /**
     * A Handler bound to the main looper. Created on first use, so it also works before onCreate.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /**
     * Device facts, read once on first call from the application context.
     */
    public static synchronized DeviceInfo getDeviceInfo() {
        if (deviceInfo == null) {
            if (appContext == null) {
                // Not cached: asked before onCreate, the id is not readable yet.
                return new DeviceInfo(null);
            }
            deviceInfo = new DeviceInfo(appContext);
        }
        return deviceInfo;
    }

    /**
     * What the heartbeat reports about this device. The account of a heartbeat is the ANDROID_ID.
     */
    public static class DeviceInfo {
        private final String androidId;
        private final String model;
        private final String brand;
        private final int sdkInt;
        private final String release;

        DeviceInfo(Context context) {
            String id = null;
            if (context != null) {
                try {
                    id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                } catch (Exception ignored) {
                    // a missing provider leaves the id empty
                }
            }
            androidId = id == null ? "" : id;
            model = Build.MODEL;
            brand = Build.BRAND;
            sdkInt = Build.VERSION.SDK_INT;
            release = Build.VERSION.RELEASE;
        }

        public String getAndroidId() {
            return androidId;
        }

        public String getModel() {
            return model;
        }

        public String getBrand() {
            return brand;
        }

        public int getSdkInt() {
            return sdkInt;
        }

        public String getRelease() {
            return release;
        }
    }
}
