package com.jh.controllers;

import android.content.Context;

import com.common.common.utils.Base64Util;
import com.jh.adapters.BaseAdapter2;
import com.jh.sdk.GameSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The base of the banner controller: one adapter per platform, the loaded banners by platform,
 * and the zone's banner settings (customParams, by these names): the failures in a row after
 * which a platform sits out as many rounds (request_banner_fail_interval_count), the wait before
 * the waterfall (undertake_banner_request_interval, ms) and the refresh time (refresh_time,
 * seconds, 30 when unset).
 */
public abstract class BaseBannerController extends BaseBidController {
    private static final long DEFAULT_REFRESH_TIME = 30;
    protected Map<Integer, BaseAdapter2> cacheBannerAdapters = new ConcurrentHashMap<>();
    protected Map<Integer, BaseAdapter2> requestBannerPlatIdAdapters = new ConcurrentHashMap<>();
    protected Map<Integer, Integer> requestSkipCount = new ConcurrentHashMap<>();
    protected volatile BaseAdapter2 showBannerAdapter;
    protected volatile boolean isBidBannerRequesting;
    protected int request_banner_fail_interval_count;
    protected long undertake_banner_request_interval;
    private final Map<Integer, BaseAdapter2> bannerAdapters = new ConcurrentHashMap<>();

    @Override
    public void init(Context context) {
        super.init(context);
        request_banner_fail_interval_count = Base64Util.parseInt(config.customParams.get("request_banner_fail_interval_count"), 0);
        undertake_banner_request_interval = Base64Util.parseLong(config.customParams.get("undertake_banner_request_interval"), 0);
    }

    protected void checkBannerAllRequestFail() {
    }

    @Override
    protected void setRequestBid() {
        super.setRequestBid();
        isBidBannerRequesting = !requestPlatIdAdapters.isEmpty();
    }

    /**
     * The platform's adapter, made on first use and given the newest config after.
     */
    protected BaseAdapter2 getDAUAdsAdapter(Class<?> adapterClass, AdzConfigs.AdPlatConfig platConfig) {
        BaseAdapter2 adapter = bannerAdapters.get(platConfig.platId);
        if (adapter != null && adapter.getClass() == adapterClass) {
            adapter.reSetConfig(config, platConfig);
            return adapter;
        }
        adapter = newDAUAdsdapter(adapterClass, platConfig);
        if (adapter != null) {
            bannerAdapters.put(platConfig.platId, adapter);
        }
        return adapter;
    }

    /**
     * The adapter that can take the request: the banner on screen cannot load its next ad itself
     * unless its network allows it, so a second instance of its platform loads instead.
     */
    protected BaseAdapter2 checkLoadAdapter(BaseAdapter2 showAdapter, BaseAdapter2 adapter) {
        if (adapter == null || adapter != showAdapter || adapter.canShowOrCacheLoad()) {
            return adapter;
        }
        BaseAdapter2 fresh = newDAUAdsdapter(adapter.getClass(), adapter.getAdPlatConfig());
        if (fresh != null) {
            bannerAdapters.put(adapter.getAdPlatId(), fresh);
        }
        return fresh;
    }

    protected Class<?> getAdapterClassByPlatId(int platId) {
        return getAdapterClass(platId);
    }

    /**
     * The loaded banner at the highest price; expired ones leave the cache.
     */
    protected BaseAdapter2 getTryShowBestPriceCacheBanner() {
        BaseAdapter2 best = null;
        for (BaseAdapter2 adapter : cacheBannerAdapters.values()) {
            if (adapter.isReachMaxCacheTime() || !adapter.isLoaded()) {
                cacheBannerAdapters.remove(adapter.getAdPlatId());
                continue;
            }
            if (best == null || adapter.getAdPrice() > best.getAdPrice()) {
                best = adapter;
            }
        }
        return best;
    }

    /**
     * The banner to show next; the one it replaces drops its ad.
     */
    protected void setSelectBannerShowAdapter(BaseAdapter2 adapter) {
        BaseAdapter2 old = showBannerAdapter;
        showBannerAdapter = adapter;
        if (old != null && old != adapter) {
            old.finish();
        }
    }

    protected void reportRotaRequestAd() {
        reportRota("rotaRequest", 0);
    }

    protected void reportRotaRequestAdSuccess() {
        reportRota("rotaSuccess", 0);
    }

    protected void reportRotaRequestAdFail(long time) {
        reportRota("rotaFail", time);
    }

    private void reportRota(String event, long time) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("event", event);
        params.put("adzId", config.adzId);
        params.put("adzType", config.adzType);
        params.put("adzCode", config.adzCode);
        if (time > 0) {
            params.put("time", time);
        }
        GameSdk.getInstance().reportEventSever(params);
    }

    /**
     * How long a shown banner stays before the next one, in ms.
     */
    protected long getRefreshTime(BaseAdapter2 adapter) {
        return Base64Util.parseLong(config.customParams.get("refresh_time"), DEFAULT_REFRESH_TIME) * 1000;
    }
}
