package com.rv.im.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One background thread for XMPP sends, so messages leave in the order they were queued.
 */
public class ThreadManager {

    private static final ExecutorService POOL = Executors.newSingleThreadExecutor();

    public static ExecutorService getPool() {
        return POOL;
    }
}
