package com.albetec.test.biz.print.sunmi.threadhelp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs print work off the main thread, one task at a time, so two receipts never interleave.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private final ExecutorService service = Executors.newSingleThreadExecutor();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void executeTask(Runnable runnable) {
        service.execute(runnable);
    }
}
