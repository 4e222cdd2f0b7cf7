/*
 * Stand-in for AppLovin MAX's rewarded ad (com.applovin:applovin-sdk); see MaxFullscreenAd. One
 * instance per ad unit; the user who closes the ad has watched it and is rewarded first.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void showAd(Activity activity) {
        show(activity);
    }

    @Override
    void onClosed(MaxAd ad) {
        if (listener != null) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward());
        }
    }
}
