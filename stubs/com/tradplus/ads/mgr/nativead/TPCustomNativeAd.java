/*
 * Stand-in for the TradPlus SDK's loaded native ad (see com.tradplus.ads.open.TradPlusSdk): shows
 * the layout the app renders into a container, counting the show, and hands on the clicks.
 */
package com.tradplus.ads.mgr.nativead;

import android.view.View;
import android.view.ViewGroup;

import com.tradplus.ads.base.adapter.nativead.TPNativeAdView;
import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.base.bean.TPBaseAd;
import com.tradplus.ads.open.nativead.NativeAdListener;
import com.tradplus.ads.open.nativead.TPNativeAdRender;

public class TPCustomNativeAd {
    private final TPAdInfo info;
    private final TPBaseAd ad;
    private final TPNativeAdView view;
    private final NativeAdListener listener;

    public TPCustomNativeAd(TPAdInfo info, TPBaseAd ad, TPNativeAdView view, NativeAdListener listener) {
        this.info = info;
        this.ad = ad;
        this.view = view;
        this.listener = listener;
    }

    public TPBaseAd getNativeAd() {
        return ad;
    }

    public TPNativeAdView getNativeAdView() {
        return view;
    }

    /**
     * The scene id is ignored here, whereas TradPlus uses it to count the show under that scene.
     */
    public void showAd(ViewGroup container, TPNativeAdRender render, String sceneId) {
        ViewGroup layout = render.createAdLayoutView();
        if (layout.getParent() instanceof ViewGroup) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        container.removeAllViews();
        container.addView(layout);
        for (View clickView : render.getClickViews()) {
            if (clickView != null) {
                clickView.setOnClickListener(v -> listener.onAdClicked(info));
            }
        }
        listener.onAdImpression(info);
    }
}
