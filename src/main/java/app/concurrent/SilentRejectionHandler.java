/*
 * Rejection policy that discards a refused task without running it or throwing.
 */
package app.concurrent;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

public final class SilentRejectionHandler implements RejectedExecutionHandler {

    @Override
    public final void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
        // 什么也不做
    }
}
