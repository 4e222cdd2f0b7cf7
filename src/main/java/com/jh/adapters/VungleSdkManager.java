/*
 * Starts the SDK with FIRSTID as the app id. Success reports that id to OnInitSuccess; an error
 * keeps its message and reports it to OnInitFaile.
 */
package com.jh.adapters;

import android.content.Context;

import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

/**
 * Starts the Vungle SDK for the Vungle adapters, with the app id of the ad config.
 */
public class VungleSdkManager extends AppBaseInitManager {
    private static VungleSdkManager instance;

    private VungleSdkManager() {
        TAG = "VungleSdkManager";
    }

    public static synchronized VungleSdkManager getInstance() {
        if (instance == null) {
            instance = new VungleSdkManager();
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        VungleAds.init(ctx, FIRSTID, new VungleAds.InitializationListener() {
            @Override
            public void onSuccess() {
                OnInitSuccess(FIRSTID);
            }

            @Override
            public void onError(VungleError error) {
                // Stored in the inherited field before the failure is reported, so the message is
                // still readable after the callback.
                initErrorMsg = error.getErrorMessage();
                OnInitFaile(initErrorMsg);
            }
        });
    }
}
