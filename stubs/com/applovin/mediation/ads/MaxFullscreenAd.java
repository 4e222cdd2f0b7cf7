/*
 * Part of the AppLovin MAX stand-in (com.applovin:applovin-sdk), an ad service no registry here
 * serves: what its interstitial, rewarded and app open ads share. A load answers on the main
 * looper: it fails for an empty unit id or before the SDK has started, else it fills an ad
 * (MaxAd). A show puts the ad's screen over the activity, tells of the display, the creative id
 * and the revenue, and of the click and the close as the user taps the screen or closes it.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import adstandin.AdScreen;

abstract class MaxFullscreenAd {
    private final String adUnitId;
    final Context context;
    MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAdReviewListener reviewListener;
    private MaxAd loaded;

    MaxFullscreenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            MaxAdListener l = listener;
            if (TextUtils.isEmpty(adUnitId) || !AppLovinSdk.getInstance(context).isInitialized()) {
                if (l != null) {
                    l.onAdLoadFailed(adUnitId, new MaxError(-1, TextUtils.isEmpty(adUnitId) ? "no ad unit id" : "SDK not initialized"));
                }
                return;
            }
            loaded = new MaxAd(adUnitId, null);
            if (l != null) {
                l.onAdLoaded(loaded);
            }
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /**
     * Drops the ad and the listeners it was given.
     */
    public void destroy() {
        loaded = null;
        listener = null;
        revenueListener = null;
        reviewListener = null;
    }

    void show(Activity activity) {
        final MaxAd ad = loaded;
        if (ad == null || activity == null) {
            if (listener != null) {
                listener.onAdDisplayFailed(ad, new MaxError(-23, "ad not ready"));
            }
            return;
        }
        loaded = null;
        AdScreen.show(activity, "AppLovin ad " + adUnitId, () -> {
            if (listener != null) {
                listener.onAdClicked(ad);
            }
        }, () -> {
            onClosed(ad);
            if (listener != null) {
                listener.onAdHidden(ad);
            }
        });
        if (listener != null) {
            listener.onAdDisplayed(ad);
        }
        if (reviewListener != null) {
            reviewListener.onCreativeIdGenerated(ad.getCreativeId(), ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    /**
     * The user closed the ad, before its listener hears it.
     */
    void onClosed(MaxAd ad) {
    }
}
