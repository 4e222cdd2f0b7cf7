/*
 * Stand-in for AppLovin MAX's native ad content (com.applovin:applovin-sdk): the texts the
 * stand-in's auction fills a native ad with, and a 16:9 media.
 */
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    final String title;
    final String body;
    final String callToAction;

    MaxNativeAd(String adUnitId) {
        title = "AppLovin ad " + adUnitId;
        body = "Native ad of unit " + adUnitId;
        callToAction = "Install";
    }

    public float getMediaContentAspectRatio() {
        return 16f / 9f;
    }
}
