/*
 * Wraps one TradPlus interstitial or rewarded ad object under a cache key and tracks whether its
 * load result arrived in time. Each constructor posts a 50-second deadline on the main looper,
 * then attaches a listener whose load callbacks go to onAdCache or onAdCacheFail, and both of
 * those cancel the deadline. A callback with ad info stores it and marks the ad usable. A failure,
 * null info or an expired deadline removes the key from TradplusAdsCache. After the deadline
 * fires, later load callbacks are ignored, so a late result cannot revive an entry that was
 * already removed.
 */
package com.jh.adapters;

import android.os.Handler;
import android.os.Looper;

import com.jh.utils.LogUtil;
import com.tradplus.ads.base.bean.TPAdError;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.interstitial.InterstitialAdListener;
import com.tradplus.ads.open.interstitial.TPInterstitial;
import com.tradplus.ads.open.reward.RewardAdListener;
import com.tradplus.ads.open.reward.TPReward;

// 带广告单元id的tradplusAd对象
public class CachedTradplusAd {
    private final String TAG = "TradplusAds";
    /**
     * In milliseconds, as Handler.postDelayed expects: 50 * 1000 = 50000, so the deadline falls 50
     * seconds after construction.
     */
    private final int DEADLINE_TIMEOUT = 50 * 1000;
    private String adsKey = "";

    private TPAdInfo tpAdInfo;
    private TPReward tpReward;
    private TPInterstitial tpInterstitial;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only the deadline runnable sets this, and nothing resets it, so an expired instance ignores
     * all later load callbacks.
     */
    private boolean isDeadLine;
    private boolean isLoadAds = false;
    /**
     * Defaults to the construction time in epoch milliseconds, held as a double; callers can
     * overwrite it through the setter.
     */
    private double startRotaRequestTime = System.currentTimeMillis();

    public CachedTradplusAd(String key, TPInterstitial inter) {
        log(" create timeOut MaxAds  adsKey " + key);
        this.adsKey = key;
        // The deadline starts before the listener is attached, so the 50 seconds cover the whole
        // wait for a load result.
        putDeadLineTimeOutRunnable();
        this.tpInterstitial = inter;
        // intListener is already built here because field initializers run before the constructor
        // body, wherever they appear in the class.
        tpInterstitial.setAdListener(intListener);
    }

    public CachedTradplusAd(String key, TPReward reward) {
        log(" create timeOut MaxAds  adsKey " + key);
        this.adsKey = key;
        putDeadLineTimeOutRunnable();
        this.tpReward = reward;
        tpReward.setAdListener(videoListener);
    }

    InterstitialAdListener intListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo adInfo) {
            log("onAdLoaded intListener isDeadLine " + isDeadLine);
            // Drops results that arrive after the deadline runnable has removed this key from the
            // cache.
            if (isDeadLine) {
                return;
            }
            onAdCache(adInfo);
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {
            log("onAdLoadFailed intListener isDeadLine " + isDeadLine);
            if (isDeadLine) {
                return;
            }
            onAdCacheFail();
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {

        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {

        }
    };

    RewardAdListener videoListener = new RewardAdListener() {
        @Override
        public void onAdLoaded(TPAdInfo tpAdInfo) {
            log("onAdLoaded videoListener isDeadLine " + isDeadLine);
            if (isDeadLine) {
                return;
            }
            onAdCache(tpAdInfo);
        }

        @Override
        public void onAdFailed(TPAdError tpAdError) {
            log("onAdLoadFailed videoListener isDeadLine " + isDeadLine);
            if (isDeadLine) {
                return;
            }
            onAdCacheFail();
        }

        @Override
        public void onAdImpression(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClosed(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdClicked(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoStart(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoEnd(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdReward(TPAdInfo tpAdInfo) {

        }

        @Override
        public void onAdVideoError(TPAdInfo tpAdInfo, TPAdError tpAdError) {

        }
    };

    // 广告缓存成功时保存广告信息，信息为空则移除缓存
    private void onAdCache(TPAdInfo tpAdInfo) {
        log("onAdCache adInfo " + tpAdInfo);
        // Cancelling first stops the deadline from later removing an ad that did load in time.
        removeDeadLineTimeOutRunnable();
        // A load callback without ad info removes the cache entry like a failure does, but
        // isLoadAds keeps its current value.
        if (tpAdInfo == null) {
            removeCacheInstance();
        } else {
            this.tpAdInfo = tpAdInfo;
            isLoadAds = true;
        }
    }

    /**
     * Failure path: cancels the deadline, marks the ad unusable and removes adsKey from
     * TradplusAdsCache.
     */
    private void onAdCacheFail() {
        log("onAdCacheFail");
        removeDeadLineTimeOutRunnable();
        isLoadAds = false;
        removeCacheInstance();
    }

    // 插屏/Rewarded Video的请求时间
    public double getStartRotaRequestTime() {
        return startRotaRequestTime;
    }

    public void setStartRotaRequestTime(double startRotaRequestTime) {
        this.startRotaRequestTime = startRotaRequestTime;
    }

    public TPInterstitial getTpInterstitial() {
        return tpInterstitial;
    }

    public TPReward getTpReward() {
        return tpReward;
    }

    // 是否有效
    protected boolean isLoadAds() {
        return isLoadAds;
    }

    protected TPAdInfo getAdInfo() {
        return tpAdInfo;
    }

    private void log(String message) {
        LogUtil.LogDByDebug(TAG + message);
    }

    private void putDeadLineTimeOutRunnable() {
        // Each constructor posts this once, and removeDeadLineTimeOutRunnable cancels it if it is
        // still pending.
        handler.postDelayed(deanLineTimeOutRunnable, DEADLINE_TIMEOUT);
    }

    private void removeDeadLineTimeOutRunnable() {
        log("removeDeadLineTimeOutRunnable");
        handler.removeCallbacks(deanLineTimeOutRunnable);
    }

    private void removeCacheInstance() {
        log("removeCacheInstance ");
        TradplusAdsCache.removeTradplusAds(adsKey);
    }

    /**
     * Runs only if neither onAdCache nor onAdCacheFail ran within DEADLINE_TIMEOUT; it marks the
     * instance expired and removes its key.
     */
    private Runnable deanLineTimeOutRunnable = new Runnable() {
        @Override
        public void run() {
            log("deanLineTimeOutRunnable");
            isDeadLine = true;
            removeCacheInstance();
        }
    };
}
