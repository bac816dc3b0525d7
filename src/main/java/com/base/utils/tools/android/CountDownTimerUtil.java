/*
 * Runs one shared countdown at a time, counting in seconds. It remembers the last whole second
 * reached, so stop can report it and continuePrevious can restart from it with the saved listener.
 */
package com.base.utils.tools.android;

import android.os.CountDownTimer;

public class CountDownTimerUtil {
    private static onCountDownTimerListener thisListener;
    public static void start(final int time, onCountDownTimerListener l) {
        thisListener = l;
        if (countDownTimer != null) {
            // Starting again cancels any running countdown, so only the latest listener receives
            // ticks.
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: for example, 2500 ms left gives 2.
                stopValue = (int)(millisUntilFinished/1000);
                if(l!=null){
                    l.onTick(stopValue);
                }
            }
            @Override
            public void onFinish() {
                stopValue = 0;
                if(l!=null){
                    l.onFinish();
                }
            }
        };
        countDownTimer.start();
    }

    private static CountDownTimer countDownTimer;
    private static int stopValue;

    public static int stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        return stopValue;
    }

    public static void continuePrevious() {
        // Resumes from the seconds saved at the last tick, so the fraction of a second below that
        // value is dropped.
        start(stopValue, thisListener);
    }

    public interface onCountDownTimerListener {
        void onTick(long lastTime);

        void onFinish();
    }
}
