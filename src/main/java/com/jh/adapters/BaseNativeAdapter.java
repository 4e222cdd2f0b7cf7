/*
 * Keeps the native ads of the latest successful load in one list. A subclass reports a load
 * through notifyRequestAdSuccess(list), which replaces the list before signalling success, and
 * callers read it through getNativeAds. A plain request is always made for index 0.
 */
package com.jh.adapters;

import android.content.Context;

import com.jh.controllers.AdzConfigs;

import java.util.ArrayList;
import java.util.List;

import listener.NativeEventListener;

/**
 * The base of native adapters: a load gives native ads (NativeAdInfo) that the native
 * controller shows.
 */
public abstract class BaseNativeAdapter extends BaseAdapter2 {
    private final List<NativeAdInfo> nativeAds = new ArrayList<>();

    public BaseNativeAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, NativeEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
    }

    public abstract boolean startRequestAd(int index);

    @Override
    public boolean startRequestAd() {
        return startRequestAd(0);
    }

    protected void notifyRequestAdSuccess(List<NativeAdInfo> ads) {
        // Clearing first keeps ads of an earlier load from mixing with this one's; an empty list
        // still reports success.
        nativeAds.clear();
        nativeAds.addAll(ads);
        notifyRequestAdSuccess();
    }

    public List<NativeAdInfo> getNativeAds() {
        // The live list, not a copy, so a later load changes what callers hold.
        return nativeAds;
    }
}
