/*
 * Stand-in for the Five SDK's interstitial (com.five_corp:five-ad), an ad service no registry
 * here serves. A load answers on the main looper: it fails before the SDK has started or for an
 * empty slot id, else the ad is ready. The shown ad's screen tells of the impression, the click
 * and the close; a show of an ad that is not ready is a view error.
 */
package com.five_corp.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import adstandin.AdScreen;

public class FiveAdInterstitial implements FiveAdInterface {
    private final Activity activity;
    private final String slotId;
    private FiveAdLoadListener loadListener;
    private FiveAdInterstitialEventListener eventListener;
    private boolean ready;

    public FiveAdInterstitial(Activity activity, String slotId) {
        this.activity = activity;
        this.slotId = slotId;
    }

    public void setLoadListener(FiveAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setEventListener(FiveAdInterstitialEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void loadAdAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadListener == null) {
                return;
            }
            if (!FiveAd.isInitialized()) {
                loadListener.onFiveAdLoadError(this, FiveAdErrorCode.INVALID_STATE);
            } else if (TextUtils.isEmpty(slotId)) {
                loadListener.onFiveAdLoadError(this, FiveAdErrorCode.NO_AD);
            } else {
                ready = true;
                loadListener.onFiveAdLoad(this);
            }
        });
    }

    public boolean showAd() {
        if (!ready) {
            if (eventListener != null) {
                eventListener.onViewError(this, FiveAdErrorCode.INVALID_STATE);
            }
            return false;
        }
        ready = false;
        AdScreen.show(activity, "LINE ad " + slotId, () -> {
            if (eventListener != null) {
                eventListener.onClick(this);
            }
        }, () -> {
            if (eventListener != null) {
                eventListener.onFullScreenClose(this);
            }
        });
        if (eventListener != null) {
            eventListener.onImpression(this);
        }
        return true;
    }
}
