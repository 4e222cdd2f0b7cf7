/*
 * Stand-in for the Vungle SDK's banner listener (see com.vungle.ads.VungleAds).
 */
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
