package com.jh.adapters;

import android.content.Context;

import com.jh.controllers.AdzConfigs;

import listener.AdEventListener;

/**
 * The base of interstitial adapters; the interstitial controller creates each through this
 * constructor.
 */
public abstract class BaseInterstitialAdapter extends BaseAdapter2 {

    public BaseInterstitialAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, AdEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }
}
