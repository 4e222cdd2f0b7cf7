/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves (the name's
 * spelling is the SDK's).
 */
package com.mbridge.msdk.mbbid.out;

public interface BidListennning {
    void onFailed(String msg);

    void onSuccessed(BidResponsed bidResponsed);
}
