/*
 * Process-wide static map from a token to the CachedTradplusAd in use, backed by a
 * ConcurrentHashMap so it can be shared across threads. Every method ignores null or empty tokens:
 * get returns null, while put and remove do nothing.
 */
package com.jh.adapters;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * TP 使用中的广告缓存
 */
public class TradplusAdsCache {

    private static final ConcurrentHashMap<String, CachedTradplusAd> tpAdsConcurrentHashMap = new ConcurrentHashMap<>();

    public static CachedTradplusAd getTradplusAds(String token){
        if (TextUtils.isEmpty(token)){
            return null;
        }
        return tpAdsConcurrentHashMap.get(token);
    }

    /**
     * A null cache is not stored, and putting an existing token replaces its earlier entry.
     */
    public static void putTradplusAds(String token, CachedTradplusAd cache){
        if (TextUtils.isEmpty(token) || cache == null){
            return;
        }
        tpAdsConcurrentHashMap.put(token, cache);
    }

    public static void removeTradplusAds(String token){
        if (TextUtils.isEmpty(token)){
            return;
        }
        tpAdsConcurrentHashMap.remove(token);
    }
}
