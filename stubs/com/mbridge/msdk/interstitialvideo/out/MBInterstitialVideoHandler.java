/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: an
 * interstitial video (see FullScreenAd).
 */
package com.mbridge.msdk.interstitialvideo.out;

import android.content.Context;

import com.mbridge.msdk.out.FullScreenAd;
import com.mbridge.msdk.out.RewardInfo;

/**
 * On close, this stub always reports the video as complete and passes a RewardInfo built with
 * true. The Mintegral SDK instead reports completion when playback actually finishes.
 */
public class MBInterstitialVideoHandler extends FullScreenAd<InterstitialVideoListener> {
    public MBInterstitialVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded(InterstitialVideoListener l) {
        l.onLoadSuccess(ids);
        l.onVideoLoadSuccess(ids);
    }

    @Override
    protected void loadFailed(InterstitialVideoListener l, String msg) {
        l.onVideoLoadFail(ids, msg);
    }

    @Override
    protected void shown(InterstitialVideoListener l) {
        l.onAdShow(ids);
    }

    @Override
    protected void showFailed(InterstitialVideoListener l, String msg) {
        l.onShowFail(ids, msg);
    }

    @Override
    protected void clicked(InterstitialVideoListener l) {
        l.onVideoAdClicked(ids);
    }

    @Override
    protected void closed(InterstitialVideoListener l) {
        RewardInfo info = new RewardInfo(true);
        l.onVideoComplete(ids);
        l.onAdCloseWithIVReward(ids, info);
        l.onAdClose(ids, info);
    }
}
