package com.jh.adapters;

import android.content.Context;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.BidderTokenProvider;

/**
 * Starts Meta Audience Network for its bidding adapters, and gives the bidder token their bid
 * requests carry.
 */
public class FacebookInitManager extends AppBaseInitManager {
    private static FacebookInitManager instance;

    private FacebookInitManager() {
        TAG = "FacebookInitManager ";
    }

    public static synchronized FacebookInitManager getInstance() {
        if (instance == null) {
            instance = new FacebookInitManager();
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        AudienceNetworkAds.initialize(ctx, () -> OnInitSuccess(""));
    }

    public String getFaceBookToken(Context ctx) {
        return BidderTokenProvider.getBidderToken(ctx);
    }
}
