/*
 * Stand-in for Unity Ads' banner view (see com.unity3d.ads.UnityAds): loads one ad of its
 * placement at its size and counts its show when it is put on screen.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

import com.unity3d.ads.UnityAds;

import adstandin.StandInAds;

public class BannerView extends FrameLayout {
    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;
    private boolean loaded;
    private boolean shown;

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerShown(BannerView bannerView);

        void onBannerClick(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);

        /**
         * This stub never calls onBannerLeftApplication. Unity Ads calls it when a tap on the
         * banner leaves the app.
         */
        void onBannerLeftApplication(BannerView bannerView);
    }

    /**
     * A listener that does nothing unless overridden.
     */
    public static class Listener implements IListener {
        public void onBannerLoaded(BannerView bannerView) {
        }

        public void onBannerShown(BannerView bannerView) {
        }

        public void onBannerClick(BannerView bannerView) {
        }

        public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
        }

        public void onBannerLeftApplication(BannerView bannerView) {
        }
    }

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        StandInAds.load(placementId, UnityAds.loadDelayMs, () -> {
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(StandInAds.adView(getContext(), "Unity", placementId, () -> {
                if (listener != null) {
                    listener.onBannerClick(this);
                }
            }), new LayoutParams((int) (size.width * density), (int) (size.height * density)));
            loaded = true;
            if (listener != null) {
                listener.onBannerLoaded(this);
            }
        }, msg -> {
            if (listener != null) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo(msg));
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !shown && listener != null) {
            shown = true;
            listener.onBannerShown(this);
        }
    }

    public void destroy() {
        loaded = false;
        removeAllViews();
    }
}
