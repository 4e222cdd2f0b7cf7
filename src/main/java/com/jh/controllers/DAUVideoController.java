/*
 * Plays a rewarded video for the flag the game passes to show and reports the outcome under that
 * flag. show records the flag and clears rewarded, and onVideoRewarded sets it. On close, the game
 * gets afterVideo with the current time if rewarded was set, and afterVideoFailed otherwise. A
 * failed show, from the inherited show call or from the adapter, also reports afterVideoFailed.
 */
package com.jh.controllers;

import android.content.Context;

import com.common.game.GameCallbackDispatcher;
import com.jh.adapters.BaseAdapter2;
import com.jh.sdk.AdapterRegistry;

import listener.VideoEventListener;

/**
 * Rewarded video: the game learns whether the video it asked for was watched (afterVideo) or not.
 */
public class DAUVideoController extends AdClusterController implements VideoEventListener {
    private int videoFlag;
    private boolean rewarded;

    public DAUVideoController(AdzConfigs.AdzConfig config, Context context) {
        this.config = config;
        AdType = AdapterRegistry.VIDEO;
        init(context);
    }

    @Override
    public BaseAdapter2 newDAUAdsdapter(Class<?> adapterClass, AdzConfigs.AdPlatConfig adPlatConfig) {
        return newAdapter(adapterClass, new Class<?>[]{Context.class, AdzConfigs.AdzConfig.class, AdzConfigs.AdPlatConfig.class, VideoEventListener.class},
                ctx, config, adPlatConfig, this);
    }

    public void show(final int videoFlag) {
        this.videoFlag = videoFlag;
        // Cleared on each show, so a reward from an earlier video never counts for this one.
        rewarded = false;
        show(new AdShowCallback() {
            @Override
            public void onAdSuccessShow() {
                // TimeShowRunnable runs after getShowOutTime(). onShowAd and onShowAdError both
                // remove it, so it runs only when neither adapter event arrives in time.
                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
            }

            @Override
            public void onAdFailedToShow(String message) {
                // Uses the flag passed to this call, captured by the callback, not the field.
                GameCallbackDispatcher.afterVideoFailed(videoFlag);
            }
        });
    }

    /**
     * The game's video button follows whether a video is ready.
     */
    @Override
    protected void setVideoStateCallBack() {
        GameCallbackDispatcher.setVideoButtonStatus(isLoaded() ? 1 : 0);
    }

    @Override
    public void onShowAd(BaseAdapter2 adapter) {
        mHandler.removeCallbacks(TimeShowRunnable);
        onAdStarted(adapter);
        // The flag comes from the field, which holds the value of the latest show call.
        GameCallbackDispatcher.videoShow(videoFlag);
        notifyGameShow(adapter);
    }

    @Override
    public void onVideoStarted(BaseAdapter2 adapter) {
    }

    @Override
    public void onVideoCompleted(BaseAdapter2 adapter) {
    }

    @Override
    public void onVideoRewarded(BaseAdapter2 adapter, String msg) {
        rewarded = true;
    }

    @Override
    public void onShowAdError(BaseAdapter2 adapter, String msg) {
        mHandler.removeCallbacks(TimeShowRunnable);
        onAdClosed(adapter);
        GameCallbackDispatcher.afterVideoFailed(videoFlag);
    }

    @Override
    public void onClickAd(BaseAdapter2 adapter) {
        notifyGameClick();
    }

    @Override
    public void onCloseAd(BaseAdapter2 adapter) {
        onAdClosed(adapter);
        if (rewarded) {
            GameCallbackDispatcher.afterVideo(videoFlag, System.currentTimeMillis());
        } else {
            GameCallbackDispatcher.afterVideoFailed(videoFlag);
        }
    }
}
