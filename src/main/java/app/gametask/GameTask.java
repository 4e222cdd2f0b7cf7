package app.gametask;

import com.common.common.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

import chain.Retryable;

/**
 * The start-up checks that run once the game's first scene is up: each interceptor runs in turn
 * and hands on to the next through its callback. A step may ask once to run an interceptor again
 * in its place ({@link Retryable}).
 */
public class GameTask {
    private static final String TAG = "GameTask";

    public interface Interceptor {
        void intercept(Callback callback);

        interface Callback {
            void proceed();
        }
    }

    private final List<Interceptor> interceptors;
    private boolean finished;

    public GameTask(Interceptor... interceptors) {
        this.interceptors = Arrays.asList(interceptors);
    }

    public void start() {
        run(0, new RetryableStep(0));
    }

    public boolean isFinished() {
        return finished;
    }

    private void run(int index, Step step) {
        if (index == interceptors.size()) {
            finished = true;
            LogUtil.log(TAG, "all start-up tasks done");
            return;
        }
        run(interceptors.get(index), step);
    }

    private void run(Interceptor interceptor, Step step) {
        LogUtil.log(TAG, "run " + interceptor.getClass().getSimpleName());
        interceptor.intercept(step);
    }

    private class Step implements Interceptor.Callback {
        final int index;

        Step(int index) {
            this.index = index;
        }

        @Override
        public void proceed() {
            run(index + 1, new RetryableStep(index + 1));
        }
    }

    private class RetryableStep extends Step implements Retryable {
        RetryableStep(int index) {
            super(index);
        }

        /**
         * Runs the given interceptor in this step's place; that run may not retry again.
         */
        @Override
        public void retry(Interceptor interceptor) {
            run(interceptor, new Step(index));
        }
    }
}
