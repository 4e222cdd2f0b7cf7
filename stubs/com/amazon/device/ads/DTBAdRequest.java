/*
 * Stand-in for Amazon Publisher Services' bid request (com.amazon.android:aps-sdk), an ad service
 * no registry here serves. It answers on the main looper: a failure before the SDK has started or
 * for a slot with an empty id, else a bid for the first slot at the price point pricePoint, a
 * setting of the stand-in that tests may set.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class DTBAdRequest {
    public static String pricePoint = "pp1";
    private static int bids;
    private DTBAdSize[] sizes = new DTBAdSize[0];

    public DTBAdRequest(Context context, DTBAdNetworkInfo networkInfo) {
    }

    public void setSizes(DTBAdSize... sizes) {
        this.sizes = sizes;
    }

    public void loadAd(DTBAdCallback callback) {
        final String point = pricePoint;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!AdRegistration.isInitialized()) {
                callback.onFailure(new AdError("SDK not started"));
            } else if (sizes.length == 0 || TextUtils.isEmpty(sizes[0].slotUUID)) {
                callback.onFailure(new AdError("no slot"));
            } else {
                int bid;
                synchronized (DTBAdRequest.class) {
                    bid = ++bids;
                }
                DTBAdResponse response = new DTBAdResponse("aps-creative-" + bid, point, sizes[0].slotUUID + ":" + bid);
                DTBAdInterstitial.issued.put(response.bidInfo, response);
                callback.onSuccess(response);
            }
        });
    }
}
