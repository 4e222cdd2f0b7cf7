package chain;

import app.gametask.GameTask;

/**
 * A start-up step's callback that can run an interceptor again in the step's place.
 */
public interface Retryable {
    void retry(GameTask.Interceptor interceptor);
}
