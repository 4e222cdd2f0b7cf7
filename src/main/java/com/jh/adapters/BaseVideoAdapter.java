package com.jh.adapters;

import android.content.Context;

import com.jh.controllers.AdzConfigs;

import listener.VideoEventListener;

/**
 * The base of rewarded video adapters; the video controller creates each through this
 * constructor.
 */
public abstract class BaseVideoAdapter extends BaseAdapter2 {
    private final VideoEventListener videoListener;
    private boolean needOnHiddenReLoad;

    public BaseVideoAdapter(Context ctx, AdzConfigs.AdzConfig adzConfig, AdzConfigs.AdPlatConfig adPlatConfig, VideoEventListener listener) {
        super(ctx, adzConfig, adPlatConfig, listener);
        videoListener = listener;
    }

    protected void notifyVideoStarted() {
        notifyShowAd();
        videoListener.onVideoStarted(this);
    }

    protected void notifyVideoCompleted() {
        videoListener.onVideoCompleted(this);
    }

    protected void notifyVideoRewarded(String msg) {
        videoListener.onVideoRewarded(this, msg);
    }

    protected void notifyCloseVideoAd() {
        notifyCloseAd();
        if (needOnHiddenReLoad && !getStateRequest() && !getStateSuccess()) {
            handle(0);
        }
    }

    /**
     * Whether the adapter requests its next ad by itself once the shown one is closed.
     */
    protected void setNeedOnHiddenReLoad(boolean needOnHiddenReLoad) {
        this.needOnHiddenReLoad = needOnHiddenReLoad;
    }
}
