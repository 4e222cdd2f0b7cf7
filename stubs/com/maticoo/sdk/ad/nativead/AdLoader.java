/*
 * Stand-in for the Maticoo ad SDK's native ad loader (com.maticoo.sdk): it loads one native ad
 * for the placement (fails on an empty placement id) and hands it to the options' listener on
 * the main looper.
 */
package com.maticoo.sdk.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.VideoOptions;

public class AdLoader {
    private final String placementId;
    private final NativeAdOptions options;

    private AdLoader(String placementId, NativeAdOptions options) {
        this.placementId = placementId;
        this.options = options;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            NativeAdListener listener = options.listener;
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onAdLoadFailed(placementId, new Error(1, "empty placement id"));
                return;
            }
            listener.onAdLoadSuccess(placementId, new NativeAd(placementId, listener));
        });
    }

    public static class Builder {
        private final String placementId;
        private NativeAdOptions options = new NativeAdOptions.Builder().build();

        public Builder(Context context, String placementId) {
            this.placementId = placementId;
        }

        public Builder setNativeAdOptions(NativeAdOptions options) {
            this.options = options;
            return this;
        }

        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(placementId, options);
        }
    }
}
