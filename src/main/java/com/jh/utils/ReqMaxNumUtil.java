package com.jh.utils;

import com.jh.controllers.AdzConfigs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The daily cap of requests per platform and zone.
 */
public class ReqMaxNumUtil {
    private static final ReqMaxNumUtil instance = new ReqMaxNumUtil();
    private final Map<String, Integer> counts = new HashMap<>();

    public static ReqMaxNumUtil getInstance() {
        return instance;
    }

    /**
     * Whether the platform may be requested again today (a cap of 0 or less means none); a
     * request that may go is counted.
     */
    public synchronized boolean canReqMaxNum(AdzConfigs.AdzConfig config, int timesLimit, int platId) {
        if (timesLimit <= 0) {
            return true;
        }
        String key = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new Date()) + "_" + config.adzId + "_" + platId;
        Integer count = counts.get(key);
        int used = count == null ? 0 : count;
        if (used >= timesLimit) {
            return false;
        }
        counts.put(key, used + 1);
        return true;
    }
}
