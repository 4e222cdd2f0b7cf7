/*
 * Stand-in for the Vungle SDK's ad (see com.vungle.ads.VungleAds): one ad of a placement and the
 * creative it loaded.
 */
package com.vungle.ads;

public class BaseAd {
    final String placementId;
    String creativeId;

    BaseAd(String placementId) {
        this.placementId = placementId;
    }

    public String getCreativeId() {
        return creativeId;
    }
}
