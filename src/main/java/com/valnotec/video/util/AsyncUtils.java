package com.valnotec.video.util;

import android.util.Log;

/**
 * Runs a piece of work on a background thread, handing it the object it works for. What the work
 * throws is logged.
 */
public class AsyncUtils {

    public interface Task<T> {
        void run(T target) throws Exception;
    }

    public static <T> void doAsync(final T target, final Task<T> task) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run(target);
                } catch (Exception e) {
                    Log.w("AsyncUtils", "background work failed", e);
                }
            }
        }, "AsyncUtils").start();
    }
}
