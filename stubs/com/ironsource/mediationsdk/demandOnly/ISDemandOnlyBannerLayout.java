/*
 * Stand-in for the ironSource SDK's demand-only banner view (see
 * com.ironsource.mediationsdk.IronSource): holds the instance's loaded ad at its size and counts
 * its show when it is put on screen.
 */
package com.ironsource.mediationsdk.demandOnly;

import android.app.Activity;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.logger.IronSourceError;

import adstandin.StandInAds;

public class ISDemandOnlyBannerLayout extends FrameLayout {
    private final ISBannerSize size;
    private ISDemandOnlyBannerListener listener;
    private String instanceId;
    private boolean shown;

    public ISDemandOnlyBannerLayout(Activity activity, ISBannerSize size) {
        super(activity);
        this.size = size;
    }

    public void setBannerDemandOnlyListener(ISDemandOnlyBannerListener listener) {
        this.listener = listener;
    }

    /**
     * The SDK's answer to a load of this layout.
     */
    public void loaded(String instanceId) {
        float density = getResources().getDisplayMetrics().density;
        removeAllViews();
        addView(StandInAds.adView(getContext(), "ironSource", instanceId, () -> {
            if (listener != null) {
                listener.onBannerAdClicked(instanceId);
            }
        }), new LayoutParams((int) (size.width * density), (int) (size.height * density)));
        this.instanceId = instanceId;
        shown = false;
        if (listener != null) {
            listener.onBannerAdLoaded(instanceId);
        }
    }

    public void loadFailed(String instanceId, String message) {
        if (listener != null) {
            listener.onBannerAdLoadFailed(instanceId, new IronSourceError(1, message));
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (instanceId != null && getChildCount() > 0 && !shown && listener != null) {
            shown = true;
            listener.onBannerAdShown(instanceId);
        }
    }
}
