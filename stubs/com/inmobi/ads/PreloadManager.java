/*
 * Stand-in for InMobi's preload manager (com.inmobi.monetization:inmobi-ads): an interstitial's
 * fetch (the bid) and its load.
 */
package com.inmobi.ads;

public class PreloadManager {
    private final InMobiInterstitial interstitial;

    PreloadManager(InMobiInterstitial interstitial) {
        this.interstitial = interstitial;
    }

    public void preload() {
        interstitial.fetch();
    }

    public void load() {
        interstitial.loadFetched();
    }
}
