/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: a rewarded
 * video (see FullScreenAd).
 */
package com.mbridge.msdk.out;

import android.content.Context;

public class MBRewardVideoHandler extends FullScreenAd<RewardVideoListener> {
    public MBRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    @Override
    protected void loaded(RewardVideoListener l) {
        l.onLoadSuccess(ids);
        l.onVideoLoadSuccess(ids);
    }

    @Override
    protected void loadFailed(RewardVideoListener l, String msg) {
        l.onVideoLoadFail(ids, msg);
    }

    @Override
    protected void shown(RewardVideoListener l) {
        l.onAdShow(ids);
    }

    @Override
    protected void showFailed(RewardVideoListener l, String msg) {
        l.onShowFail(ids, msg);
    }

    @Override
    protected void clicked(RewardVideoListener l) {
        l.onVideoAdClicked(ids);
    }

    @Override
    protected void closed(RewardVideoListener l) {
        // Every close reports a completed view here, unlike the Mintegral SDK, where a video
        // closed early gets false and no onVideoComplete.
        l.onVideoComplete(ids);
        l.onAdClose(ids, new RewardInfo(true));
    }
}
