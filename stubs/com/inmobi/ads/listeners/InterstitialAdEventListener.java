/*
 * Stand-in for InMobi's interstitial listener (com.inmobi.monetization:inmobi-ads).
 */
package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

/**
 * Unlike InMobi's abstract class, this interface forces every callback to be implemented.
 */
public interface InterstitialAdEventListener {
    void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info);

    void onAdFetchFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

    void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info);

    void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

    void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info);

    void onAdDisplayFailed(InMobiInterstitial ad);

    void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params);

    void onAdDismissed(InMobiInterstitial ad);
}
