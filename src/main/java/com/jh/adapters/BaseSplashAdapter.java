package com.jh.adapters;

import android.content.Context;
import android.view.ViewGroup;

import com.jh.controllers.AdzConfigs;

import listener.SplashEventListener;

/**
 * The base of splash (app open) adapters; the splash controller creates each through this
 * constructor with the container the splash shows in.
 */
public abstract class BaseSplashAdapter extends BaseAdapter2 {
    protected ViewGroup rootView;
    private final SplashEventListener splashParams;

    public BaseSplashAdapter(ViewGroup rootView, Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, SplashEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.rootView = rootView;
        this.splashParams = listener;
    }

    /**
     * A waterfall splash may show as soon as it loads, so it is requested only while a splash is
     * wanted; a bidder only caches its ad and is always requested.
     */
    @Override
    public boolean handle(int index) {
        if (index == 0 && !isBidding() && !splashParams.isSplashWanted()) {
            return false;
        }
        return super.handle(index);
    }
}
