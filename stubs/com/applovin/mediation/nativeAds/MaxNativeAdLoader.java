/*
 * Stand-in for AppLovin MAX's native ad loader (com.applovin:applovin-sdk), an ad service no
 * registry here serves. A load answers on the main looper: it fails for an empty unit id or before
 * the SDK has started, else it fills a native ad (MaxAd with MaxNativeAd). Rendering binds the ad
 * into the app's view, gives its creative id, and reports the ad's clicks.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private MaxAdReviewListener reviewListener;
    private MaxNativeAdListener listener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setAdReviewListener(MaxAdReviewListener reviewListener) {
        this.reviewListener = reviewListener;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (TextUtils.isEmpty(adUnitId) || !AppLovinSdk.getInstance(context).isInitialized()) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(-1, TextUtils.isEmpty(adUnitId) ? "no ad unit id" : "SDK not initialized"));
                return;
            }
            listener.onNativeAdLoaded(null, new MaxAd(adUnitId, new MaxNativeAd(adUnitId)));
        });
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        if (destroyed || ad.getNativeAd() == null) {
            return false;
        }
        view.bind(ad.getNativeAd(), v -> {
            if (listener != null) {
                listener.onNativeAdClicked(ad);
            }
        });
        if (reviewListener != null) {
            reviewListener.onCreativeIdGenerated(ad.getCreativeId(), ad);
        }
        return true;
    }

    /**
     * One ad holds nothing of the stand-in's to release.
     */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
