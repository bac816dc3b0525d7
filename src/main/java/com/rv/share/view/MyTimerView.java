/*
 * TextView that counts down the time left as days, hours and minutes and hides itself when the
 * time runs out. setTime stores a duration and a start timestamp and renders once. If the view is
 * visible, it then starts a Timer that asks a main-thread Handler to re-render every second. When
 * the time is up, the render tells the listener, sets the view GONE and cancels the timer.
 */
package com.rv.share.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class MyTimerView extends TextView {
    private long efftiveTime;
    private Timer timer;
    private long crTime;
    private TimerListener mListener;
    /**
     * The Timer runs on its own thread; this Handler moves each tick to the main thread, where
     * setText and setVisibility may be called.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
            showEffTime();
        };
    };

    public MyTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTime(long time, long crTime, TimerListener mListener){
        this.efftiveTime = time;
        this.crTime = crTime;
        this.mListener = mListener;
        showEffTime();
        // If the time is already up, showEffTime has just set GONE, so no timer starts.
        if(getVisibility() == VISIBLE){
            startTimer();
        }
    }


    private void showEffTime(){
        // Time left is the duration minus the milliseconds passed since crTime, both read against
        // the wall clock.
        long effTime = efftiveTime - (System.currentTimeMillis() - crTime);
        if(effTime >0){
            int days = 0;
            int hour = 0;
            int min = 0;
            // Converts to whole seconds and carries them into minutes, hours and days; 90061000 ms
            // gives 1 day, 1 hour, 1 minute and 1 second, shown as 剩余1天 01时01分, since seconds are
            // not shown.
            int second = (int) (effTime /1000L);
            if(second >=60){
                min = second /60;
                second = second %60;
                if(min >=60){
                    hour = min /60;
                    min = min %60;
                    if(hour >=24){
                        days = hour /24;
                        hour = hour %24;
                    }
                }
            }
            StringBuilder builder = new StringBuilder();
            builder.append("剩余");
            if(days >0){
                builder.append(days  +"天 ");
            }
            dealTime(true, hour, builder);
            dealTime(false, min, builder);
            setText(builder.toString());
            setVisibility(VISIBLE);
        }else{
            if(mListener !=null){
                mListener.onTimeFinish();
            }
            setVisibility(GONE);
            if(timer !=null){
                timer.cancel();
                timer = null;
            }
        }
    }

    /**
     * Pads to two digits and adds 时 for hours or 分 for minutes.
     */
    private void dealTime(boolean isHour, int value, StringBuilder builder){
        if(value <10){
            builder.append("0");
        }
        builder.append(value);
        if(isHour){
            builder.append("时");
        }else{
            builder.append("分");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops ticks and drops queued redraws when the view leaves the window; setTime or
        // startTimer must be called again to restart.
        if(timer !=null) timer.cancel();
        if(handler !=null) handler.removeCallbacksAndMessages(null);
    }

    public void startTimer(){
        // Cancels any earlier timer so a second call doesn't leave two running; the first tick
        // fires at once, then every 1000 ms.
        if(timer !=null) timer.cancel();
        timer = new Timer();
        TimerTask task = new RemindTask();
        timer.schedule(task, 0 ,1000);
    }

    public interface TimerListener{
        void onTimeFinish();
    }

    class RemindTask extends TimerTask {
    @Override
        public void run() {
        handler.sendEmptyMessage(0x0);
        }
    }
}
