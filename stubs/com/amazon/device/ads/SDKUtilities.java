/*
 * Stand-in for Amazon Publisher Services' bid helpers (com.amazon.android:aps-sdk): a bid's price
 * point and the bid info that fetches its creative.
 */
package com.amazon.device.ads;

public class SDKUtilities {
    public static String getPricePoint(DTBAdResponse response) {
        return response.pricePoint;
    }

    public static String getBidInfo(DTBAdResponse response) {
        return response.bidInfo;
    }
}
