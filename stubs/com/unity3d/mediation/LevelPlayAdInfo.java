/*
 * Stand-in for Unity LevelPlay's ad info (see com.ironsource.mediationsdk.IronSource): which
 * network filled an ad of a unit, and its revenue for one show.
 */
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adFormat;
    private final String adNetwork;
    private final Double revenue;

    public LevelPlayAdInfo(String adUnitId, String adFormat, String adNetwork, Double revenue) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    /**
     * The stand-in's ads come from ironSource's own network, whose instance is the unit's.
     */
    public String getInstanceName() {
        return adNetwork;
    }

    public String getInstanceId() {
        return adUnitId;
    }

    public Double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return "adUnit " + adUnitId + " format " + adFormat + " network " + adNetwork + " revenue " + revenue;
    }
}
