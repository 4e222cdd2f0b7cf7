/*
 * Stand-in for Amazon Publisher Services' mediation info (com.amazon.android:aps-sdk): which
 * mediation the bid is for.
 */
package com.amazon.device.ads;

public class DTBAdNetworkInfo {
    public DTBAdNetworkInfo(DTBAdNetwork network) {
    }
}
