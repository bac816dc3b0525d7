/*
 * Shows a live countdown in a TextView. setTime stores a duration and its start time, draws the
 * remaining time once, and starts a Timer that ticks each second if the view is still visible.
 * Ticks run on the timer's background thread, so they only post a message to a main-looper
 * Handler, which redraws the text on the UI thread. When the remaining time reaches zero, the view
 * hides itself, cancels the timer and tells the listener which ViewHolder expired.
 */
package com.rv.home.rv.module.ui.main.home.order.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimerView extends TextView {

    private Timer timer;
    private MyTimerTask task;
    private long efftiveTime, crTime;
    private TimerListener mListener;
    private RecyclerView.ViewHolder holder;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showEffTime();
        }
    };

    public MyTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cancels the previous task before making a new one, so a recycled row stops ticking for an
     * older order; the timer starts only if the first draw left the view visible, meaning time
     * remains.
     */
    public void setTime(long efftiveTime, long crTime, RecyclerView.ViewHolder holder, TimerListener listener) {
        if (task != null) {
            task.cancel();
        }
        task = new MyTimerTask();
        this.efftiveTime = efftiveTime;
        this.crTime = crTime;
        this.mListener = listener;
        this.holder = holder;
        showEffTime();
        if (getVisibility() == VISIBLE) {
            startTimer();
        }
    }

    private void showEffTime() {
        long now = System.currentTimeMillis();
        // Remaining time is the duration minus the time elapsed since crTime; efftiveTime 90061000
        // with crTime equal to now gives 90061 s, split into 1 day, 1 hour, 1 minute and 1 second
        // and shown as "剩余1天01:01:01".
        long m = efftiveTime - (now - crTime);
        if (m > 0) {
            int SS = (int) (m / 1000);

            int MM = 0;
            int HH = 0;
            int DD = 0;
            if (SS >= 60) {
                MM = SS / 60;//分钟数
                SS = SS % 60;//取下一分钟的秒数
                if (MM >= 60) {
                    HH = MM / 60;//小时数
                    MM = MM % 60;//取下一小时的分钟数
                    if (HH >= 24) {
                        DD = HH / 24;//天数
                        HH = HH % 24;
                    }
                }
            }
            final StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("剩余");
            if (DD > 0) {
                stringBuilder.append(DD + "天");
            }
            dealTime(false, HH, stringBuilder);
            dealTime(false, MM, stringBuilder);
            dealTime(true, SS, stringBuilder);

            setText(stringBuilder.toString());
            setVisibility(VISIBLE);
        } else {
            if (mListener != null) {
                mListener.onTimeFinish(holder);
            }
            setVisibility(GONE);
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Pads to two digits and adds a colon after every field except seconds, so 5 hours becomes
     * "05:".
     */
    private void dealTime(boolean isSS, int time, StringBuilder stringBuilder) {
        if (time < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(time);
        if (!isSS)
            stringBuilder.append(":");
    }

    private class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticking and drops queued redraw messages so nothing updates the view after it
        // leaves the window.
        if (null != timer) {
            timer.cancel();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Needs setTime first, because it schedules the task created there; the first tick fires at
     * once, then every 1000 ms.
     */
    public void startTimer() {
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }

    public interface TimerListener {
        void onTimeFinish(RecyclerView.ViewHolder holder);
    }
}
