/*
 * Records named millisecond timestamps in one shared map and measures the time between them. start
 * or recordTime stores a point, and getElapsed and getDurationBetween read it. stop reports the
 * elapsed time through ConfigReporter as "dbt_performance" and then forgets the name. The map
 * exists only after init, which getInstance calls when it first builds the instance.
 */
package com.weltaria.common.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import stats.ConfigReporter;

public class PerformanceTimer {
    private static PerformanceTimer instance;
    /**
     * Maps each name to an epoch-millisecond time, and a concurrent map lets threads set and read
     * timers at once. Starting a name again before stop overwrites its earlier time.
     */
    ConcurrentHashMap<String,Long> timestamps;

    private PerformanceTimer(){

    }

    public static synchronized PerformanceTimer getInstance(){
        if (instance == null){
            instance = new PerformanceTimer();
            instance.init();
        }

        return instance;
    }

    /**
     * Returns the absolute gap, so the order of the two names makes no difference: points at 1000
     * and 1400 give 400 either way. Returns null if either name is missing or was already stopped.
     */
    public Long getDurationBetween(String startPointName, String endPointName){
        if (!timestamps.containsKey(startPointName) || !timestamps.containsKey(endPointName))
            return null;

        long startTime = timestamps.get(startPointName);
        long duration = timestamps.get(endPointName) - startTime;

        if (duration <=0)
            duration = - duration;

        return duration;
    }

    // 启动计时
    public void start(String name){
        if (TextUtils.isEmpty(name))
            return;

        timestamps.put(name, System.currentTimeMillis());
    }

    // 统计时长
    public Long getElapsed(String name){
        if (!timestamps.containsKey(name))
            return null;

        // Measured against the current clock: a start at 5000 with the time now at 5250 gives 250.
        // A zero or negative result, as from a future time set through recordTime, yields null.
        long start = timestamps.get(name);
        long end = System.currentTimeMillis();
        long elapsed = end - start;
        if ( elapsed <= 0){
            return null;
        }

        return elapsed;
    }

    // 结束计时
    public void stop(String name){
        if (TextUtils.isEmpty(name) || !timestamps.containsKey(name))
            return;
        Long elapsed = getElapsed(name);

        if (elapsed !=null && elapsed > 0){
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("name", name);
            extra.put("_duration_ms", elapsed);
            ConfigReporter.reportMap("dbt_performance", extra);
        }

        // Removed even when nothing was reported, so a second stop does nothing until the name is
        // started again.
        timestamps.remove(name);
    }

    /**
     * Replaces the map, so calling this again discards every recorded point.
     */
    public void init(){
        timestamps = new ConcurrentHashMap<>();
    }

    public void recordTime(String name, long timestamp){
        if (TextUtils.isEmpty(name))
            return;

        timestamps.put(name, timestamp);
    }
}
