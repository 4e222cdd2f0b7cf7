/*
 * Stand-in for the Maticoo ad SDK's rewarded video (com.maticoo.sdk), by placement id: it loads
 * (fails on an empty placement id), shows over the started Activity, and completes and rewards
 * once the video has played VIDEO_MS unless it was closed before; each event reaches the
 * placement's listener on the main looper.
 */
package com.maticoo.sdk.ad.video;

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
 * unlike the Maticoo SDK, which fetches an ad; playback here is only a VIDEO_MS (3000 ms) timer,
 * not a real video, and it rewards unless the ad is closed first.
 */
public class RewardedVideoAd {
    public static final long VIDEO_MS = 3000;
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final Map<String, RewardedVideoListener> listeners = new HashMap<>();
    private static final Set<String> ready = new HashSet<>();

    public static void setAdListener(String placementId, RewardedVideoListener listener) {
        listeners.put(placementId, listener);
    }

    public static void loadAd(String placementId, String requestId) {
        main.post(() -> {
            RewardedVideoListener listener = listeners.get(placementId);
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(placementId)) {
                listener.onRewardedVideoAdLoadFailed(placementId, new Error(1, "empty placement id"));
                return;
            }
            ready.add(placementId);
            listener.onRewardedVideoAdLoadSuccess(placementId);
        });
    }

    public static boolean isReady(String placementId) {
        return ready.contains(placementId);
    }

    public static void showAd(String placementId) {
        RewardedVideoListener listener = listeners.get(placementId);
        if (listener == null) {
            return;
        }
        Runnable played = () -> {
            listener.onRewardedVideoAdCompleted(placementId);
            listener.onRewardedVideoAdRewarded(placementId);
        };
        if (!ready.remove(placementId) || !MaticooAds.showFullScreen("Maticoo video " + placementId,
                () -> listener.onRewardedVideoAdClicked(placementId), () -> {
                    main.removeCallbacks(played);
                    listener.onRewardedVideoAdClosed(placementId);
                })) {
            main.post(() -> listener.onRewardedVideoAdShowFailed(placementId, new Error(2, "not ready")));
            return;
        }
        main.post(() -> {
            listener.onRewardedVideoAdShowed(placementId);
            listener.onRewardedVideoAdStarted(placementId);
        });
        main.postDelayed(played, VIDEO_MS);
    }

    public static void destroy(String placementId) {
        ready.remove(placementId);
        listeners.remove(placementId);
    }
}
