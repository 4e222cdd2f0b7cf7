package feedbackinfo;

import com.common.game.GameCallbackDispatcher;

/**
 * Tells the game that a feedback submission was accepted.
 */
public class FeedbackReporter {

    /**
     * The game receives feedbackOverCallback with the log file sent along (null when no log was
     * attached) as its tag.
     */
    public static void onSubmitted(String logFile) {
        GameCallbackDispatcher.feedbackOverCallback(logFile);
    }
}
