package com.common.game;

import com.common.common.AnalyticsReporter;

/**
 * The game's settings the SDK screens follow.
 */
public class GameActHelper {

    /**
     * The app's region from the online parameter "appLocal": 0 (the default) shows the user
     * agreement on the login page, other values leave it out.
     */
    public static int getAppLocal() {
        try {
            return Integer.parseInt(AnalyticsReporter.getOnlineConfigParams("appLocal"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
