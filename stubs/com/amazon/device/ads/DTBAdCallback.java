/*
 * Stand-in for Amazon Publisher Services' bid callback (com.amazon.android:aps-sdk).
 */
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
