package com.jh.utils;

import com.applovin.mediation.MaxAd;
import com.common.common.utils.Base64Util;
import com.jh.controllers.AdzConfigs;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.ad.config.AdNetworkIds;
import config.VirtualIdInfo;

/**
 * Request intervals and the price rules of the ad modules.
 */
public class PriceUtils {
    private static final PriceUtils instance = new PriceUtils();
    private final Map<String, Long> lastRequestTime = new HashMap<>();

    public static PriceUtils getInstance() {
        return instance;
    }

    /**
     * Whether reqInter seconds have passed since the platform's last request in this zone; a
     * request that may go is recorded.
     */
    public synchronized boolean canReqInterAd(int platId, int adzType, String adzId, int reqInter) {
        String key = adzId + "_" + adzType + "_" + platId;
        long now = System.currentTimeMillis();
        Long last = lastRequestTime.get(key);
        if (reqInter > 0 && last != null && now - last < reqInter * 1000L) {
            return false;
        }
        lastRequestTime.put(key, now);
        return true;
    }

    /**
     * A revenue above the zone's cap for the platform (priceFilterMap, by platform id) is not
     * reported.
     */
    public static boolean canReportPurchase(double revenue, int platId, Map<String, Double> priceFilterMap) {
        Double cap = priceFilterMap == null ? null : priceFilterMap.get(String.valueOf(platId));
        return cap == null || revenue <= cap;
    }

    /**
     * The network id of a network name (app.ad.config.AdNetworkIds), 0 when unknown.
     */
    public static int getAdzPlatByName(String networkName) {
        if (networkName == null) {
            return 0;
        }
        return Base64Util.parseInt(AdNetworkIds.networkIds.get(networkName.toLowerCase(Locale.ENGLISH)), 0);
    }

    /**
     * The platform that won a MAX auction, for the fill report: the platform of the virtual id the
     * ad config gives the filling child placement, else the network's id by name.
     */
    public static String getMaxPriceSuccessPlat(MaxAd ad, AdzConfigs.AdzConfig adzConfig, boolean isBidding) {
        String network = ad.getNetworkName() == null ? "" : ad.getNetworkName();
        String childPid = MaxReportHelper.getInstance().getMaxBiddingReportPid(network, ad.getNetworkPlacement(), adzConfig, ad.getAdUnitId(), isBidding);
        VirtualIdInfo info = MaxReportHelper.getInstance().getMaxVirIdsByUnitid(childPid, ad.getAdUnitId());
        return String.valueOf(info.platformId > 0 ? info.platformId : getAdzPlatByName(network));
    }

    /**
     * A bid's price after the network's revenue share (sharePercent, 0 for none).
     */
    public double getAdRealPrice(double price, double sharePercent) {
        return sharePercent > 0 ? price * sharePercent : price;
    }

    /**
     * The price a win or loss notice carries: the bidder's own, before the share.
     */
    public double getReceiveBidPrice(double price, double sharePercent) {
        return price;
    }
}
