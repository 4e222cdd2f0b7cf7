/*
 * Stand-in for the TradPlus SDK's rewarded video (see com.tradplus.ads.open.TradPlusSdk): loads
 * one ad of its unit and shows it full screen; the video ends and rewards when it is closed, and
 * with auto-load on the next ad loads then.
 */
package com.tradplus.ads.open.reward;

import android.content.Context;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TPFullScreenAd;

public class TPReward extends TPFullScreenAd<RewardAdListener> {

    public TPReward(Context context, String unitId) {
        super(unitId);
    }

    @Override
    protected void onVideoEnded(TPAdInfo info) {
        listener.onAdReward(info);
    }
}
