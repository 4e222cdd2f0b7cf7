package com.jh.adapters;

import android.content.Context;

import com.amazon.device.ads.AdRegistration;

/**
 * Starts Amazon Publisher Services with the app key (the first of the ids it is given).
 */
public class AmazonInitManager extends AppBaseInitManager {
    private static AmazonInitManager instance;

    private AmazonInitManager() {
        TAG = "AmazonInitManager ";
    }

    public static synchronized AmazonInitManager getInstance() {
        if (instance == null) {
            instance = new AmazonInitManager();
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context ctx) {
        try {
            AdRegistration.getInstance(FIRSTID, ctx);
        } catch (IllegalArgumentException e) {
            initErrorMsg = e.getMessage();
            OnInitFaile(e.getMessage());
            return;
        }
        OnInitSuccess("");
    }
}
