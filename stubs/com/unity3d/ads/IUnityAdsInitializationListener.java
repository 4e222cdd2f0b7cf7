/*
 * Stand-in for Unity Ads' start-up listener (see com.unity3d.ads.UnityAds).
 */
package com.unity3d.ads;

public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
