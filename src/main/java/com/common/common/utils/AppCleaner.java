/*
 * Runs the exit cleanup through AppInfoUtils, and reports events through ConfigReporter with level
 * and source added to the caller's parameters.
 */
package com.common.common.utils;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import stats.ConfigReporter;

public class AppCleaner {

    /**
     * Run at exit: saves the app info and drops the cache.
     */
    public static void clean(Application application) {
        if (application == null) {
            return;
        }
        AppInfoUtils.getInstance().saveInfo(application);
        AppInfoUtils.getInstance().clearCache(application);
    }

    public static void reportEvent(String eventId, Map<String, Object> params, int level, int source) {
        // Copies params, which must not be null, so the caller's map stays unchanged; level and
        // source replace any entries of the same name.
        HashMap<String, Object> event = new HashMap<>(params);
        event.put("level", level);
        event.put("source", source);
        ConfigReporter.reportMap(eventId, event);
    }
}
