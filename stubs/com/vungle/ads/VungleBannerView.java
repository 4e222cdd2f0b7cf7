/*
 * Stand-in for the Vungle SDK's banner view (see com.vungle.ads.VungleAds): loads one ad of its
 * placement at its size and counts its show when it is put on screen.
 */
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.StandInAds;

public class VungleBannerView extends FrameLayout {
    private final BaseAd ad;
    private final VungleAdSize size;
    private BannerAdListener listener;
    private boolean loaded;
    private boolean shown;

    public VungleBannerView(Context context, String placementId, VungleAdSize size) {
        super(context);
        this.ad = new BaseAd(placementId);
        this.size = size;
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void load(String markup) {
        VungleAds.load(ad, markup, () -> {
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(StandInAds.adView(getContext(), "Vungle", ad.placementId, () -> {
                if (listener != null) {
                    listener.onAdClicked(ad);
                }
            }), new LayoutParams((int) (size.width * density), (int) (size.height * density)));
            loaded = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        }, error -> {
            if (listener != null) {
                listener.onAdFailedToLoad(ad, error);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !shown && listener != null) {
            shown = true;
            listener.onAdStart(ad);
            listener.onAdImpression(ad);
        }
    }

    /**
     * Ends the banner: it is taken off the screen.
     */
    public void finishAd() {
        loaded = false;
        removeAllViews();
    }
}
