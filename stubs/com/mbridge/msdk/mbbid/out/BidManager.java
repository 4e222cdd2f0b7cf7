/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: client-side
 * bids and the buyer id for server-side ones. Every unit is bid at the stand-in's setting bidPrice
 * (which tests may change), with a new token each time; an empty unit id or a price of 0 or less
 * gets no bid. Answers come on the main thread.
 */
package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

public class BidManager {
    /**
     * The price bid for each unit, as the SDK gives it (the app takes a thousandth of it).
     */
    public static volatile String bidPrice = "1000";
    private final String unitId;
    private BidListennning listener;

    public BidManager(String placementId, String unitId) {
        this.unitId = unitId;
    }

    /**
     * The device's buyer id, made once and kept.
     */
    public static String getBuyerUid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mbridge", Context.MODE_PRIVATE);
        String uid = prefs.getString("buyer_uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString();
            prefs.edit().putString("buyer_uid", uid).apply();
        }
        return uid;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        final String price = bidPrice;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) {
                return;
            }
            if (TextUtils.isEmpty(unitId) || Double.parseDouble(price) <= 0) {
                listener.onFailed("no bid");
            } else {
                listener.onSuccessed(new BidResponsed(UUID.randomUUID().toString(), price));
            }
        });
    }
}
