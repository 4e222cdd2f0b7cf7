package com.jh.utils;

import android.content.Context;

import app.consent.GdprUmpHelper;

/**
 * The user's consent as the consent flow (GdprUmpHelper) found it, for the ad SDKs.
 */
public class ConsentUtil {
    private static final ConsentUtil instance = new ConsentUtil();

    public static ConsentUtil getInstance() {
        return instance;
    }

    public boolean isLocationEea(Context context) {
        return GdprUmpHelper.getInstance().isInEea(context);
    }

    /**
     * Outside the EEA personal ads are allowed; inside, only with the user's consent.
     */
    public boolean isAllowPersonalAds(Context context) {
        return !isLocationEea(context) || GdprUmpHelper.getInstance().hasUserConsent(context);
    }
}
