/*
 * Stand-in for the TradPlus SDK's banner view (see com.tradplus.ads.open.TradPlusSdk): it loads
 * one ad (no automatic refresh) and counts its show when it is put on screen.
 */
package com.tradplus.ads.open.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.tradplus.ads.base.bean.TPAdInfo;
import com.tradplus.ads.open.TradPlusSdk;

import adstandin.StandInAds;

public class TPBanner extends FrameLayout {
    private BannerAdListener listener;
    private TPAdInfo info;
    private boolean shown;

    public TPBanner(Context context) {
        super(context);
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    /**
     * This is always false here, so onBannerRefreshed never comes, whereas a TradPlus banner
     * refreshes on the interval set for its unit.
     */
    public boolean isOpenAutoRefresh() {
        return false;
    }

    public void loadAd(String unitId) {
        TradPlusSdk.load(unitId, loaded -> {
            info = loaded;
            shown = false;
            removeAllViews();
            addView(StandInAds.adView(getContext(), "TradPlus", unitId, () -> listener.onAdClicked(loaded)));
            listener.onAdLoaded(loaded);
        }, error -> listener.onAdLoadFailed(error));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (info != null && !shown) {
            shown = true;
            listener.onAdImpression(info);
        }
    }

    public void onDestroy() {
        info = null;
        removeAllViews();
    }
}
