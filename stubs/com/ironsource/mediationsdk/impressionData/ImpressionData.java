/*
 * Stand-in for the ironSource SDK's impression data (see com.ironsource.mediationsdk.IronSource):
 * the ad unit, network and revenue of one show.
 */
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String mediationAdUnitId;
    private final String adNetwork;
    private final Double revenue;
    private final String precision;

    /**
     * Only four values here, while ironSource's impression data carries many more, such as country
     * and placement.
     */
    public ImpressionData(String mediationAdUnitId, String adNetwork, Double revenue, String precision) {
        this.mediationAdUnitId = mediationAdUnitId;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
        this.precision = precision;
    }

    public String getMediationAdUnitId() {
        return mediationAdUnitId;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getPrecision() {
        return precision;
    }

    @Override
    public String toString() {
        return "adUnit " + mediationAdUnitId + " network " + adNetwork + " revenue " + revenue + " precision " + precision;
    }
}
