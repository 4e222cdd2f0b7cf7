/*
 * Stand-in for the TradPlus SDK's loaded native ad (see com.tradplus.ads.open.TradPlusSdk): the
 * stand-in's native ads are all self-rendered ones.
 */
package com.tradplus.ads.base.bean;

public class TPBaseAd {
    public static final int AD_TYPE_NORMAL_NATIVE = 0;

    public int getNativeAdType() {
        return AD_TYPE_NORMAL_NATIVE;
    }
}
