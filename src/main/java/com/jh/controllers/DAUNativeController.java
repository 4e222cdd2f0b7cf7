/*
 * Puts a loaded native ad's view into the game's container and tracks it until it is removed. On a
 * successful show, the first ad of the current adapter has its "parent_view" moved into the
 * container. The ad and view are then kept in shownAd and shownView. hide reads them to send the
 * removal notice, then clears them. An adapter close and an adapter show error both lead to hide.
 */
package com.jh.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.common.game.GameCallbackDispatcher;
import com.jh.adapters.BaseAdapter2;
import com.jh.adapters.BaseNativeAdapter;
import com.jh.adapters.NativeAdInfo;
import com.jh.sdk.AdapterRegistry;

import listener.NativeEventListener;

/**
 * Native (feed) ads: the best loaded ad's view ("parent_view") goes into the game's native
 * container until the game hides it; the adapter hears of its show, clicks and removal.
 */
public class DAUNativeController extends AdClusterController implements NativeEventListener {
    private final ViewGroup container;
    private NativeAdInfo shownAd;
    private View shownView;

    public DAUNativeController(AdzConfigs.AdzConfig config, Context context, ViewGroup container) {
        this.config = config;
        this.container = container;
        AdType = AdapterRegistry.NATIVE;
        init(context);
    }

    @Override
    public BaseAdapter2 newDAUAdsdapter(Class<?> adapterClass, AdzConfigs.AdPlatConfig adPlatConfig) {
        return newAdapter(adapterClass, new Class<?>[]{Context.class, AdzConfigs.AdzConfig.class, AdzConfigs.AdPlatConfig.class, NativeEventListener.class},
                ctx, config, adPlatConfig, this);
    }

    public void show() {
        show(new AdShowCallback() {
            @Override
            public void onAdSuccessShow() {
                BaseNativeAdapter adapter = (BaseNativeAdapter) currentAdapter;
                // Returns without showing when the adapter holds no ad, or when the first ad's
                // "parent_view" is missing or not a View. instanceof is false for null, so a
                // missing view is caught here too.
                if (adapter.getNativeAds().isEmpty() || !(adapter.getNativeAds().get(0).getContent().get("parent_view") instanceof View)) {
                    return;
                }
                final NativeAdInfo ad = adapter.getNativeAds().get(0);
                View view = (View) ad.getContent().get("parent_view");
                // Android lets a view have only one parent, so the view is detached from any
                // earlier one before it is added here.
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // Clearing first leaves the container holding only this ad's view, even if an
                // earlier one was never hidden.
                container.removeAllViews();
                container.addView(view);
                container.setVisibility(View.VISIBLE);
                // Clicks on the view go to this ad's own callback; the adapter then reports
                // onClickAd back to the controller.
                view.setOnClickListener(v -> ad.getCallback().onClickNativeAd(v));
                shownAd = ad;
                shownView = view;
                ad.getCallback().onShowNativeAd(view);
            }

            @Override
            public void onAdFailedToShow(String message) {
            }
        });
    }

    /**
     * Takes the shown ad away; the next one is requested.
     */
    public void hide() {
        container.removeAllViews();
        container.setVisibility(View.GONE);
        BaseAdapter2 adapter = currentAdapter;
        // The null check sends the removal notice once per shown ad, even when hide runs again, as
        // after both an error and a close.
        if (shownAd != null) {
            shownAd.getCallback().onRemoveNativeAd(shownView);
            shownAd = null;
            shownView = null;
        }
        // onAdClosed runs whenever an adapter is current, whether or not a view was placed.
        if (adapter != null) {
            onAdClosed(adapter);
        }
    }

    @Override
    public void onShowAd(BaseAdapter2 adapter) {
        onAdStarted(adapter);
        GameCallbackDispatcher.onFeedAdShow();
        notifyGameShow(adapter);
    }

    @Override
    public void onShowAdError(BaseAdapter2 adapter, String msg) {
        hide();
    }

    @Override
    public void onClickAd(BaseAdapter2 adapter) {
        notifyGameClick();
    }

    @Override
    public void onCloseAd(BaseAdapter2 adapter) {
        hide();
    }
}
