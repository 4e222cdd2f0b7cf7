package com.common.account.utils;

/**
 * The login screens' analytics events.
 */
public class StatisticsHelper {
    public static void trackEvent(String event) {
        EventUtils.onEvent(event);
    }
}
