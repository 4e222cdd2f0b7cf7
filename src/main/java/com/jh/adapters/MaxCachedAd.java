/*
 * A parked interstitial tracks its own load. The constructor posts a 50-second deadline on the
 * main looper and takes the interstitial's listener slot. A load success cancels the deadline and
 * keeps the ad, leaving the entry in MaxAdCacheManager. A load failure or the deadline removes the
 * entry under its key. After the deadline fires, late load results are ignored. Creative ids are
 * stored as they arrive and passed to whichever review listener was set by then.
 */
package com.jh.adapters;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.jh.utils.LogUtil;

/**
 * One parked MAX interstitial (MaxAdCacheManager): it listens to the ad's load itself, keeps the
 * loaded ad and its creative id, and leaves the cache when the load fails or gives no result
 * within the deadline. The creative id reaches the request that takes the ad over.
 */
public class MaxCachedAd implements MaxAdReviewListener {
    /**
     * 50 * 1000 = 50000 ms, the delay given to postDelayed, so a load with no result after 50
     * seconds is given up.
     */
    private static final int DEADLINE_TIMEOUT = 50 * 1000;
    private final String adsKey;
    private final MaxInterstitialAd interstitialAd;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance, so removeCallbacks cancels exactly the deadline the constructor
     * posted.
     */
    private final Runnable deadline = this::onDeadline;
    /**
     * Set only by onDeadline; once true, both load callbacks return at once, so an ad that arrives
     * after its entry left the cache is never marked loaded.
     */
    private boolean isDeadLine;
    private boolean isLoadAds;
    private MaxAd adInfo;
    private String creativeId;
    private MaxAdReviewListener reviewListener;

    public MaxCachedAd(String key, MaxInterstitialAd interstitialAd) {
        log("park " + key);
        this.adsKey = key;
        this.interstitialAd = interstitialAd;
        // The deadline starts counting before the listener is swapped, so it also covers the time
        // the load already ran for the request that timed out.
        handler.postDelayed(deadline, DEADLINE_TIMEOUT);
        interstitialAd.setListener(loadListener);
    }

    /**
     * Field initializers run before the constructor body, so this is already set when the
     * constructor passes it to setListener. Display and click callbacks are left empty; only the
     * load outcome matters here.
     */
    private final MaxAdListener loadListener = new MaxAdListener() {
        @Override
        public void onAdLoaded(MaxAd ad) {
            if (isDeadLine) {
                return;
            }
            // No removal stays pending, so a loaded entry remains in the cache until something
            // else removes it.
            handler.removeCallbacks(deadline);
            adInfo = ad;
            isLoadAds = true;
        }

        @Override
        public void onAdLoadFailed(String adUnitId, MaxError error) {
            if (isDeadLine) {
                return;
            }
            log("load failed " + error.getMessage());
            // Cancel first so the deadline does not fire later for an entry that is already gone.
            handler.removeCallbacks(deadline);
            isLoadAds = false;
            MaxAdCacheManager.removeMaxAds(adsKey);
        }

        @Override
        public void onAdDisplayed(MaxAd ad) {
        }

        @Override
        public void onAdHidden(MaxAd ad) {
        }

        @Override
        public void onAdClicked(MaxAd ad) {
        }

        @Override
        public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        }
    };

    /**
     * Runs on the main thread 50 s after parking unless a load result cancelled it.
     */
    private void onDeadline() {
        log("deadline " + adsKey);
        isDeadLine = true;
        MaxAdCacheManager.removeMaxAds(adsKey);
    }

    public boolean isLoadAds() {
        return isLoadAds;
    }

    public MaxInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    public MaxAd getAdInfo() {
        return adInfo;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    /**
     * The request that took the ad over hears its creative id once it is generated.
     */
    public void setMaxAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    @Override
    public void onCreativeIdGenerated(String creativeId, MaxAd ad) {
        // Kept even when no listener is set yet, so a later taker can still read it through
        // getCreativeId.
        this.creativeId = creativeId;
        if (reviewListener != null) {
            reviewListener.onCreativeIdGenerated(creativeId, ad);
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug("MaxCachedAd " + msg);
    }
}
