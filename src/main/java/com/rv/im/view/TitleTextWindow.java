/*
 * Adds a fixed-text banner at the top of the screen as an overlay window through WindowManager and
 * removes it after SHOW_MS. A tap removes it and starts ConversationListActivity in a new task. If
 * the window cannot be added, show does nothing further.
 */
package com.rv.im.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.rv.im.ConversationListActivity;

/**
 * A banner over other apps saying a message arrived; it hides after a few seconds and a tap
 * opens the conversation list. Needs the overlay permission.
 */
public class TitleTextWindow {

    private static final long SHOW_MS = 3000;

    private final Context context;
    private final WindowManager windowManager;
    private final TextView view;

    public TitleTextWindow(Context context) {
        // Holds the application context, so the banner and its intent do not depend on any
        // activity.
        this.context = context.getApplicationContext();
        this.windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        view = new TextView(this.context);
        int pad = (int) (12 * this.context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setBackgroundColor(0xE6333333);
        view.setTextColor(Color.WHITE);
        view.setText("您有一条新消息");
        view.setOnClickListener(v -> {
            dismiss();
            Intent intent = new Intent(this.context, ConversationListActivity.class);
            // Starting an activity from a non-activity context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.context.startActivity(intent);
        });
    }

    public void show() {
        // TYPE_APPLICATION_OVERLAY from Android O, TYPE_PHONE before; not focusable, so key input
        // keeps going to whatever is underneath.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP;
        try {
            // Throws when the overlay cannot be added, such as without permission or while the
            // view is already shown; then no hide timer is posted.
            windowManager.addView(view, params);
        } catch (RuntimeException e) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(this::dismiss, SHOW_MS);
    }

    private void dismiss() {
        // Both the tap and the timer call this; the parent check skips removal when the view is
        // already gone.
        if (view.getParent() != null) {
            windowManager.removeView(view);
        }
    }
}
