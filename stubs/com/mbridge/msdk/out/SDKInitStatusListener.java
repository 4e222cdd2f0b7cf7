/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves.
 */
package com.mbridge.msdk.out;

public interface SDKInitStatusListener {
    void onInitFail(String msg);

    void onInitSuccess();
}
