/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: an
 * interstitial video loaded from a bid (see FullScreenAd).
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidInterstitialVideoHandler extends MBBidNewInterstitialHandler {
    public MBBidInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }
}
