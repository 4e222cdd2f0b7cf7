/*
 * Stand-in for the Vungle SDK's interstitial (see com.vungle.ads.VungleAds): loads one ad of its
 * placement and plays it full screen; it ends when it is closed.
 */
package com.vungle.ads;

import android.app.Activity;
import android.content.Context;

import adstandin.StandInAds;

public class InterstitialAd extends BaseAd {
    private InterstitialAdListener listener;
    private boolean canPlay;

    /**
     * The context and adConfig are ignored in this stub, unlike the Vungle SDK, which applies the
     * config's options to the ad.
     */
    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load(String markup) {
        VungleAds.load(this, markup, () -> {
            canPlay = true;
            listener.onAdLoaded(this);
        }, error -> listener.onAdFailedToLoad(this, error));
    }

    public boolean canPlayAd() {
        return canPlay;
    }

    public void play(Context context) {
        if (!canPlay || !(context instanceof Activity)) {
            listener.onAdFailedToPlay(this, new VungleError(4, "ad not playable"));
            return;
        }
        canPlay = false;
        StandInAds.showFullScreen((Activity) context, "Vungle", placementId, () -> listener.onAdClicked(this),
                () -> listener.onAdEnd(this));
        listener.onAdStart(this);
        listener.onAdImpression(this);
    }
}
