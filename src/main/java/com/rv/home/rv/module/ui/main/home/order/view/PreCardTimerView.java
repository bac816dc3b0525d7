/*
 * Uses the same countdown mechanism as MyTimerView and reuses its TimerListener, but renders
 * minutes and seconds inside a pay-now button label. setTime resets the task and draws once, a
 * Timer posts a message each second to a main-looper Handler that redraws, and on expiry the view
 * hides, cancels its timer and reports the holder to the listener.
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

public class PreCardTimerView extends TextView {

    private Timer timer;
    private MyTimerTask task;
    private long efftiveTime, crTime;
    private MyTimerView.TimerListener mListener;
    private RecyclerView.ViewHolder holder;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            showEffTime();
        }
    };

    public PreCardTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Cancelling the old task stops a recycled row from carrying a countdown for a previous order;
     * the timer starts only if time remained at the first draw.
     */
    public void setTime(long efftiveTime, long crTime, RecyclerView.ViewHolder holder, MyTimerView.TimerListener listener) {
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
        // Remaining milliseconds are the duration minus the time since crTime; 125000 left gives
        // SS 125, then MM 2 and SS 5, shown as "立即支付(02:05)".
        long m = efftiveTime - (now - crTime);
        if (m > 0) {
            int SS = (int) (m / 1000);

            int MM = 0;
            if (SS >= 60) {
                MM = SS / 60;//分钟数
                SS = SS % 60;//取下一分钟的秒数
                if (MM >= 60) {
                    MM = MM % 60;//取下一小时的分钟数
                }
            }
            final StringBuilder stringBuilder = new StringBuilder();

            stringBuilder.append("立即支付(");
            dealTime(false, MM, stringBuilder);
            dealTime(true, SS, stringBuilder);
            stringBuilder.append(")");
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

    /**
     * Stops the timer and drops queued redraw messages so no tick touches the view after it leaves
     * the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != timer) {
            timer.cancel();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Must follow setTime, which creates the task scheduled here; ticks start immediately and
     * repeat every second.
     */
    public void startTimer() {
        if (null != timer) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(task, 0, 1000);
    }

}
