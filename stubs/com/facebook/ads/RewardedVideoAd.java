/*
 * Stand-in for Meta Audience Network's rewarded video (com.facebook.android:audience-network-sdk),
 * an ad service no registry here serves. A load with the bid's payload answers on the main
 * looper: it fails before the SDK has started, for an empty placement id or an empty payload,
 * else the video is loaded. Shown, its screen tells of the impression and the clicks; the user
 * who closes it has watched it: completed, then closed.
 */
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import adstandin.AdScreen;

public class RewardedVideoAd implements Ad {
    private final Context context;
    private final String placementId;
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private boolean destroyed;

    public RewardedVideoAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public RewardedVideoAdLoadConfigBuilder buildLoadAdConfig() {
        return new RewardedVideoAdLoadConfigBuilder();
    }

    public void loadAd(RewardedVideoLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (!AudienceNetworkAds.isInitialized(context) || TextUtils.isEmpty(placementId) || TextUtils.isEmpty(config.bid)) {
                listener.onError(this, new AdError("no fill for " + placementId));
                return;
            }
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * A loaded video stays valid until it is destroyed.
     */
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
        loaded = false;
    }

    public boolean show() {
        if (!loaded || !(context instanceof Activity)) {
            return false;
        }
        loaded = false;
        final RewardedVideoAdListener l = listener;
        AdScreen.show((Activity) context, "Meta video " + placementId, () -> l.onAdClicked(this), () -> {
            l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        });
        l.onLoggingImpression(this);
        return true;
    }

    public static class RewardedVideoLoadAdConfig {
        private RewardedVideoAdListener listener;
        private String bid;
    }

    public static class RewardedVideoAdLoadConfigBuilder {
        private final RewardedVideoLoadAdConfig config = new RewardedVideoLoadAdConfig();

        public RewardedVideoAdLoadConfigBuilder withAdListener(RewardedVideoAdListener listener) {
            config.listener = listener;
            return this;
        }

        public RewardedVideoAdLoadConfigBuilder withBid(String bid) {
            config.bid = bid;
            return this;
        }

        public RewardedVideoLoadAdConfig build() {
            return config;
        }
    }
}
