/*
 * Stand-in for the Mintegral (MBridge) ad SDK, an ad service no registry here serves: whether the
 * closed video was watched to its end.
 */
package com.mbridge.msdk.out;

public class RewardInfo {
    private final boolean completeView;

    public RewardInfo(boolean completeView) {
        this.completeView = completeView;
    }

    public boolean isCompleteView() {
        return completeView;
    }
}
