/*
 * Creates plain threads named with a fixed prefix and a running number.
 */
package app.concurrent;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {

    /**
     * getAndIncrement keeps numbers unique across threads, e.g. ConcurrencyUtil#1, then #2.
     */
    public final AtomicInteger threadCounter = new AtomicInteger(1);

    @Override
    public final Thread newThread(Runnable r) {
        final String name = "ConcurrencyUtil#" + threadCounter.getAndIncrement();

        return new Thread(r, name);
    }
}
