/*
 * Stand-in for Meta Audience Network's native ad base (com.facebook.android:audience-network-sdk),
 * an ad service no registry here serves. A load with the bid's payload answers on the main
 * looper: it fails before the SDK has started, for an empty placement id or an empty payload,
 * else the ad's texts are there. Once registered with a view, the ad counts its impression when
 * the view is on screen and its clicks on the view.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

public abstract class NativeAdBase implements Ad {
    private final Context context;
    private final String placementId;
    private NativeAdListener listener;
    private boolean loaded;
    private boolean impressed;
    private View registered;

    NativeAdBase(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        listener = config.listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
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

    public void destroy() {
        unregisterView();
        loaded = false;
        listener = null;
    }

    public void unregisterView() {
        if (registered != null) {
            registered.setOnClickListener(null);
            registered = null;
        }
    }

    public String getAdvertiserName() {
        return "Meta advertiser " + placementId;
    }

    public String getAdSocialContext() {
        return "Liked by players";
    }

    public String getAdCallToAction() {
        return "Play now";
    }

    public void registerViewForInteraction(View view, MediaView mediaView) {
        registered = view;
        mediaView.setBackgroundColor(Color.rgb(60, 90, 150));
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClicked(this);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (!impressed && listener != null) {
                    impressed = true;
                    listener.onLoggingImpression(NativeAdBase.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public static class NativeLoadAdConfig {
        private NativeAdListener listener;
        private String bid;
    }

    public static class NativeAdLoadConfigBuilder {
        private final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public NativeAdLoadConfigBuilder withBid(String bid) {
            config.bid = bid;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
