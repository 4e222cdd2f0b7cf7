/*
 * Stand-in for the TradPlus SDK's rewarded video (see com.tradplus.ads.open.TradPlusSdk): loads
 * one ad of its unit and shows it full screen; the video ends and rewards when it is closed, and
 * with auto-load on the next ad loads then.
 */
package com.tradplus.ads.open.reward;

import android.app.Activity;
import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

import adstandin.StandInAds;

public class TPReward {
    private final String unitId;
    private RewardAdListener listener;
    private TPAdInfo ready;
    private boolean destroyed;

    public TPReward(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setAdListener(RewardAdListener listener) {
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
            listener.onAdReward(info);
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
