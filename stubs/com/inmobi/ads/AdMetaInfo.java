/*
 * Stand-in for InMobi's ad details (com.inmobi.monetization:inmobi-ads): the creative and its bid
 * (a price per thousand shows).
 */
package com.inmobi.ads;

public class AdMetaInfo {
    private static int creatives;
    private final String creativeId;
    private final double bid;

    AdMetaInfo(double bid) {
        synchronized (AdMetaInfo.class) {
            creativeId = "inmobi-creative-" + (++creatives);
        }
        this.bid = bid;
    }

    public String getCreativeID() {
        return creativeId;
    }

    public double getBid() {
        return bid;
    }
}
