/*
 * Stand-in for the Maticoo ad SDK's interstitial (com.maticoo.sdk), by placement id: it loads
 * (fails on an empty placement id), shows over the started Activity, and reports each event to
 * the placement's listener on the main looper.
 */
package com.maticoo.sdk.ad.interstitial;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.core.MaticooAds;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Loading here succeeds at once for any non-empty placement id, with no request to the ad network,
 * unlike the Maticoo SDK, which fetches an ad and can fail to fill.
 */
public class InterstitialAd {
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, InterstitialAdListener> listeners = new HashMap<>();
    private static final Set<String> ready = new HashSet<>();

    public static void setAdListener(String placementId, InterstitialAdListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAd(String placementId) {
        main.post(() -> {
            InterstitialAdListener listener = listeners.get(placementId);
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onAdLoadFailed(placementId, new Error(1, "empty placement id"));
                return;
            }
            ready.add(placementId);
            listener.onAdLoadSuccess(placementId);
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void showAd(String placementId) {
        InterstitialAdListener listener = listeners.get(placementId);
        if (listener == null) {
            return;
        }
        if (!ready.remove(placementId) || !MaticooAds.showFullScreen("Maticoo interstitial " + placementId,
                () -> listener.onAdClicked(placementId), () -> listener.onAdClosed(placementId))) {
            main.post(() -> listener.onAdDisplayFailed(placementId, new Error(2, "not ready")));
            return;
        }
        main.post(() -> listener.onAdDisplayed(placementId));
    }

    public static void destroy(String placementId) {
        ready.remove(placementId);
        listeners.remove(placementId);
    }
}
