/*
 * Stand-in for AppLovin MAX's app open ad (com.applovin:applovin-sdk); see MaxFullscreenAd. It
 * shows over the activity it was made with.
 */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAdListener;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(adUnitId, context);
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        show(context instanceof Activity ? (Activity) context : null);
    }
}
