/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: an
 * interstitial loaded from a bid (see FullScreenAd).
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidNewInterstitialHandler extends MBNewInterstitialHandler {
    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public boolean isBidReady() {
        return isReady();
    }

    public void loadFromBid(String bid) {
        fill(bid);
    }

    public void showFromBid() {
        show();
    }
}
