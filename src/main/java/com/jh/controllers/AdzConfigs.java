package com.jh.controllers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad config the server delivers (com.jh.configmanager.NetConfig): one AdzConfig per ad zone,
 * each with the platforms it rotates (AdPlatConfig).
 */
public class AdzConfigs {

    /**
     * One ad zone. Prices are the revenue of one show; skipOutTime is in seconds.
     */
    public static class AdzConfig {
        public String adzId;
        public int adzType;
        public String adzCode;
        public String setId;
        public String flowGroupId;
        public String rotaId;
        public double skipOutTime;
        public int reqOpzRule;
        public int bannerType;
        public List<AdPlatConfig> adPlatDistribConfigs = new ArrayList<>();
        public List<AdPlatConfig> outAdPlatDistribConfigs = new ArrayList<>();
        public Map<String, String> customParams = new HashMap<>();
        public Map<String, Double> priceFilterMap = new HashMap<>();
        /**
         * The game's own ad units (GameAdsReportManager) carry these as well.
         */
        public String adzUnionIdVals;
        public String adzReserved;
        public String setReserved;
        public String flowGroupReserved;
        public String rotaReserved;
    }

    /**
     * One platform of a zone: its ids ("appId,placementId,..."), price tier, priority (smaller
     * first) and weight (percent), the seconds between requests (reqInter) and the daily cap
     * (timesLimit); ensure 1 marks a floor platform that always reloads.
     */
    public static class AdPlatConfig {
        public int platId;
        public String adIdVals = "";
        public double price;
        public double sharePercent;
        public int platType;
        public int priority;
        public double percent;
        public double reqInter;
        public int timesLimit;
        public int ensure;
        public int initBidGroup;
        public int floorBidGroup;
    }
}
