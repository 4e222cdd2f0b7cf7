/*
 * Stand-in for the TradPlus SDK's interstitial (see com.tradplus.ads.open.TradPlusSdk): loads one
 * ad of its unit and shows it full screen; with auto-load on it loads the next once closed.
 */
package com.tradplus.ads.open.interstitial;

import android.content.Context;

import com.tradplus.ads.open.TPFullScreenAd;

public class TPInterstitial extends TPFullScreenAd<InterstitialAdListener> {

    public TPInterstitial(Context context, String unitId) {
        super(unitId);
    }
}
