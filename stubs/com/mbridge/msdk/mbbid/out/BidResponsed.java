/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: a won
 * client-side bid. Its win and loss notices, meant for the ad network, are only logged.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

public class BidResponsed {
    private final String bidToken;
    private final String price;

    BidResponsed(String bidToken, String price) {
        this.bidToken = bidToken;
        this.price = price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getPrice() {
        return price;
    }

    public void sendWinNotice(Context context) {
        Log.d("MBridge", "win " + bidToken + " at " + price);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        Log.d("MBridge", "loss " + bidToken + ": " + code.reason);
    }

    @Override
    public String toString() {
        return "BidResponsed{token=" + bidToken + ", price=" + price + "}";
    }
}
