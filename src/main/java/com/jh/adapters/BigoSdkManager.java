package com.jh.adapters;

import android.content.Context;

import sg.bigo.ads.BigoAdSdk;

/**
 * Starts the Bigo SDK with the app id (the first of the ids it is given), at the app's start
 * (FastAppAdsSdk) or at the first Bigo request.
 */
public class BigoSdkManager extends AppBaseInitManager {
    private static BigoSdkManager instance;

    private BigoSdkManager() {
        TAG = "BigoSdkManager ";
    }

    public static synchronized BigoSdkManager getInstance() {
        if (instance == null) {
            instance = new BigoSdkManager();
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        BigoAdSdk.initialize(ctx, FIRSTID, success -> {
            if (success) {
                OnInitSuccess("");
            } else {
                initErrorMsg = "Bigo did not start";
                OnInitFaile(initErrorMsg);
            }
        });
    }
}
