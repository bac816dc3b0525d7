/*
 * Decides whether to offer an app update and shows the offer. A caller gets an instance from an
 * Activity, sets the server's version data with the chained setters, then calls update(). update()
 * compares the server version with the installed package's through isNewer and builds the dialog
 * text. When the user accepts, it switches the dialog to its download view and hands the APK path
 * to DownloadAppUtils.
 */
package com.rv.version.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rv.version.VersionUpdateDialog;
import com.rv.version.bean.UpdateBean;

/**
 * Offers a newer release: set what the server returned, then {@link #update()} shows the update
 * dialog when the server's version is newer than the installed one (by version code, or by name
 * when the server gives no code). "Update" starts {@link DownloadAppUtils}.
 */
public class UpdateAppUtils {

    private final Activity activity;
    /**
     * Zero or less means the server sent no code, and isNewer then compares names instead.
     */
    private int serverVersionCode;
    private String serverVersionName;
    private String apkPath;
    private String updateInfo;
    private String apkSize;
    private boolean force;
    private boolean showToast;
    private VersionUpdateDialog.Builder builder;
    private VersionUpdateDialog dialog;

    private UpdateAppUtils(Activity activity) {
        this.activity = activity;
    }

    public static UpdateAppUtils from(Activity activity) {
        return new UpdateAppUtils(activity);
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        // Gives 0 when the package can't be found, so any positive server code then counts as
        // newer.
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            // Looks up this app's own package; flags 0 asks only for the basic package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public UpdateAppUtils serverVersionCode(int code) {
        serverVersionCode = code;
        return this;
    }

    public UpdateAppUtils serverVersionName(String name) {
        serverVersionName = name;
        return this;
    }

    public UpdateAppUtils apkPath(String path) {
        apkPath = path;
        return this;
    }

    public UpdateAppUtils updateInfo(String info) {
        updateInfo = info;
        return this;
    }

    public UpdateAppUtils apkSize(String size) {
        apkSize = size;
        return this;
    }

    public UpdateAppUtils isForce(boolean force) {
        this.force = force;
        return this;
    }

    public UpdateAppUtils isShowToast(boolean showToast) {
        this.showToast = showToast;
        return this;
    }

    public void update() {
        // Does nothing for a finishing activity or while a dialog from an earlier call is still
        // showing, so repeated calls open at most one dialog.
        if (activity.isFinishing() || (dialog != null && dialog.isShowing())) {
            return;
        }
        // A missing download path is handled like being up to date, because there is nothing to
        // download.
        if (!isNewer() || TextUtils.isEmpty(apkPath)) {
            if (showToast) {
                Toast.makeText(activity.getApplicationContext(), "当前已是最新版本", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        String name = serverVersionName == null ? "" : serverVersionName;
        if (!TextUtils.isEmpty(apkSize)) {
            // For example, name "2.1.0" and size "12M" show as "2.1.0  12M".
            name = name + "  " + apkSize;
        }
        // The lambda reads the builder field, which is assigned before the dialog can be shown and
        // its button clicked.
        builder = new VersionUpdateDialog.Builder(activity, () -> {
            builder.showDownDialog();
            DownloadAppUtils.download(activity.getApplicationContext(), apkPath, serverVersionName);
        }).setData(new UpdateBean(name, updateInfo, force));
        dialog = builder.create();
        dialog.show();
    }

    private boolean isNewer() {
        // For example, server code 12 against installed 11 is newer. With no code, server name
        // "1.3" against installed "1.2" differs, so it counts as newer.
        if (serverVersionCode > 0) {
            return serverVersionCode > getAppVersionCode(activity);
        }
        return !TextUtils.isEmpty(serverVersionName)
                && !serverVersionName.equals(getAppVersionName(activity));
    }
}
