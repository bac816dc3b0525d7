/*
 * Wraps a TimerListener as a java.util.TimerTask, so each time a Timer fires the task, onTimer
 * runs on the Timer's thread.
 */
package com.rv.im.util;

import java.util.TimerTask;

public class RvImTimerTask extends TimerTask {

    private final TimerListener listener;

    public RvImTimerTask(TimerListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onTimer();
    }

    public interface TimerListener {
        void onTimer();
    }
}
