/*
 * Stand-in for Amazon Publisher Services' bid (com.amazon.android:aps-sdk): the slot's creative,
 * its price point and the bid info that fetches it.
 */
package com.amazon.device.ads;

public class DTBAdResponse {
    final String slotUUID;
    final String crid;
    final String pricePoint;
    final String bidInfo;

    DTBAdResponse(String slotUUID, String crid, String pricePoint, String bidInfo) {
        this.slotUUID = slotUUID;
        this.crid = crid;
        this.pricePoint = pricePoint;
        this.bidInfo = bidInfo;
    }
}
