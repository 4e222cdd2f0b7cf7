/*
 * Passes an interstitial's adapter events on to the game. A show reports result 1. A failed show
 * reports 0, whether it fails in the inherited show call or in the adapter. A close sends the
 * close callback. Each event also goes through the inherited onAdStarted or onAdClosed before the
 * game hears of it.
 */
package com.jh.controllers;

import android.content.Context;

import com.common.game.GameCallbackDispatcher;
import com.jh.adapters.BaseAdapter2;
import com.jh.sdk.AdapterRegistry;

import listener.AdEventListener;

/**
 * Interstitials: the game learns whether the one it asked for showed (1) or not (0), and when it
 * closed.
 */
public class DAUInterstitialController extends AdClusterController implements AdEventListener {

    public DAUInterstitialController(AdzConfigs.AdzConfig config, Context context) {
        this.config = config;
        AdType = AdapterRegistry.INTERSTITIAL;
        init(context);
    }

    @Override
    public BaseAdapter2 newDAUAdsdapter(Class<?> adapterClass, AdzConfigs.AdPlatConfig adPlatConfig) {
        // The parameter types pair by position with the arguments after them: the context, this
        // zone's config, the platform's config and this controller as event listener. The two
        // lists must change together.
        return newAdapter(adapterClass, new Class<?>[]{Context.class, AdzConfigs.AdzConfig.class, AdzConfigs.AdPlatConfig.class, AdEventListener.class},
                ctx, config, adPlatConfig, this);
    }

    public void show() {
        show(new AdShowCallback() {
            @Override
            public void onAdSuccessShow() {
            }

            @Override
            public void onAdFailedToShow(String message) {
                GameCallbackDispatcher.showInterstitialResultCallback(0);
            }
        });
    }

    @Override
    public void onShowAd(BaseAdapter2 adapter) {
        onAdStarted(adapter);
        GameCallbackDispatcher.showInterstitialResultCallback(1);
        notifyGameShow(adapter);
    }

    @Override
    public void onShowAdError(BaseAdapter2 adapter, String msg) {
        // An error after the adapter took the show is ended as a close, but the game gets only
        // result 0, not the close callback.
        onAdClosed(adapter);
        GameCallbackDispatcher.showInterstitialResultCallback(0);
    }

    @Override
    public void onClickAd(BaseAdapter2 adapter) {
        notifyGameClick();
    }

    @Override
    public void onCloseAd(BaseAdapter2 adapter) {
        onAdClosed(adapter);
        GameCallbackDispatcher.showInterstitialCloseCallback();
    }
}
