/*
 * Stand-in for the Vungle SDK's interstitial listener (see com.vungle.ads.VungleAds).
 */
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
