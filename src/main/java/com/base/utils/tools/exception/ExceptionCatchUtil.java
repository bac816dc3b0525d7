package com.base.utils.tools.exception;

import android.app.Application;
import android.util.Log;

/**
 * Uncaught-exception handler for the whole process. FrameApp installs it with
 * Thread.setDefaultUncaughtExceptionHandler when Config.isOpenTryCatchException is on. An
 * uncaught throwable goes to the listener (which saves it and shows ExceptionCatchActivity); with
 * no listener it goes on to the handler that was the default before, so the process dies as usual.
 */
public class ExceptionCatchUtil implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "ExceptionCatchUtil";
    private static ExceptionCatchUtil instance;

    private Application application;
    private OnExceptionHandleListener listener;
    /**
     * The default handler at the time of the first getInstance; never this object itself.
     */
    private final Thread.UncaughtExceptionHandler previousHandler;

    private ExceptionCatchUtil() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        previousHandler = current instanceof ExceptionCatchUtil ? null : current;
    }

    /**
     * The single handler; each call replaces the application and listener it reports to.
     */
    public static synchronized ExceptionCatchUtil getInstance(Application application, OnExceptionHandleListener listener) {
        if (instance == null) {
            instance = new ExceptionCatchUtil();
        }
        instance.application = application;
        instance.listener = listener;
        return instance;
    }

    public Application getApplication() {
        return application;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), throwable);
        OnExceptionHandleListener l = listener;
        if (l != null) {
            try {
                l.onExceptionHandle(throwable);
                return;
            } catch (Throwable inner) {
                Log.e(TAG, "exception listener failed", inner);
            }
        }
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    public interface OnExceptionHandleListener {
        /**
         * Called on the thread that threw, after the throwable left its run method.
         */
        void onExceptionHandle(Throwable throwable);
    }
}
