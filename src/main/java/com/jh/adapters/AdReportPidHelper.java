/*
 * Derives the placement id to report for a loaded MaxAd and decides whether that ad's revenue
 * should be reported. getReportPid picks a strategy from the lower-cased network name. BidMachine
 * and Amazon ids are looked up among the VirtualIdInfo entries held by AdapterRegistry. Four other
 * networks get the ad unit's adzType appended, and every other network reports the network
 * placement unchanged. The isAdmob, isAmazon and isFacebook checks combine the network name with
 * the revenue precision string, and needUpRevenue joins them with the exact-precision case.
 */
package com.jh.adapters;

import android.text.TextUtils;

import com.applovin.mediation.MaxAd;
import com.jh.controllers.AdzConfigs;
import com.jh.sdk.AdapterRegistry;

import java.util.Map;

import config.VirtualIdInfo;

/**
 * Max 优化上报
 */
public class AdReportPidHelper {

    /**
     * Compared with MaxAd.getRevenuePrecision() using equals, so the match is exact and
     * case-sensitive.
     */
    private static final String TYPE_DEFINED = "publisher_defined";
    private static final String TYPE_ESTIMATED = "estimated";
    private static final String TYPE_EXACT = "exact";
    private static final String TYPE_UNDEFINED = "undefined";

    /**
     * Returns the second comma-separated part of virId from the first matching entry, or "" when
     * no entry matches. An entry matches when its platformId is 820, or its value divided by 100
     * is 820 (82015 / 100 = 820 in integer division). Its adzId must also equal the config's
     * adzId, and its pPlatId must match 760, or 859 when isOpenOpti is set, tested the same two
     * ways.
     */
    private static String getAmazonReportPid(MaxAd ad, AdzConfigs.AdzConfig adUnitInfoModel,
                                             boolean isOpenOpti, String adUnitId) {
        String reportPid = "";
        // Virtual ids registered for this Max ad unit take precedence; the registry-wide
        // maxChildConfigs map is used when none are registered.
        Map<String, VirtualIdInfo> chileVidMap = AdapterRegistry.getInstance().getVirIds(adUnitId);
        if (chileVidMap == null) {
            chileVidMap = AdapterRegistry.getInstance().maxChildConfigs;
        }
        int pplatId = 760;
        if (isOpenOpti) {
            pplatId = 859;
        }
        for (Map.Entry<String, VirtualIdInfo> entry : chileVidMap.entrySet()) {
            VirtualIdInfo vidModel = entry.getValue();
            if (vidModel.platformId == 820 || vidModel.platformId / 100 == 820) {
                if (vidModel.adzId.equals(adUnitInfoModel.adzId)) {
                    if (vidModel.pPlatId == pplatId || vidModel.pPlatId / 100 == pplatId) {
                        String vid = vidModel.virId;
                        // A virId without a comma is skipped and the loop goes on; for "x,y" the
                        // reported pid is "y", and the first match in the map's iteration order
                        // wins.
                        if (vid.contains(",")) {
                            reportPid = vid.split(",")[1];
                            break;
                        }
                    }
                }
            }
        }
        return reportPid;
    }

    /**
     * Same lookup as the Amazon case, but platformId must be 870 or 869 (directly or after
     * dividing by 100), and the first comma-separated part is reported instead of the second.
     */
    private static String getBidMachineReportPid(MaxAd ad, AdzConfigs.AdzConfig adUnitInfoModel,
                                                 boolean isOpenOpti, String adUnitId) {
        String reportPid = "";
        Map<String, VirtualIdInfo> chileVidMap = AdapterRegistry.getInstance().getVirIds(adUnitId);
        if (chileVidMap == null) {
            chileVidMap = AdapterRegistry.getInstance().maxChildConfigs;
        }
        int pplatId = 760;
        if (isOpenOpti) {
            pplatId = 859;
        }
        for (Map.Entry<String, VirtualIdInfo> entry : chileVidMap.entrySet()) {
            VirtualIdInfo vidModel = entry.getValue();
            if (vidModel.platformId == 870 || vidModel.platformId / 100 == 870 || vidModel.platformId == 869 || vidModel.platformId / 100 == 869) {
                if (vidModel.adzId.equals(adUnitInfoModel.adzId)) {
                    if (vidModel.pPlatId == pplatId || vidModel.pPlatId / 100 == pplatId) {
                        String vid = vidModel.virId;
                        if (!vid.contains(",")) {
                            continue;
                        }
                        String pid = vid.split(",")[0];
                        // The pid must end with "0" followed by the adzType: with adzType 2,
                        // "abc02" matches and "abc12" does not, and a non-matching pid lets the
                        // loop move on.
                        if (pid.endsWith("0" + adUnitInfoModel.adzType)) {
                            reportPid = pid;
                            break;
                        }
                    }
                }
            }
        }
        return reportPid;
    }

    /**
     * Network names are matched by case-insensitive substring, so "BidMachine Bidding" counts as
     * BidMachine. The MaxAd's own ad unit id selects which virtual id map the BidMachine and
     * Amazon lookups use, and both may return "".
     */
    public static String getReportPid(MaxAd ad, AdzConfigs.AdzConfig adUnitInfoModel,
                                      boolean isOpenOpti) {
        String networkName = ad.getNetworkName();
        String networkPlacementId = ad.getNetworkPlacement();
        String adZoneId = ad.getAdUnitId();
        if (networkName.toLowerCase().contains("bidmachine")) {
            return getBidMachineReportPid(ad, adUnitInfoModel, isOpenOpti, adZoneId);
        }
        if (networkName.toLowerCase().contains("amazon")) {
            return getAmazonReportPid(ad, adUnitInfoModel, isOpenOpti, adZoneId);
        }
        // For these networks the adzType is appended directly to a non-empty placement: placement
        // "123" with adzType 1 becomes "1231". An empty or null placement falls through and is
        // returned as is.
        if (networkName.toLowerCase().contains("chartboost")
                || networkName.toLowerCase().contains("ironsource")
                || networkName.toLowerCase().contains("verve")
                || networkName.toLowerCase().contains("hybid")) {
            if (!TextUtils.isEmpty(networkPlacementId))
                return networkPlacementId + adUnitInfoModel.adzType;
        }
        return networkPlacementId;
    }

    /**
     * True for any network whose name contains "google", whatever its revenue precision; a null ad
     * gives false.
     */
    public static boolean isAdmob(MaxAd ad) {
        if (ad == null) {
            return false;
        }
        if (ad.getNetworkName().toLowerCase().contains("google")) {
            return true;
        }
        return false;
    }

    public static boolean isAmazon(MaxAd ad) {
        if (ad == null) {
            return false;
        }
        // Amazon counts only when its precision is exactly publisher_defined, and Facebook below
        // only when it is estimated.
        if (ad.getRevenuePrecision().equals(TYPE_DEFINED) && ad.getNetworkName().toLowerCase().contains("amazon")) {
            return true;
        }
        return false;
    }

    public static boolean isFacebook(MaxAd ad) {
        if (ad == null) {
            return false;
        }
        if (ad.getRevenuePrecision().equals(TYPE_ESTIMATED) && ad.getNetworkName().toLowerCase().contains("facebook")) {
            return true;
        }
        return false;
    }

    /**
     * Revenue is reported for any network with exact precision, plus the Facebook, Amazon and
     * Google cases, which need not be exact.
     */
    public static boolean needUpRevenue(MaxAd ad) {
        if (ad == null) {
            return false;
        }
        if (ad.getRevenuePrecision().equals(TYPE_EXACT) || isFacebook(ad) || isAmazon(ad) || isAdmob(ad)) {
            return true;
        }
        return false;
    }

}
