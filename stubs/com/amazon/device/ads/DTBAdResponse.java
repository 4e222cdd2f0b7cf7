/*
 * Stand-in for Amazon Publisher Services' bid (com.amazon.android:aps-sdk): a slot's creative,
 * its price point and the bid info that fetches it.
 */
package com.amazon.device.ads;

public class DTBAdResponse {
    final String crid;
    final String pricePoint;
    final String bidInfo;

    DTBAdResponse(String crid, String pricePoint, String bidInfo) {
        this.crid = crid;
        this.pricePoint = pricePoint;
        this.bidInfo = bidInfo;
    }

    public String getCrid() {
        return crid;
    }
}
