package com.jh.adapters;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The LevelPlay interstitials whose load was still running when their C2S request timed out, by
 * unit id and zone key, for the next request to take over (as TradplusAdsCache for TradPlus).
 */
public class IronSourceAdsStore {
    private static final ConcurrentHashMap<String, CachedIronSourceAds> ads = new ConcurrentHashMap<>();

    public static CachedIronSourceAds getIronSourceAds(String key) {
        return TextUtils.isEmpty(key) ? null : ads.get(key);
    }

    public static void putIronSourceAds(String key, CachedIronSourceAds cache) {
        if (!TextUtils.isEmpty(key) && cache != null) {
            ads.put(key, cache);
        }
    }

    public static void removeIronSourceAds(String key) {
        if (!TextUtils.isEmpty(key)) {
            ads.remove(key);
        }
    }
}
