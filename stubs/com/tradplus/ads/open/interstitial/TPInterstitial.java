/*
 * Stand-in for the TradPlus SDK's interstitial (see com.tradplus.ads.open.TradPlusSdk): loads one
 * ad of its unit and shows it full screen; with auto-load on it loads the next once closed.
 */
package com.tradplus.ads.open.interstitial;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

import adstandin.StandInAds;

public class TPInterstitial {
    private final String unitId;
    private InterstitialAdListener listener;
    private TPAdInfo ready;
    private boolean destroyed;

    public TPInterstitial(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        TradPlusSdk.load(unitId, info -> {
            if (!destroyed) {
                ready = info;
                listener.onAdLoaded(info);
            }
        }, error -> {
            if (!destroyed) {
                listener.onAdFailed(error);
            }
        });
    }

    public boolean isReady() {
        return ready != null;
    }

    public void showAd(Activity activity, String sceneId) {
        TPAdInfo info = ready;
        if (info == null) {
            return;
        }
        ready = null;
        StandInAds.showFullScreen(activity, "TradPlus", unitId, () -> listener.onAdClicked(info), () -> {
            listener.onAdVideoEnd(info);
            listener.onAdClosed(info);
            if (!destroyed && TradPlusSdk.isAutoLoad(unitId)) {
                loadAd();
            }
        });
        listener.onAdImpression(info);
        listener.onAdVideoStart(info);
    }

    public void onDestroy() {
        destroyed = true;
        ready = null;
    }
}
