package com.jh.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jh.controllers.AdzConfigs;

import listener.BannerEventListener;

/**
 * The base of banner adapters; the banner controller creates each through this constructor and
 * hands it the banner container (rootView) before each show.
 */
public abstract class BaseBannerAdapter extends BaseAdapter2 {
    protected ViewGroup rootView;

    public BaseBannerAdapter(ViewGroup rootView, Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, BannerEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        this.rootView = rootView;
    }

    @Override
    public void switchRootView(View root) {
        if (root instanceof ViewGroup) {
            rootView = (ViewGroup) root;
        }
    }

    /**
     * Puts the banner's view into the container in place of the one shown before.
     */
    protected void addAdView(View view) {
        addAdView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void addAdView(View view, ViewGroup.LayoutParams params) {
        if (rootView == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootView.removeAllViews();
        rootView.addView(view, params);
    }

    /**
     * The container draws no close button of its own, so there is none to hide.
     */
    protected void hideCloseBtn() {
    }
}
