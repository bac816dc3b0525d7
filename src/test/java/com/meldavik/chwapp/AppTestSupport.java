package com.meldavik.chwapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import rvbackend.BackendServer;

/** Test support: the backend stand-in for the app, and waiting for answers that come on other threads. */
public final class AppTestSupport {
    private static BackendServer server;

    private AppTestSupport() {
    }

    /**
     * Starts the backend stand-in once per run and points the app at it. Call it from @BeforeClass:
     * the setting must be there before each test's Application runs OkGoUtil.initOkGo.
     */
    public static synchronized BackendServer backend() throws Exception {
        if (server == null) {
            server = BackendServer.start(0);
        }
        System.setProperty("rv.backend", server.baseUrl());
        return server;
    }

    /** Runs the main looper until the condition holds (answers arrive from OkHttp's threads), or fails. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
