package com.fendelia.rv.other;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether any screen of the app is visible and whether the resumed screen is the IM chat,
 * so new messages are announced only when the user is not already reading them.
 */
public class RvActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String CHAT_ACTIVITY = "com.rv.im.ChatActivity";

    private static int startedCount;
    private static boolean inChatView;

    public static boolean isAppBackground() {
        return startedCount <= 0;
    }

    public static boolean isAppInChatView() {
        return inChatView;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        inChatView = CHAT_ACTIVITY.equals(activity.getClass().getName());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (CHAT_ACTIVITY.equals(activity.getClass().getName())) {
            inChatView = false;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
