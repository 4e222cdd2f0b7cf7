/*
 * Takes adapter results as BannerEventListener callbacks. Each finished request is routed to the
 * open bid round, the waterfall or the out-waterfall, depending on which request map held the
 * platform. Successes go into the banner cache and may trigger a show. Consecutive failures per
 * platform can bench a platform through requestSkipCount.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.game.GameCallbackDispatcher;
import com.jh.adapters.BaseAdapter2;
import com.jh.sdk.AdapterRegistry;
import com.jh.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import listener.BannerEventListener;

/**
 * Banners in the game's banner container: the waterfall's results move it on, loaded banners
 * wait in the cache until shown, and the game hears of each show.
 */
public class DAUBannerController extends DAUBannerWaterFallController implements BannerEventListener {
    private final ViewGroup container;
    /**
     * Failures in a row per platform. A success clears the platform's count; reaching the zone's
     * limit benches the platform and restarts the count.
     */
    private final Map<Integer, Integer> failsInRow = new ConcurrentHashMap<>();

    /**
     * config and AdType must be set before init, because BaseBannerController.init reads
     * config.customParams.
     */
    public DAUBannerController(AdzConfigs.AdzConfig config, Context context, ViewGroup container) {
        this.config = config;
        this.container = container;
        AdType = AdapterRegistry.BANNER;
        init(context);
    }

    @Override
    public BaseAdapter2 newDAUAdsdapter(Class<?> adapterClass, AdzConfigs.AdPlatConfig adPlatConfig) {
        // Every banner adapter class needs a public constructor with exactly these five parameter
        // types; otherwise newAdapter logs and returns null.
        return newAdapter(adapterClass, new Class<?>[]{ViewGroup.class, Context.class, AdzConfigs.AdzConfig.class, AdzConfigs.AdPlatConfig.class, BannerEventListener.class},
                container, ctx, config, adPlatConfig, this);
    }

    @Override
    protected View getBannerRootView() {
        return container;
    }

    /**
     * The game asks for banners: the rotation starts, and the best loaded one shows as soon as
     * there is one.
     */
    public void show() {
        container.setVisibility(View.VISIBLE);
        loadBanner();
        showCacheBanner();
    }

    public void hide() {
        // The rotation stops before the container is hidden; onCloseAd takes this same path.
        close();
        container.setVisibility(View.GONE);
    }

    @Override
    protected void notifyReceiveAdFailed(String errorMsg) {
        LogUtil.LogDByDebug("banner request failed " + errorMsg);
    }

    private boolean isOutPlat(int platId) {
        for (AdzConfigs.AdPlatConfig platConfig : config.outAdPlatDistribConfigs) {
            if (platConfig.platId == platId) {
                return true;
            }
        }
        return false;
    }

    /**
     * The adapter's request is over: its waterfall, out-waterfall or bid round goes on.
     */
    private void requestDone(BaseAdapter2 adapter, boolean success) {
        int platId = adapter.getAdPlatId();
        // Bid rounds are checked first. A platform found in neither map gets no further notice, so
        // a second result for the same request is dropped.
        if (requestPlatIdAdapters.remove(platId) != null) {
            isBidBannerRequesting = !requestPlatIdAdapters.isEmpty();
        } else if (requestBannerPlatIdAdapters.remove(platId) != null) {
            // Platforms listed in outAdPlatDistribConfigs report to the out-waterfall; all others
            // report to the main waterfall.
            if (isOutPlat(platId)) {
                notifyOutWFReqCallBack(success);
            } else {
                notifyWFReqCallBack(success);
            }
        }
    }

    @Override
    public void onBidPrice(BaseAdapter2 adapter) {
        notifyBidAdapterLoad(adapter);
    }

    @Override
    public void onReceiveAdSuccess(BaseAdapter2 adapter) {
        failsInRow.remove(adapter.getAdPlatId());
        setAllRequestFailCount(0);
        cacheBannerAdapters.put(adapter.getAdPlatId(), adapter);
        requestDone(adapter, true);
        checkNeedShowBanner();
    }

    @Override
    public void onReceiveAdFailed(BaseAdapter2 adapter, String msg) {
        int platId = adapter.getAdPlatId();
        Integer fails = failsInRow.get(platId);
        // Worked example with request_banner_fail_interval_count 3: the failures count 1, then 2.
        // The third reaches 3, so the platform sits out 3 rounds and its count restarts at 0. With
        // 0 or less, no platform is ever benched.
        int count = fails == null ? 1 : fails + 1;
        if (request_banner_fail_interval_count > 0 && count >= request_banner_fail_interval_count) {
            requestSkipCount.put(platId, request_banner_fail_interval_count);
            count = 0;
        }
        failsInRow.put(platId, count);
        notifyReceiveAdFailed(msg);
        requestDone(adapter, false);
        checkBannerAllRequestFail();
    }

    @Override
    public void onShowAd(BaseAdapter2 adapter) {
        GameCallbackDispatcher.onBannerShow();
        notifyGameShow(adapter);
    }

    @Override
    public void onShowAdError(BaseAdapter2 adapter, String msg) {
        notifyReceiveAdFailed(msg);
    }

    @Override
    public void onClickAd(BaseAdapter2 adapter) {
        notifyGameClick();
    }

    @Override
    public void onCloseAd(BaseAdapter2 adapter) {
        // Closing the ad hides the whole banner area, not just this adapter's view.
        hide();
    }
}
