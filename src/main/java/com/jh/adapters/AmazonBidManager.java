/*
 * Gets an Amazon Publisher Services bid for a MAX interstitial or rewarded ad and gives the answer
 * to that ad as a local extra parameter. amazonIds finds the zone's Amazon child in
 * AdapterRegistry's maxChildConfigs. requestBid starts the Amazon SDK with that child's app key,
 * sends the bid request and puts the response or the error on the MAX ad through ExtraParameters.
 */
package com.jh.adapters;

import android.content.Context;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdNetwork;
import com.amazon.device.ads.DTBAdNetworkInfo;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.jh.controllers.AdzConfigs;
import com.jh.sdk.AdapterRegistry;
import com.jh.utils.LogUtil;
import com.jh.utils.PlatIdUtils;

import java.util.Map;

import config.VirtualIdInfo;

/**
 * Amazon bids for MAX: where the ad config gives a zone's MAX unit an Amazon child (a virtual id
 * of platform 820 under MAX, virId "appKey,slotUUID"), Amazon is asked for a bid on that slot and
 * its answer goes to the MAX ad, which takes it into its auction.
 */
public class AmazonBidManager {
    /**
     * Compared only after PlatIdUtils.getRealPlatId has mapped the configured id.
     */
    private static final int AMAZON_PLAT_ID = 820;
    private static final AmazonBidManager instance = new AmazonBidManager();

    public static AmazonBidManager getInstance() {
        return instance;
    }

    public void addMaxAmazonInterstitial(Context ctx, AdzConfigs.AdzConfig adzConfig, MaxInterstitialAd interstitialAd) {
        String[] ids = amazonIds(adzConfig);
        if (ids != null) {
            // ids[0] is the app key and ids[1] the slot, and the answer goes to the ad's
            // setLocalExtraParameter.
            requestBid(ctx, ids[0], new DTBAdSize.DTBInterstitialAdSize(ids[1]), interstitialAd::setLocalExtraParameter);
        }
    }

    public void addMaxAmazonVideo(Context ctx, AdzConfigs.AdzConfig adzConfig, MaxRewardedAd rewardedAd) {
        String[] ids = amazonIds(adzConfig);
        if (ids != null) {
            // The rewarded slot is asked for as a 320x480 video size.
            requestBid(ctx, ids[0], new DTBAdSize.DTBVideo(320, 480, ids[1]), rewardedAd::setLocalExtraParameter);
        }
    }

    /**
     * The app key and slot of the zone's Amazon child under MAX, or null.
     */
    private static String[] amazonIds(AdzConfigs.AdzConfig adzConfig) {
        Map<String, VirtualIdInfo> children = AdapterRegistry.getInstance().maxChildConfigs;
        if (children == null || adzConfig == null) {
            return null;
        }
        for (VirtualIdInfo info : children.values()) {
            // The child's platform must map to Amazon and its parent to
            // MaxInterstitialAdapter.ADPLAT_ID, for both ad kinds.
            if (PlatIdUtils.getRealPlatId(info.platformId) == AMAZON_PLAT_ID
                    && PlatIdUtils.getRealPlatId(info.pPlatId) == MaxInterstitialAdapter.ADPLAT_ID
                    && adzConfig.adzId != null && adzConfig.adzId.equals(info.adzId) && info.virId != null) {
                // Split example: "key,slot" gives [key, slot] and matches. "key" or "key," gives
                // one entry, because split drops trailing empty strings, and the loop goes on.
                String[] ids = info.virId.split(",");
                if (ids.length > 1 && !ids[0].isEmpty() && !ids[1].isEmpty()) {
                    return ids;
                }
            }
        }
        return null;
    }

    /**
     * Lets one requestBid serve both MAX ad types through a method reference.
     */
    private interface ExtraParameters {
        void put(String key, Object value);
    }

    private static void requestBid(Context ctx, String appKey, DTBAdSize size, final ExtraParameters maxAd) {
        // No listener is passed, so the bid is sent without waiting for the start-up.
        AmazonInitManager.getInstance().initSDK(ctx, appKey, null);
        DTBAdRequest request = new DTBAdRequest(ctx, new DTBAdNetworkInfo(DTBAdNetwork.MAX));
        request.setSizes(size);
        request.loadAd(new DTBAdCallback() {
            @Override
            public void onSuccess(DTBAdResponse response) {
                maxAd.put("amazon_ad_response", response);
            }

            @Override
            public void onFailure(AdError error) {
                LogUtil.LogDByDebug("Amazon bid for MAX failed " + error.getMessage());
                // The error is passed on under its own key, so the MAX ad gets an answer either
                // way.
                maxAd.put("amazon_ad_error", error);
            }
        });
    }
}
