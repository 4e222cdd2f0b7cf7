/*
 * Uses the shared init flow of AppBaseInitManager, and its completion call is fired from the
 * Google Mobile Ads initialization callback.
 */
package com.jh.adapters;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the Google Mobile Ads SDK for the platforms of PlatformAdsAdapter.
 */
public class PlatformInitManager extends AppBaseInitManager {
    private static PlatformInitManager instance;

    private PlatformInitManager() {
        TAG = "PlatformInitManager";
    }

    public static synchronized PlatformInitManager getInstance() {
        if (instance == null) {
            instance = new PlatformInitManager();
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        // The SDK's initialization status object is handed to OnInitSuccess in place of an id.
        MobileAds.initialize(ctx, status -> OnInitSuccess(status));
    }
}
