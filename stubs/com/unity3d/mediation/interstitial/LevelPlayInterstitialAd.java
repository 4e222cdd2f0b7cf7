/*
 * Stand-in for Unity LevelPlay's interstitial (see com.ironsource.mediationsdk.IronSource): once
 * the mediation has started, loads one ad of its unit from ironSource's own network at the
 * stand-in's revenue, and shows it full screen, reporting its impression data.
 */
package com.unity3d.mediation.interstitial;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;

import adstandin.StandInAds;

public class LevelPlayInterstitialAd {
    private final String adUnitId;
    private LevelPlayInterstitialAdListener listener;
    private LevelPlayAdInfo ready;

    public LevelPlayInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(LevelPlayInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (!IronSource.isMediationStarted()) {
            StandInAds.post(() -> listener.onAdLoadFailed(new LevelPlayAdError(1, "LevelPlay not started")));
            return;
        }
        StandInAds.load(adUnitId, IronSource.loadDelayMs, () -> {
            // Every ad here comes from the "ironsource" network at the fixed IronSource.revenue
            // setting, unlike LevelPlay, which reports whichever mediated network filled it and
            // that impression's own revenue.
            ready = new LevelPlayAdInfo(adUnitId, "INTERSTITIAL", "ironsource", IronSource.revenue);
            listener.onAdLoaded(ready);
        }, msg -> listener.onAdLoadFailed(new LevelPlayAdError(2, msg)));
    }

    public boolean isAdReady() {
        return ready != null;
    }

    public void showAd(Activity activity) {
        LevelPlayAdInfo info = ready;
        if (info == null) {
            listener.onAdDisplayFailed(new LevelPlayAdError(3, "no ad loaded"), null);
            return;
        }
        ready = null;
        StandInAds.showFullScreen(activity, "ironSource", adUnitId, () -> listener.onAdClicked(info), () -> listener.onAdClosed(info));
        listener.onAdDisplayed(info);
        IronSource.reportImpression(new ImpressionData(adUnitId, info.getAdNetwork(), info.getRevenue(), "BID"));
    }
}
