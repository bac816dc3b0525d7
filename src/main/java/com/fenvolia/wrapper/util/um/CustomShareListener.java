package com.fenvolia.wrapper.util.um;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvolia.wrapper.R;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

/**
 * Share callback with the app's common answers: a failed share tells the user why, a cancelled
 * one says so. Screens override {@link #onResult(SHARE_MEDIA)} (calling super) for their own
 * success message and reward.
 */
public class CustomShareListener implements UMShareListener {

    private final WeakReference<Context> contextRef;

    public CustomShareListener(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void onStart(SHARE_MEDIA platform) {
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        String message = context.getString(R.string.wrapper_widget_share_failed);
        if (t != null && !TextUtils.isEmpty(t.getMessage())) {
            message = message + ": " + t.getMessage();
        }
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        Context context = contextRef.get();
        if (context != null) {
            Toast.makeText(context, R.string.wrapper_widget_share_cancelled, Toast.LENGTH_SHORT).show();
        }
    }
}
