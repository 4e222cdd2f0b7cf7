package com.common.common.workmanager;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The SDK's background threads.
 */
public class ThreadPoolUtil {

    /**
     * One daemon thread under the given name that runs tasks in order, now or after a delay.
     */
    public static ScheduledExecutorService newScheduledThreadPool(final String name) {
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread thread = new Thread(r, name);
            thread.setDaemon(true);
            return thread;
        });
    }
}
