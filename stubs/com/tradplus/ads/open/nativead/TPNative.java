/*
 * Stand-in for the TradPlus SDK's native ad loader (see com.tradplus.ads.open.TradPlusSdk): loads
 * one self-rendered native ad of its unit.
 */
package com.tradplus.ads.open.nativead;

import android.content.Context;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.mgr.nativead.TPCustomNativeAd;
import com.tradplus.ads.open.TradPlusSdk;

import adstandin.StandInAds;

public class TPNative {
    private final Context context;
    private final String unitId;
    private NativeAdListener listener;
    private TPCustomNativeAd nativeAd;

    public TPNative(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TradPlusSdk.load(unitId, info -> {
            TPNativeAdView view = new TPNativeAdView("TradPlus ad", unitId, "Open",
                    StandInAds.adView(context, "TradPlus", unitId, () -> {
                    }));
            nativeAd = new TPCustomNativeAd(info, new TPBaseAd(), view, listener);
            listener.onAdLoaded(info, nativeAd.getNativeAd());
        }, error -> listener.onAdLoadFailed(error));
    }

    public TPCustomNativeAd getNativeAd() {
        return nativeAd;
    }

    public void onDestroy() {
        nativeAd = null;
    }
}
