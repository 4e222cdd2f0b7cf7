/*
 * Stand-in for the LINE Ads / Five SDK (com.five_corp:five-ad), an ad service no registry here
 * serves: its start with the app's config. An empty app id cannot start it; its ads load only
 * once it has started.
 */
package com.five_corp.ad;

import android.content.Context;
import android.text.TextUtils;

public class FiveAd {
    private static FiveAdConfig config;

    public static synchronized void initialize(Context context, FiveAdConfig adConfig) {
        if (!TextUtils.isEmpty(adConfig.appId)) {
            config = adConfig;
        }
    }

    static synchronized boolean isInitialized() {
        return config != null;
    }
}
