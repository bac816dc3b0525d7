/*
 * Keeps one instance holding a context and the last Toast. Each call is sent to the main thread
 * when needed, where the previous toast is cancelled and a new one is shown with a TextView built
 * here as its view. The toast field is only read and written in show, which always runs on the
 * main thread, so no locking guards it.
 */
package com.fenvolia.wrapper.weight;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * App-wide toast with a dark rounded box in the middle of the screen. A new message replaces the
 * one still shown instead of queueing behind it. Can be called from any thread.
 */
public class ToastView {

    private static ToastView instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Toast toast;

    private ToastView(Context context) {
        // The application context when there is one, so the single instance does not keep an
        // activity alive; only the first caller's context is ever used.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ToastView getInstance(Context context) {
        if (instance == null) {
            instance = new ToastView(context);
        }
        return instance;
    }

    /** Shows the text for the short duration. */
    public void showToastContent(String content) {
        showToastContent(content, Toast.LENGTH_SHORT);
    }

    /**
     * Shows the text.
     *
     * @param duration {@link Toast#LENGTH_SHORT} (0) or {@link Toast#LENGTH_LONG} (1)
     */
    public void showToastContent(final String content, final int duration) {
        // Null and empty texts show nothing.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(content, duration);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    show(content, duration);
                }
            });
        }
    }

    private void show(String content, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // Any value other than LENGTH_LONG, for example 5, falls back to LENGTH_SHORT.
        int length = duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        // makeText gives the toast its duration; its default view is then replaced by the styled
        // one built below.
        toast = Toast.makeText(context, content, length);
        TextView view = new TextView(context);
        view.setText(content);
        view.setTextColor(0xFFFFFFFF);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setGravity(Gravity.CENTER);
        int h = dp(16);
        int v = dp(10);
        view.setPadding(h, v, h, v);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(6));
        view.setBackground(background);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
