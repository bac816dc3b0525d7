package com.fendelia.rv.other;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Keeps the activity in the foreground (weakly, so a finished screen is not kept alive).
 */
public class CustomActivityManager {

    private static WeakReference<Activity> topActivity;

    public static void setTopActivity(Activity activity) {
        topActivity = new WeakReference<>(activity);
    }

    public static void clearTopActivity() {
        topActivity = null;
    }

    public static Activity getTopActivity() {
        return topActivity == null ? null : topActivity.get();
    }
}
