/*
 * Stand-in: what the TradPlus SDK's interstitial and rewarded video share (see
 * com.tradplus.ads.open.TradPlusSdk): loads one ad of its unit and shows it full screen; the video
 * ends when it is closed, and with auto-load on the next ad loads then.
 */
package com.tradplus.ads.open;

import android.app.Activity;

import com.tradplus.ads.base.bean.TPAdInfo;

import adstandin.StandInAds;

public class TPFullScreenAd<L extends FullScreenAdListener> {
    private final String unitId;
    protected L listener;
    private TPAdInfo ready;
    private boolean destroyed;

    protected TPFullScreenAd(String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(L listener) {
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
            onVideoEnded(info);
            listener.onAdClosed(info);
            if (!destroyed && TradPlusSdk.isAutoLoad(unitId)) {
                loadAd();
            }
        });
        listener.onAdImpression(info);
        listener.onAdVideoStart(info);
    }

    /**
     * The video of a shown ad ended, before its close is heard.
     */
    protected void onVideoEnded(TPAdInfo info) {
    }

    public void onDestroy() {
        destroyed = true;
        ready = null;
    }
}
