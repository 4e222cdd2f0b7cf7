/*
 * Samples memory and processor count into one map on each refresh and reports a copy as the
 * device_performance event. cleanup empties the map. Both methods lock the instance.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.common.common.UserAppHelper;

import java.util.HashMap;

import stats.ConfigReporter;

/**
 * The device's performance figures (memory and processors), measured anew on each refresh and
 * reported as an event.
 */
public class PerformanceUtil {
    private static final PerformanceUtil instance = new PerformanceUtil();
    private final HashMap<String, Object> figures = new HashMap<>();

    public static PerformanceUtil getInstance() {
        return instance;
    }

    public synchronized void cleanup() {
        figures.clear();
    }

    public synchronized void refresh() {
        // UserAppHelper must already return the Application, since the result is used without a
        // null check.
        ActivityManager am = (ActivityManager) UserAppHelper.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memory);
        figures.put("totalMem", memory.totalMem);
        figures.put("availMem", memory.availMem);
        figures.put("lowMemory", memory.lowMemory);
        figures.put("cpuCores", Runtime.getRuntime().availableProcessors());
        // The copy keeps the reported map apart from later refresh or cleanup calls.
        ConfigReporter.reportMap("device_performance", new HashMap<>(figures));
    }
}
