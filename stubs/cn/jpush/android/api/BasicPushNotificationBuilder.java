// Stand-in for the JPush Android SDK's notification style holder
// (cn.jpush.android.api.BasicPushNotificationBuilder). It only keeps the style the app sets;
// no notification is ever posted because no push arrives here.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Small icon resource for the status bar. */
    public int statusBarDrawable;
    /** android.app.Notification flags, e.g. FLAG_AUTO_CANCEL. */
    public int notificationFlags;
    /** android.app.Notification defaults, e.g. DEFAULT_SOUND. */
    public int notificationDefaults;

    private final Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
