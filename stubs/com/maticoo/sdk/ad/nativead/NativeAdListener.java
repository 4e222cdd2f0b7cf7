/*
 * Stand-in for the Maticoo ad SDK's native ad listener (com.maticoo.sdk).
 */
package com.maticoo.sdk.ad.nativead;

import com.maticoo.sdk.ad.utils.error.Error;

public interface NativeAdListener {
    void onAdLoadSuccess(String placementId, NativeAd nativeAd);

    void onAdLoadFailed(String placementId, Error error);

    void onAdDisplayed(String placementId);

    void onAdClicked(String placementId);

    void onAdClosed(String placementId);

    void onAdDisplayFailed(String placementId, Error error);
}
