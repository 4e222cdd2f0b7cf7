/*
 * Stand-in for InMobi's native listener (com.inmobi.monetization:inmobi-ads).
 */
package com.inmobi.ads.listeners;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiNative;

/**
 * Unlike InMobi's abstract class, implementers here must write every callback.
 */
public interface NativeAdEventListener {
    void onAdLoadSucceeded(InMobiNative ad);

    void onAdLoadFailed(InMobiNative ad, InMobiAdRequestStatus status);

    void onAdImpressed(InMobiNative ad);

    void onAdClicked(InMobiNative ad);

    void onAdStatusChanged(InMobiNative ad);

    void onUserWillLeaveApplication(InMobiNative ad);

    void onAdFullScreenWillDisplay(InMobiNative ad);

    void onAdFullScreenDisplayed(InMobiNative ad);

    void onAdFullScreenDismissed(InMobiNative ad);
}
