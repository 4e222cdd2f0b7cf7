/*
 * Holds one shared background pool and a main-looper Handler, both created once at class
 * initialization.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class TaskExecutor {

    public static final ThreadPoolExecutor executor;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        final ThreadFactory threadFactory = new NamedThreadFactory();
        final RejectedExecutionHandler handler = new SilentRejectionHandler();
        final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(5);

        // With core 1, max 2 and a five-slot queue: task 1 gets a thread, tasks 2–6 queue, task 7
        // starts a second thread, and task 8 is silently dropped.
        executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS, workQueue, threadFactory, handler);
        executor.allowCoreThreadTimeOut(true);
    }
}
