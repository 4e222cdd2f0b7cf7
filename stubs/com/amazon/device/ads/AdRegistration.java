/*
 * Stand-in for Amazon Publisher Services (com.amazon.android:aps-sdk), an ad service no registry
 * here serves: the SDK's start with the app key. Bids are asked only once it has started.
 */
package com.amazon.device.ads;

import android.content.Context;
import android.text.TextUtils;

public class AdRegistration {
    private static AdRegistration instance;
    private final String appKey;

    private AdRegistration(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Starts the SDK with the app key; an empty key cannot start it.
     */
    public static synchronized AdRegistration getInstance(String appKey, Context context) {
        if (TextUtils.isEmpty(appKey)) {
            throw new IllegalArgumentException("no app key");
        }
        if (instance == null || !instance.appKey.equals(appKey)) {
            instance = new AdRegistration(appKey);
        }
        return instance;
    }

    public static synchronized boolean isInitialized() {
        return instance != null;
    }
}
