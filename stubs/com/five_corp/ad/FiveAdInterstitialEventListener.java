/*
 * Stand-in for the Five SDK's interstitial listener (com.five_corp:five-ad).
 */
package com.five_corp.ad;

public interface FiveAdInterstitialEventListener {
    void onImpression(FiveAdInterstitial ad);

    void onClick(FiveAdInterstitial ad);

    void onFullScreenClose(FiveAdInterstitial ad);

    void onViewError(FiveAdInterstitial ad, FiveAdErrorCode errorCode);
}
