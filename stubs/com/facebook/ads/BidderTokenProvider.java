/*
 * Stand-in for Meta Audience Network's bidder token (com.facebook.android:audience-network-sdk):
 * one token per app run once the SDK has started, none before.
 */
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {
    private static final String token = UUID.randomUUID().toString();

    public static String getBidderToken(Context context) {
        return AudienceNetworkAds.isInitialized(context) ? token : null;
    }
}
