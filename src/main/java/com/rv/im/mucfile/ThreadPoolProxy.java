package com.rv.im.mucfile;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Shared pool for file downloads; a task still queued can be removed.
 */
public class ThreadPoolProxy {

    private static final ThreadPoolProxy INSTANCE = new ThreadPoolProxy();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 3, 30, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>());

    private ThreadPoolProxy() {
        executor.allowCoreThreadTimeOut(true);
    }

    public static ThreadPoolProxy getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void removeTask(Runnable task) {
        if (task != null) {
            executor.remove(task);
        }
    }
}
