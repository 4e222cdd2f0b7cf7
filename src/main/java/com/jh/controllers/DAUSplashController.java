/*
 * Shows splash ads in a container that each adapter receives when it is built. The container is
 * made visible once a show succeeds, and emptied and hidden when the ad errs or closes. Adapters
 * read the wanted flag through isSplashWanted. It is true from the start and after each show call,
 * and turns false once an ad shows, so one splash shows for each ask.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jh.adapters.BaseAdapter2;
import com.jh.sdk.AdapterRegistry;

import listener.SplashEventListener;

/**
 * Splash (app open) ads, shown in a full-screen container that closes with the ad. A splash shows
 * once for each ask: the app's start, then each showSplash of the game.
 */
public class DAUSplashController extends AdClusterController implements SplashEventListener {
    private final ViewGroup container;
    private boolean wanted = true;

    public DAUSplashController(AdzConfigs.AdzConfig config, Context context, ViewGroup container) {
        this.config = config;
        this.container = container;
        AdType = AdapterRegistry.SPLASH;
        init(context);
    }

    @Override
    public BaseAdapter2 newDAUAdsdapter(Class<?> adapterClass, AdzConfigs.AdPlatConfig adPlatConfig) {
        // Unlike the other formats, the container comes first in the constructor types, and the
        // arguments follow that same order.
        return newAdapter(adapterClass, new Class<?>[]{ViewGroup.class, Context.class, AdzConfigs.AdzConfig.class, AdzConfigs.AdPlatConfig.class, SplashEventListener.class},
                container, ctx, config, adPlatConfig, this);
    }

    public void show() {
        wanted = true;
        show(new AdShowCallback() {
            @Override
            public void onAdSuccessShow() {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToShow(String message) {
            }
        });
    }

    private void closeContainer() {
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    @Override
    public boolean isSplashWanted() {
        return wanted;
    }

    @Override
    public void onShowAd(BaseAdapter2 adapter) {
        // Cleared before the show is passed on, so an adapter asking isSplashWanted after this
        // gets false until the next show call.
        wanted = false;
        onAdStarted(adapter);
        notifyGameShow(adapter);
    }

    @Override
    public void onShowAdError(BaseAdapter2 adapter, String msg) {
        // On an error the container is closed just as on a normal close, so a failed splash leaves
        // nothing on screen.
        closeContainer();
        onAdClosed(adapter);
    }

    @Override
    public void onClickAd(BaseAdapter2 adapter) {
        notifyGameClick();
    }

    @Override
    public void onCloseAd(BaseAdapter2 adapter) {
        closeContainer();
        onAdClosed(adapter);
    }
}
