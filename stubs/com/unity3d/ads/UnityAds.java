/*
 * Stand-in for Unity Ads (com.unity3d.ads), an ad service no registry here serves: start-up, and
 * full-screen ads loaded and shown by placement (see adstandin.StandInAds). A test may set how
 * long a load takes (loadDelayMs). A placement holds one loaded ad until it is shown; a shown ad
 * completes when it is closed.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import adstandin.StandInAds;

public class UnityAds {
    public static long loadDelayMs;
    private static final Set<String> loaded = ConcurrentHashMap.newKeySet();

    public enum UnityAdsInitializationError {INVALID_ARGUMENT}

    public enum UnityAdsLoadError {INVALID_ARGUMENT}

    public enum UnityAdsShowError {NOT_READY}

    public enum UnityAdsShowCompletionState {COMPLETED}

    public static void initialize(Context context, String gameId, IUnityAdsInitializationListener listener) {
        StandInAds.post(() -> {
            if (TextUtils.isEmpty(gameId)) {
                listener.onInitializationFailed(UnityAdsInitializationError.INVALID_ARGUMENT, "empty game id");
            } else {
                listener.onInitializationComplete();
            }
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        StandInAds.load(placementId, loadDelayMs, () -> {
            loaded.add(placementId);
            listener.onUnityAdsAdLoaded(placementId);
        }, msg -> listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.INVALID_ARGUMENT, msg));
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (!loaded.remove(placementId)) {
            StandInAds.post(() -> listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "no ad loaded"));
            return;
        }
        StandInAds.showFullScreen(activity, "Unity", placementId, () -> listener.onUnityAdsShowClick(placementId),
                () -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
        listener.onUnityAdsShowStart(placementId);
    }
}
