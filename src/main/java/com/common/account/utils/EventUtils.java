package com.common.account.utils;

import com.common.common.AnalyticsReporter;

/**
 * The account module's analytics events.
 */
public class EventUtils {
    public static void onEvent(String event) {
        AnalyticsReporter.onNewEvent(event);
    }
}
