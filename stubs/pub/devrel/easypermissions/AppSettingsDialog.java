// Stand-in for EasyPermissions' AppSettingsDialog (pub.devrel.easypermissions). The served 3.0.0
// needs androidx; this one works with android.support. Written from this app's callers; not the
// library's own code.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

/**
 * Tells the user that a permission was refused for good and offers to open this app's page in
 * the system settings. The settings screen is started with startActivityForResult from the
 * activity or fragment given to the builder, with the builder's request code
 * ({@link #DEFAULT_SETTINGS_REQ_CODE} unless set), so the caller can check the permission again
 * in onActivityResult. The negative button only closes the dialog.
 */
public class AppSettingsDialog {

    public static final int DEFAULT_SETTINGS_REQ_CODE = 16061;

    private static final String DEFAULT_TITLE = "需要权限";
    private static final String DEFAULT_RATIONALE = "此应用需要的权限已被拒绝，请在设置中打开。";
    private static final String DEFAULT_POSITIVE = "去设置";
    private static final String DEFAULT_NEGATIVE = "取消";

    private final Activity activity;
    private final Fragment fragment;
    private final String title;
    private final String rationale;
    private final String positiveButtonText;
    private final String negativeButtonText;
    private final int requestCode;

    private AppSettingsDialog(Builder builder) {
        this.activity = builder.activity;
        this.fragment = builder.fragment;
        this.title = TextUtils.isEmpty(builder.title) ? DEFAULT_TITLE : builder.title;
        this.rationale = TextUtils.isEmpty(builder.rationale) ? DEFAULT_RATIONALE : builder.rationale;
        this.positiveButtonText = TextUtils.isEmpty(builder.positiveButtonText)
                ? DEFAULT_POSITIVE : builder.positiveButtonText;
        this.negativeButtonText = TextUtils.isEmpty(builder.negativeButtonText)
                ? DEFAULT_NEGATIVE : builder.negativeButtonText;
        this.requestCode = builder.requestCode > 0 ? builder.requestCode : DEFAULT_SETTINGS_REQ_CODE;
    }

    /** Shows the dialog (nothing happens when the fragment is no longer attached). */
    public void show() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openSettings();
                    }
                })
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private Context getContext() {
        if (activity != null) {
            return activity;
        }
        return fragment != null ? fragment.getActivity() : null;
    }

    private void openSettings() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.getPackageName(), null));
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final Fragment fragment;
        private String title;
        private String rationale;
        private String positiveButtonText;
        private String negativeButtonText;
        private int requestCode = -1;

        public Builder(Activity activity) {
            this.activity = activity;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            this.activity = null;
            this.fragment = fragment;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /** The message of the dialog. */
        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positiveButtonText = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negativeButtonText = text;
            return this;
        }

        /** Request code of the settings screen's startActivityForResult. */
        public Builder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
