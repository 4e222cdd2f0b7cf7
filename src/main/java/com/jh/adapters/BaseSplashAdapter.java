package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.controllers.AdzConfigs;

import listener.SplashParams;

/**
 * The base of splash (app open) adapters; the splash controller creates each through this
 * constructor with the container the splash shows in.
 */
public abstract class BaseSplashAdapter extends BaseAdapter2 {
    protected ViewGroup rootView;

    public BaseSplashAdapter(ViewGroup rootView, Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdEventListener adPlatConfig, SplashParams listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.rootView = rootView;
    }
}
