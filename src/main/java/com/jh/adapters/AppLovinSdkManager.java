package com.jh.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * Starts the AppLovin SDK for the MAX adapters and the AppLovin banner. MAX has no start-up among
 * the SDK start-ups: the first ad request starts it.
 */
public class AppLovinSdkManager extends AppBaseInitManager {
    private static AppLovinSdkManager instance;

    private AppLovinSdkManager() {
        TAG = "AppLovinSdkManager ";
    }

    public static synchronized AppLovinSdkManager getInstance() {
        if (instance == null) {
            instance = new AppLovinSdkManager();
        }
        return instance;
    }

    /**
     * Whether an ad request may start the SDK: always, since nothing else starts it.
     */
    public boolean InitAtRequest() {
        return true;
    }

    public AppLovinSdk getApplovinSdk(Context ctx) {
        return AppLovinSdk.getInstance(ctx);
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        getApplovinSdk(ctx).initializeSdk(() -> OnInitSuccess(""));
    }
}
