package com.jh.adapters;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The MAX interstitials whose load was still running when their C2S request timed out, parked
 * under pid + "_" + the zone key until a later request takes them over.
 */
public class MaxAdCacheManager {
    private static final ConcurrentHashMap<String, MaxCachedAd> maxAds = new ConcurrentHashMap<>();

    public static MaxCachedAd getMaxAds(String key) {
        return TextUtils.isEmpty(key) ? null : maxAds.get(key);
    }

    public static void putMaxAds(String key, MaxCachedAd cachedAd) {
        if (!TextUtils.isEmpty(key) && cachedAd != null) {
            maxAds.put(key, cachedAd);
        }
    }

    public static void removeMaxAds(String key) {
        if (!TextUtils.isEmpty(key)) {
            maxAds.remove(key);
        }
    }
}
