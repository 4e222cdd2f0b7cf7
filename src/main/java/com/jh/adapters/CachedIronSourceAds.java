/*
 * Arms a 50-second deadline on the main thread as soon as it is built, and replaces the
 * interstitial's listener so that this object receives its callbacks; only the two load callbacks
 * act. A load with info stores that info and sets isLoadAds. A null info, a failed load or the
 * deadline removes the entry under adsKey from the store. Once the deadline fires, isDeadLine
 * turns later load callbacks into no-ops, so an ad that loads after 50 s is neither marked loaded
 * nor given its info here.
 */
package com.jh.adapters;

import android.os.Handler;
import android.os.Looper;

import com.jh.utils.LogUtil;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAd;
import com.unity3d.mediation.interstitial.LevelPlayInterstitialAdListener;

/**
 * One parked LevelPlay interstitial (as CachedTradplusAd for TradPlus): it takes over the ad's
 * listener, keeps the load's result, and leaves IronSourceAdsStore when the load fails or no
 * result came within the deadline.
 */
public class CachedIronSourceAds {
    /**
     * In milliseconds: 50 * 1000 = 50000, which is 50 s.
     */
    private static final int DEADLINE_TIMEOUT = 50 * 1000;
    private final String adsKey;
    private final LevelPlayInterstitialAd interstitialAd;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayAdInfo adInfo;
    private boolean isLoadAds;
    private boolean isDeadLine;
    /**
     * Starts as the construction time in milliseconds and changes only through the setter.
     */
    private double startRotaRequestTime = System.currentTimeMillis();

    private final Runnable deadLineRunnable = this::onDeadLine;

    public CachedIronSourceAds(String key, LevelPlayInterstitialAd interstitialAd) {
        this.adsKey = key;
        this.interstitialAd = interstitialAd;
        // The handler runs on the main looper, so onDeadLine runs on the main thread.
        handler.postDelayed(deadLineRunnable, DEADLINE_TIMEOUT);
        interstitialAd.setListener(new LevelPlayInterstitialAdListener() {
            @Override
            public void onAdLoaded(LevelPlayAdInfo info) {
                log("onAdLoaded isDeadLine " + isDeadLine);
                // By now the entry is already gone from the store, so a late result is dropped.
                if (isDeadLine) {
                    return;
                }
                // Cancels the deadline so a loaded ad is not evicted later.
                handler.removeCallbacks(deadLineRunnable);
                // No info counts as no ad: the entry leaves the store and isLoadAds stays false.
                if (info == null) {
                    IronSourceAdsStore.removeIronSourceAds(adsKey);
                } else {
                    adInfo = info;
                    isLoadAds = true;
                }
            }

            @Override
            public void onAdLoadFailed(LevelPlayAdError error) {
                log("onAdLoadFailed isDeadLine " + isDeadLine);
                if (isDeadLine) {
                    return;
                }
                handler.removeCallbacks(deadLineRunnable);
                isLoadAds = false;
                IronSourceAdsStore.removeIronSourceAds(adsKey);
            }

            @Override
            public void onAdInfoChanged(LevelPlayAdInfo info) {
            }

            @Override
            public void onAdDisplayed(LevelPlayAdInfo info) {
            }

            @Override
            public void onAdDisplayFailed(LevelPlayAdError error, LevelPlayAdInfo info) {
            }

            @Override
            public void onAdClicked(LevelPlayAdInfo info) {
            }

            @Override
            public void onAdClosed(LevelPlayAdInfo info) {
            }
        });
    }

    /**
     * Runs only if neither load callback arrived within 50 s; after it, getIronSourceAds returns
     * null for this key.
     */
    private void onDeadLine() {
        log("deadline");
        isDeadLine = true;
        IronSourceAdsStore.removeIronSourceAds(adsKey);
    }

    public boolean isLoadAds() {
        return isLoadAds;
    }

    public LevelPlayInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public LevelPlayAdInfo getInterAdInfo() {
        return adInfo;
    }

    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    private void log(String msg) {
        LogUtil.LogDByDebug("IronSourceAds " + adsKey + " " + msg);
    }
}
