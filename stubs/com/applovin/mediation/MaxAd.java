/*
 * Stand-in for AppLovin MAX's ad (com.applovin:applovin-sdk), an ad service no registry here
 * serves: one ad the stand-in's auction filled. Every ad is filled by the network fillNetwork at
 * the revenue fillRevenue (per show, in dollars), settings of the stand-in that tests may set; its
 * creative id counts up.
 */
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    public static double fillRevenue = 0.002;
    public static String fillNetwork = "AppLovin";
    private static int creatives;
    private final String adUnitId;
    private final String networkName = fillNetwork;
    private final double revenue = fillRevenue;
    private final String creativeId;
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
        synchronized (MaxAd.class) {
            creativeId = "max-creative-" + (++creatives);
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getNetworkName() {
        return networkName;
    }

    /**
     * The filling network's own placement: the unit itself when MAX's own network fills it.
     */
    public String getNetworkPlacement() {
        return adUnitId;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getRevenuePrecision() {
        return "exact";
    }

    public String getCreativeId() {
        return creativeId;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
