/*
 * Stand-in for InMobi's interstitial (com.inmobi.monetization:inmobi-ads), an ad service no
 * registry here serves. Its answers come on the main looper: a fetch fails before the SDK has
 * started or for placement 0, else it bids bid (per thousand shows, a setting of the stand-in
 * that tests may set); a load makes the fetched ad ready. The shown ad's screen tells of the
 * display, the click and the dismissal.
 */
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

import adstandin.AdScreen;

public class InMobiInterstitial {
    public static double bid = 2.0;
    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AdMetaInfo fetched;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager(this);
    }

    void fetch() {
        final double price = bid;
        main.post(() -> {
            if (!InMobiSdk.isSDKInitialized() || placementId == 0) {
                listener.onAdFetchFailed(this, new InMobiAdRequestStatus("no fill"));
                return;
            }
            fetched = new AdMetaInfo(price);
            listener.onAdFetchSuccessful(this, fetched);
        });
    }

    void loadFetched() {
        main.post(() -> {
            if (fetched == null) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("nothing fetched"));
                return;
            }
            ready = true;
            listener.onAdLoadSucceeded(this, fetched);
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready || !(context instanceof Activity)) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        final AdMetaInfo info = fetched;
        AdScreen.show((Activity) context, "InMobi ad " + placementId,
                () -> listener.onAdClicked(this, new HashMap<>()), () -> listener.onAdDismissed(this));
        listener.onAdDisplayed(this, info);
    }
}
