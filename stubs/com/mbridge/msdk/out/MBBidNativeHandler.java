/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: native ads
 * loaded from a bid (see MBNativeHandler).
 */
package com.mbridge.msdk.out;

import android.content.Context;

import java.util.Map;

public class MBBidNativeHandler extends MBNativeHandler {
    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        super(properties, context);
    }

    public void bidLoad(String bid) {
        fill(bid);
    }

    public void bidRelease() {
        release();
    }
}
