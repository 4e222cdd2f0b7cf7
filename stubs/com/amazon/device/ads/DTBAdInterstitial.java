/*
 * Stand-in for Amazon Publisher Services' interstitial (com.amazon.android:aps-sdk), an ad
 * service no registry here serves. A fetch answers on the main looper: it loads the creative of a
 * bid this SDK gave (by its bid info, once) and fails otherwise. Shown over the activity, its
 * screen tells of the opening and the impression; a tap is a click that leaves the app, and the
 * close button closes it.
 */
package com.amazon.device.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import adstandin.AdScreen;

public class DTBAdInterstitial {
    static final Map<String, DTBAdResponse> issued = new ConcurrentHashMap<>();
    private final Context context;
    private final DTBAdInterstitialListener listener;
    private final View view;
    private DTBAdResponse loaded;

    public DTBAdInterstitial(Context context, DTBAdInterstitialListener listener) {
        this.context = context;
        this.listener = listener;
        this.view = new View(context);
    }

    public void fetchAd(String bidInfo) {
        new Handler(Looper.getMainLooper()).post(() -> {
            DTBAdResponse bid = bidInfo == null ? null : issued.remove(bidInfo);
            if (bid == null) {
                listener.onAdFailed(view);
                return;
            }
            loaded = bid;
            listener.onAdLoaded(view);
        });
    }

    public void show() {
        if (loaded == null || !(context instanceof Activity)) {
            return;
        }
        String creative = loaded.crid;
        loaded = null;
        AdScreen.show((Activity) context, "Amazon ad " + creative, () -> {
            listener.onAdClicked(view);
            listener.onAdLeftApplication(view);
        }, () -> listener.onAdClosed(view));
        listener.onAdOpen(view);
        listener.onImpressionFired(view);
    }
}
