/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: an
 * interstitial (see FullScreenAd).
 */
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.FullScreenAd;
import com.mbridge.msdk.out.RewardInfo;

/**
 * On close, this stub always reports the video as complete and passes a RewardInfo built with
 * true. The Mintegral SDK instead reports completion when playback actually finishes.
 */
public class MBNewInterstitialHandler extends FullScreenAd<NewInterstitialListener> {
    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded(NewInterstitialListener l) {
        l.onLoadCampaignSuccess(ids);
        l.onResourceLoadSuccess(ids);
    }

    @Override
    protected void loadFailed(NewInterstitialListener l, String msg) {
        l.onResourceLoadFail(ids, msg);
    }

    @Override
    protected void shown(NewInterstitialListener l) {
        l.onAdShow(ids);
    }

    @Override
    protected void showFailed(NewInterstitialListener l, String msg) {
        l.onShowFail(ids, msg);
    }

    @Override
    protected void clicked(NewInterstitialListener l) {
        l.onAdClicked(ids);
    }

    @Override
    protected void closed(NewInterstitialListener l) {
        RewardInfo info = new RewardInfo(true);
        l.onVideoComplete(ids);
        l.onAdCloseWithNIReward(ids, info);
        l.onAdClose(ids, info);
    }
}
