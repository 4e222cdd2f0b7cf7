package feedbackinfo;

import config.LocalConfigStore;

/**
 * Extra text sent with each feedback submission: the online parameter feedback_extra, empty (and
 * so left out) until the config server sets it.
 */
public class ExtraInfoProvider {

    public static String getExtra() {
        return LocalConfigStore.getValue("feedback_extra");
    }
}
