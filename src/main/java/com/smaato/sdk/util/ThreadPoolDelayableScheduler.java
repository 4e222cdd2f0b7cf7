/*
 * Adapts a scheduled thread pool to the DelayableScheduler interface: each delayed task runs once
 * on the pool, and its ScheduledFuture is returned wrapped as a Disposable.
 */
package com.smaato.sdk.util;

import androidx.annotation.NonNull;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

final class ThreadPoolDelayableScheduler extends ScheduledThreadPoolExecutor implements DelayableScheduler {

    ThreadPoolDelayableScheduler(int poolSize, ThreadFactory factory) {
        super(poolSize, factory);
    }

    static void cancelFuture(ScheduledFuture future) {
        // Passing true interrupts the task's thread if it is already running, rather than only
        // stopping a run that has not started.
        future.cancel(true);
    }

    @NonNull
    @Override
    public final Disposable scheduleWithDelay(@NonNull Runnable runnable, long delay, @NonNull TimeUnit unit) {
        java.util.Objects.requireNonNull(runnable, "'task' specified as non-null is null");
        return new ScheduledFutureDisposable(schedule(runnable, delay, unit));
    }
}
