/*
 * Stand-in for AppLovin MAX's interstitial (com.applovin:applovin-sdk); see MaxFullscreenAd.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignored here; the SDK hands these extras on.
     */
    public void setLocalExtraParameter(String key, Object value) {
    }

    public void showAd(Activity activity) {
        show(activity);
    }
}
